package com.cybevan.main.app.CustomViews.imagecropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image file named by the "image-path" extra and writes the result back to the same
 * file. "orientation_in_degrees" rotates the picture first; "aspectX" and "aspectY" give the shape
 * of the crop, which is the largest centred region of that shape. Save returns RESULT_OK with the
 * path in "image-path"; Cancel (or an unreadable file) returns RESULT_CANCELED.
 */
public class CropImage extends AppCompatActivity {

    public static final String IMAGE_PATH = "image-path";
    public static final String ASPECT_X = "aspectX";
    public static final String ASPECT_Y = "aspectY";
    public static final String ORIENTATION_IN_DEGREES = "orientation_in_degrees";

    /** Longest side the picture is decoded at, to keep memory use bounded. */
    private static final int MAX_SIDE = 2048;

    private String imagePath;
    private Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        ImageView cropPreviewIV = findViewById(R.id.cropPreviewIV);
        Button saveBtn = findViewById(R.id.cropSaveBtn);
        Button cancelBtn = findViewById(R.id.cropCancelBtn);

        Bundle extras = getIntent().getExtras();
        int aspectX = 0, aspectY = 0, orientation = 0;
        if (extras != null) {
            imagePath = extras.getString(IMAGE_PATH);
            aspectX = extras.getInt(ASPECT_X, 0);
            aspectY = extras.getInt(ASPECT_Y, 0);
            orientation = extras.getInt(ORIENTATION_IN_DEGREES, 0);
        }

        Bitmap source = TextUtils.isEmpty(imagePath) ? null : decode(imagePath);
        if (source == null) {
            Toast.makeText(this, R.string.crop_image_unreadable, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        croppedBitmap = crop(rotate(source, orientation), aspectX, aspectY);
        cropPreviewIV.setImageBitmap(croppedBitmap);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void saveAndFinish() {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(imagePath));
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            Intent result = new Intent();
            result.putExtra(IMAGE_PATH, imagePath);
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.crop_image_save_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        finish();
    }

    /**
     * Decodes the file at a power-of-two sample size that keeps both sides within MAX_SIDE.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Largest centred region with the ratio aspectX:aspectY; the whole picture when either is 0.
     * Example: a 400x300 picture with 300:300 gives the centred 300x300 square from x 50.
     */
    private static Bitmap crop(Bitmap bitmap, int aspectX, int aspectY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        cropWidth = Math.max(1, cropWidth);
        cropHeight = Math.max(1, cropHeight);
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
    }
}
