// Stand-in for MultipleImageSelect (com.darsh.multipleimageselect), the gallery picker the post screen
// opens and whose Image model the batch and assignment screens use for picked/recorded files. The
// registry does not serve it; this stand-in lists the device's images and hands back those picked.
package com.darsh.multipleimageselect.models;

import android.os.Parcel;
import android.os.Parcelable;

/** An image (or any picked file): its id, file name, path and whether it is selected. */
public class Image implements Parcelable {

    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    protected Image(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        isSelected = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(isSelected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
