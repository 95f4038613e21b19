package com.cybevan.main.app.Utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The app's object store, returned by {@link Helper#getStorageInstance(Context)}. Each record is a
 * Serializable object written with Java serialization to its own file under
 * {@code <filesDir>/records}, so it survives a restart. Every read deserializes a fresh copy: a
 * change to a returned object is kept only once it is stored again with addRecordStore.
 */
public class RecordStore {

    private static final String TAG = "RecordStore";
    private static RecordStore instance;

    private final File dir;

    private RecordStore(Context context) {
        dir = new File(context.getApplicationContext().getFilesDir(), "records");
    }

    public static synchronized RecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecordStore(context);
        }
        return instance;
    }

    /**
     * Returns the stored object, or null when the key was never stored, was deleted or cannot be
     * read back.
     */
    public synchronized Object getRecordObject(String key) {
        File file = fileFor(key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            return in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "cannot read record " + key, e);
            return null;
        }
    }

    /**
     * Stores value under key, replacing any earlier value. A null value deletes the record. The
     * value (and everything it refers to) must be Serializable; otherwise nothing is stored.
     */
    public synchronized void addRecordStore(String key, Object value) {
        if (value == null) {
            deleteRecord(key);
            return;
        }
        if (!(value instanceof Serializable)) {
            Log.e(TAG, "record " + key + " is not Serializable: " + value.getClass().getName());
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return;
        }
        File file = fileFor(key);
        File tmp = new File(dir, file.getName() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeObject(value);
        } catch (Exception e) {
            Log.e(TAG, "cannot write record " + key, e);
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                Log.e(TAG, "cannot replace record " + key);
                tmp.delete();
            }
        }
    }

    public synchronized void deleteRecord(String key) {
        fileFor(key).delete();
    }

    private File fileFor(String key) {
        String name;
        try {
            name = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            name = Integer.toHexString(key.hashCode());
        }
        return new File(dir, name + ".ser");
    }
}
