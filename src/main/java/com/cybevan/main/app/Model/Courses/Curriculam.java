/*
 * Models a chapter as a title, a topic id and an ArrayList of File_meta entries, with File_meta
 * nested as a static class so it can be created without a chapter. Both classes are plain
 * getter/setter holders, and the getters return the stored list and objects themselves, so code
 * that edits them edits the chapter. Because File_meta also implements Serializable, a chapter and
 * its files can go through Java serialization together.
 */
package com.cybevan.main.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chapter of a course curriculum with its files (file_meta).
 */
public class Curriculam implements Serializable {
    private String title;
    private String topic_id;
    /**
     * Null until set. Order is whatever the setter was given; nothing here sorts or groups the
     * files.
     */
    private ArrayList<File_meta> file_meta;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public ArrayList<File_meta> getFile_meta() {
        return file_meta;
    }

    public void setFile_meta(ArrayList<File_meta> file_meta) {
        this.file_meta = file_meta;
    }

    /**
     * A file of a chapter. file is its type ("video", "pdf", "epub", "ppt", "doc", "concept", "test"),
     * tag "0" marks a free file, is_user_attemp is non-empty once a test was attempted. setExpanded
     * is screen state of the lists.
     */
    public static class File_meta implements Serializable {
        private String id;
        private String title;
        private String description;
        private String file;
        private String link;
        private String image;
        private String video_type;
        /**
         * Lock and bookmark states are strings, not booleans, so checks must compare their text
         * and handle null.
         */
        private String is_locked;
        private String is_bookmarked;
        private String tag;
        private String is_user_attemp;
        /**
         * Attempt and coin counts stay text; parse them before any arithmetic.
         */
        private String quiz_attempt;
        private String quiz_coins;
        /**
         * A primitive that starts false on each new object. Because it lives on the object,
         * toggling it on one list item leaves the others unchanged.
         */
        private boolean setExpanded;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getVideo_type() {
            return video_type;
        }

        public void setVideo_type(String video_type) {
            this.video_type = video_type;
        }

        public String getIs_locked() {
            return is_locked;
        }

        public void setIs_locked(String is_locked) {
            this.is_locked = is_locked;
        }

        /**
         * Despite the is prefix this returns the raw String flag, not a boolean; check its text
         * and treat null separately.
         */
        public String isIs_bookmarked() {
            return is_bookmarked;
        }

        public void setIs_bookmarked(String is_bookmarked) {
            this.is_bookmarked = is_bookmarked;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Also a String despite the is prefix. Check for null as well as empty before treating a
         * test as unattempted.
         */
        public String isIs_user_attemp() {
            return is_user_attemp;
        }

        public void setIs_user_attemp(String is_user_attemp) {
            this.is_user_attemp = is_user_attemp;
        }

        public String getQuiz_attempt() {
            return quiz_attempt;
        }

        public void setQuiz_attempt(String quiz_attempt) {
            this.quiz_attempt = quiz_attempt;
        }

        public String getQuiz_coins() {
            return quiz_coins;
        }

        public void setQuiz_coins(String quiz_coins) {
            this.quiz_coins = quiz_coins;
        }

        public boolean isSetExpanded() {
            return setExpanded;
        }

        public void setSetExpanded(boolean setExpanded) {
            this.setExpanded = setExpanded;
        }
    }
}
