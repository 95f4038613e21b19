package com.cybevan.main.app.Model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A picked or uploaded attachment: file holds the local path and, after upload, the URL. The
 * preview bitmap is kept only in memory.
 */
public class MediaFile implements Serializable {
    private String id;
    private String file;
    private String file_name;
    private String file_type;
    private transient Bitmap image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
