// Stand-in for FilePicker (com.jaiselrahman:filepicker), the document picker the assignment screens
// open to attach a PDF/DOC/PPT. The registry does not serve it; this stand-in is a small activity that
// lists the matching files on the device's storage and hands back the ones picked.
package com.jaiselrahman.filepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Lists the files on external storage that the {@link #CONFIGS} configuration asks for (documents
 * with the given endings, images, videos), newest first. With a limit of one file the first tap
 * picks; otherwise files are ticked and "Done" picks them. The result, RESULT_OK, carries the
 * picked files as an ArrayList of MediaFile under {@link #MEDIA_FILES}.
 */
public class FilePickerActivity extends Activity {

    public static final String CONFIGS = "CONFIGS";
    public static final String MEDIA_FILES = "MEDIA_FILES";

    private static final int REQUEST_PERMISSION = 7001;
    private static final int MAX_DEPTH = 8;
    private static final String[] IMAGE_ENDINGS = {"jpg", "jpeg", "png", "gif", "webp", "bmp", "heic"};
    private static final String[] VIDEO_ENDINGS = {"mp4", "3gp", "mkv", "webm", "avi", "mov"};

    private Configurations configs;
    private ListView listView;
    private TextView emptyView;
    private final ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configs = getIntent().getParcelableExtra(CONFIGS);
        if (configs == null) {
            configs = new Configurations.Builder().build();
        }
        setTitle("Select file");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(this);
        emptyView.setText("Loading files...");
        emptyView.setPadding(32, 32, 32, 32);
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (configs.getMaxSelection() != 1) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            Button done = new Button(this);
            done.setText("Done");
            done.setOnClickListener(v -> finishWithChecked());
            root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (configs.getMaxSelection() == 1) {
                ArrayList<File> one = new ArrayList<>();
                one.add(files.get(position));
                finishWith(one);
            } else if (configs.getMaxSelection() > 0
                    && listView.getCheckedItemCount() > configs.getMaxSelection()) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, "You can pick up to " + configs.getMaxSelection() + " files",
                        Toast.LENGTH_SHORT).show();
            }
        });

        if (configs.isCheckPermission() && !hasReadPermission()) {
            requestPermissions(readPermissions(), REQUEST_PERMISSION);
        } else {
            loadFiles();
        }
    }

    private String[] readPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private boolean hasReadPermission() {
        for (String permission : readPermissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // Files the app may read are listed even when the permission is refused.
            loadFiles();
        }
    }

    private void loadFiles() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<File> found = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), 0, found);
            Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            main.post(() -> show(found));
        }, "file-picker-scan").start();
    }

    private void show(ArrayList<File> found) {
        if (isFinishing()) {
            return;
        }
        files.clear();
        files.addAll(found);
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName() + "\n" + file.getParent());
        }
        int rowLayout = configs.getMaxSelection() == 1 ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice;
        listView.setAdapter(new ArrayAdapter<>(this, rowLayout, names));
        emptyView.setText(files.isEmpty() ? "No files found" : files.size() + " files");
    }

    private void collect(File dir, int depth, ArrayList<File> found) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null || depth > MAX_DEPTH) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, depth + 1, found);
            } else if (wanted(child.getName())) {
                found.add(child);
            }
        }
    }

    private boolean wanted(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        return (configs.isShowFiles() && endsWithAny(name, configs.getSuffixes()))
                || (configs.isShowImages() && endsWithAny(name, IMAGE_ENDINGS))
                || (configs.isShowVideos() && endsWithAny(name, VIDEO_ENDINGS));
    }

    private static boolean endsWithAny(String name, String[] endings) {
        for (String ending : endings) {
            if (name.endsWith("." + ending.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private void finishWithChecked() {
        ArrayList<File> picked = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (listView.isItemChecked(i)) {
                picked.add(files.get(i));
            }
        }
        finishWith(picked);
    }

    private void finishWith(ArrayList<File> picked) {
        ArrayList<MediaFile> mediaFiles = new ArrayList<>();
        for (File file : picked) {
            mediaFiles.add(new MediaFile(Uri.fromFile(file), file.getName(), file.length()));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(MEDIA_FILES, mediaFiles);
        setResult(RESULT_OK, data);
        finish();
    }
}
