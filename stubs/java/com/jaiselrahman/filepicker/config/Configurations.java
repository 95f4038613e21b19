// Stand-in for FilePicker (com.jaiselrahman:filepicker), the document picker the assignment screens
// open to attach a PDF/DOC/PPT. The registry does not serve it; this stand-in is a small activity that
// lists the matching files on the device's storage and hands back the ones picked.
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

/** What the picker lists and how many files may be picked. */
public class Configurations implements Parcelable {

    private final boolean checkPermission;
    private final int maxSelection;
    private final boolean showFiles;
    private final boolean showImages;
    private final boolean showVideos;
    private final String[] suffixes;

    private Configurations(Builder builder) {
        checkPermission = builder.checkPermission;
        maxSelection = builder.maxSelection;
        showFiles = builder.showFiles;
        showImages = builder.showImages;
        showVideos = builder.showVideos;
        suffixes = builder.suffixes;
    }

    protected Configurations(Parcel in) {
        checkPermission = in.readInt() == 1;
        maxSelection = in.readInt();
        showFiles = in.readInt() == 1;
        showImages = in.readInt() == 1;
        showVideos = in.readInt() == 1;
        suffixes = in.createStringArray();
    }

    /** Whether the picker asks for the storage permission itself. */
    public boolean isCheckPermission() {
        return checkPermission;
    }

    /** Most files that may be picked; 1 returns at the first tap. */
    public int getMaxSelection() {
        return maxSelection;
    }

    public boolean isShowFiles() {
        return showFiles;
    }

    public boolean isShowImages() {
        return showImages;
    }

    public boolean isShowVideos() {
        return showVideos;
    }

    /** File name endings (without dot) listed when files are shown. */
    public String[] getSuffixes() {
        return suffixes.clone();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(checkPermission ? 1 : 0);
        dest.writeInt(maxSelection);
        dest.writeInt(showFiles ? 1 : 0);
        dest.writeInt(showImages ? 1 : 0);
        dest.writeInt(showVideos ? 1 : 0);
        dest.writeStringArray(suffixes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel in) {
            return new Configurations(in);
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    public static class Builder {
        private boolean checkPermission;
        private int maxSelection = -1;
        private boolean showFiles;
        private boolean showImages = true;
        private boolean showVideos = true;
        private String[] suffixes = new String[0];

        public Builder setCheckPermission(boolean checkPermission) {
            this.checkPermission = checkPermission;
            return this;
        }

        /** -1 for no limit. */
        public Builder setMaxSelection(int maxSelection) {
            this.maxSelection = maxSelection;
            return this;
        }

        public Builder setShowFiles(boolean showFiles) {
            this.showFiles = showFiles;
            return this;
        }

        public Builder setSuffixes(String... suffixes) {
            this.suffixes = suffixes != null ? suffixes.clone() : new String[0];
            return this;
        }

        public Builder setShowImages(boolean showImages) {
            this.showImages = showImages;
            return this;
        }

        public Builder setShowVideos(boolean showVideos) {
            this.showVideos = showVideos;
            return this;
        }

        public Configurations build() {
            return new Configurations(this);
        }
    }
}
