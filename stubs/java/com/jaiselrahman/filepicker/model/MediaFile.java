// Stand-in for FilePicker (com.jaiselrahman:filepicker), the document picker the assignment screens
// open to attach a PDF/DOC/PPT. The registry does not serve it; this stand-in is a small activity that
// lists the matching files on the device's storage and hands back the ones picked.
package com.jaiselrahman.filepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A picked file: its file:// URI, name and size. */
public class MediaFile implements Parcelable {

    private final Uri uri;
    private final String name;
    private final long size;

    public MediaFile(Uri uri, String name, long size) {
        this.uri = uri;
        this.name = name;
        this.size = size;
    }

    protected MediaFile(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        name = in.readString();
        size = in.readLong();
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(name);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
