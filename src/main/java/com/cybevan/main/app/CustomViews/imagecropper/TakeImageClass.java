/*
 * Runs the flow of picking a photo and cropping it. getImagePickerDialog leads to takePicture or
 * openGallery, which start the camera or gallery on the host activity with this class's request
 * codes. The host forwards its results to onActivityResult. A gallery or camera result is written
 * to a fresh file held in mFileTemp, and startCropImage then sends that path to CropImage. The
 * crop result's path goes to the listener. mFileTemp is the state shared between these steps, and
 * createTempFile must run before startCropImage reads it.
 */
package com.cybevan.main.app.CustomViews.imagecropper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.cybevan.main.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo or pick one from the gallery, crops it with CropImage, and reports
 * the final file path to the imagefromcropper listener. The host activity must pass its
 * onActivityResult calls to onActivityResult here.
 */
public class TakeImageClass {

    /**
     * The host forwards every result here, so these codes must not clash with request codes the
     * host uses itself.
     */
    public static final int REQUEST_CODE_GALLERY = 0x51;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x52;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x53;

    private final Activity activity;
    private final imagefromcropper listener;
    /**
     * Set by createTempFile on each gallery or camera result. Later read for the crop intent and
     * as the fallback path when the crop result carries none.
     */
    private File mFileTemp;

    /**
     * Receives the path of the cropped image.
     */
    public interface imagefromcropper {
        void imagePath(String path);
    }

    public TakeImageClass(Activity activity, imagefromcropper listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Shows the chooser: camera, gallery or cancel.
     */
    public void getImagePickerDialog(final Activity activity, String title, String message) {
        // The dialog is shown on the activity passed in, while the intents are started on the
        // activity given to the constructor, which is where results arrive.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.take_image_camera, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        takePicture();
                    }
                })
                .setNegativeButton(R.string.take_image_gallery, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openGallery();
                    }
                })
                .setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // If no app can handle the intent, starting it throws, and the user sees a toast
            // instead of a crash.
            activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.take_image_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any image MIME type from whatever content provider answers.
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.take_image_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the camera, gallery and crop results; other request codes and cancelled results are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel at any step ends the flow silently, and the listener is not called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    if (data != null && data.getData() != null) {
                        // The picked content is copied into a private file because CropImage
                        // decodes by file path, not by content URI.
                        try (InputStream inputStream = activity.getContentResolver().openInputStream(data.getData())) {
                            createTempFile();
                            try (FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                                copyStream(inputStream, fileOutputStream);
                            }
                        }
                        // Both streams are closed by this point, so the copy is complete before
                        // CropImage reads the file.
                        startCropImage(0);
                    }
                    break;
                case REQUEST_CODE_TAKE_PICTURE:
                    // Without EXTRA_OUTPUT the camera returns a thumbnail Bitmap in "data".
                    Bundle extras = data != null ? data.getExtras() : null;
                    Object photo = extras != null ? extras.get("data") : null;
                    if (photo instanceof Bitmap) {
                        createTempFile();
                        // The thumbnail is written as a JPEG at quality 90, since CropImage needs
                        // a file.
                        FileOutputStream fos = new FileOutputStream(mFileTemp);
                        ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.close();
                        // Orientation 0 means CropImage applies no rotation.
                        startCropImage(0);
                    }
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    String path = data != null ? data.getStringExtra(CropImage.IMAGE_PATH) : null;
                    // Falls back to the temp file when the crop result has no path extra.
                    // CropImage writes its output back into that same file.
                    if (TextUtils.isEmpty(path) && mFileTemp != null) {
                        path = mFileTemp.getAbsolutePath();
                    }
                    if (path != null) {
                        // path is null only when the result carried none and no temp file was ever
                        // made.
                        listener.imagePath(path);
                    }
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.crop_image_unreadable, Toast.LENGTH_SHORT).show();
        }
    }

    private void startCropImage(int orientation) {
        Intent intent = new Intent(activity, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
        // An aspect of 0 makes CropImage keep the whole picture, so the crop step only re-encodes
        // it as JPEG.
        intent.putExtra(CropImage.ASPECT_X, 0);
        intent.putExtra(CropImage.ASPECT_Y, 0);
        intent.putExtra(CropImage.ORIENTATION_IN_DEGREES, orientation);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * A new file in the app's picture folder (internal storage when there is no external one).
     */
    private void createTempFile() throws IOException {
        // Uses the app-specific external folder and falls back to internal storage when there is
        // none.
        File dir = activity.getExternalFilesDir(null);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each pick a new name. The file itself only appears once
        // something writes to it.
        mFileTemp = new File(dir, "temp_photo_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Copies everything from input to output; neither stream is closed.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Reads in 1 KB chunks until read returns -1. Only bytesRead bytes are written each time,
        // so a 2500-byte source goes out as 1024, 1024 and 452.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
}
