package com.cybevan.main.app.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission requests by the app's own permission names. */
public class AppPermissionsRunTime {

    public enum MyPermissionConstants {
        PERMISSION_READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        PERMISSION_WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        PERMISSION_CAMERA(Manifest.permission.CAMERA),
        PERMISSION_AUDIO_RECORDING(Manifest.permission.RECORD_AUDIO),
        PERMISSION_CALL_PHONE(Manifest.permission.CALL_PHONE),
        PERMISSSION_READ_CONTACTS(Manifest.permission.READ_CONTACTS);

        public final String permission;

        MyPermissionConstants(String permission) {
            this.permission = permission;
        }
    }

    /**
     * Returns true when every listed permission is already granted. Otherwise it requests the ones
     * that are not (the answer arrives in the activity's onRequestPermissionsResult with
     * requestCode) and returns false.
     */
    public static boolean checkPermission(Activity activity, ArrayList<MyPermissionConstants> permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (MyPermissionConstants p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p.permission) != PackageManager.PERMISSION_GRANTED
                        && !missing.contains(p.permission)) {
                    missing.add(p.permission);
                }
            }
        }
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
