// Stand-in for MultipleImageSelect (com.darsh.multipleimageselect), the gallery picker the post screen
// opens and whose Image model the batch and assignment screens use for picked/recorded files. The
// registry does not serve it; this stand-in lists the device's images and hands back those picked.
package com.darsh.multipleimageselect.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.darsh.multipleimageselect.helpers.Constants;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the images of the device's media store, album by album, newest first. Up to the
 * {@link Constants#INTENT_EXTRA_LIMIT} limit of them can be ticked; "Done" finishes with RESULT_OK
 * and the picked images (ArrayList of Image) under {@link Constants#INTENT_EXTRA_IMAGES}.
 */
public class AlbumSelectActivity extends Activity {

    private static final int DEFAULT_LIMIT = 10;
    private static final int REQUEST_PERMISSION = 7002;

    private int limit;
    private ListView listView;
    private TextView header;
    private final ArrayList<Image> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limit = getIntent().getIntExtra(Constants.INTENT_EXTRA_LIMIT, DEFAULT_LIMIT);
        setTitle("Select images");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new TextView(this);
        header.setPadding(32, 32, 32, 32);
        header.setText("Loading images...");
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // One flat list of every image, each labelled with its album and file name, takes the
        // place of the library's album grid and the image grid it opens for each album.
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> finishWithSelected());
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            boolean checked = listView.isItemChecked(position);
            if (checked && listView.getCheckedItemCount() > limit) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, limit > 0 ? "You can select up to " + limit + " images"
                        : "No more images can be selected", Toast.LENGTH_SHORT).show();
                checked = false;
            }
            images.get(position).isSelected = checked;
            header.setText(listView.getCheckedItemCount() + " selected");
        });

        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "Permission to read images was refused", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void loadImages() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<Image> found = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC, "
                            + MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(2);
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    found.add(new Image(cursor.getLong(0), cursor.getString(1), path, false));
                    labels.add(cursor.getString(3) + " / " + cursor.getString(1));
                }
            } catch (RuntimeException e) {
                // No media store: nothing to list.
            }
            main.post(() -> show(found, labels));
        }, "album-select-scan").start();
    }

    private void show(ArrayList<Image> found, ArrayList<String> labels) {
        if (isFinishing()) {
            return;
        }
        images.clear();
        images.addAll(found);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        header.setText(images.isEmpty() ? "No images found" : "Select up to " + Math.max(0, limit) + " images");
    }

    private void finishWithSelected() {
        ArrayList<Image> selected = new ArrayList<>();
        for (Image image : images) {
            if (image.isSelected) {
                selected.add(image);
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Constants.INTENT_EXTRA_IMAGES, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
