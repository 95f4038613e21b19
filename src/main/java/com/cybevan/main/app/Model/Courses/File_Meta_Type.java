package com.cybevan.main.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The files of one type (video, pdf, test, ...) of a curriculum chapter, grouped for display.
 */
public class File_Meta_Type implements Serializable {
    private String filetype;
    private ArrayList<Curriculam.File_meta> fileMetaArrayList = new ArrayList<>();

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public ArrayList<Curriculam.File_meta> getFileMetaArrayList() {
        return fileMetaArrayList;
    }

    public void addFileMetaType(Curriculam.File_meta fileMeta) {
        fileMetaArrayList.add(fileMeta);
    }
}
