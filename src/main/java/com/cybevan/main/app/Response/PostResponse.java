/*
 * Gson-mapped, Serializable bean for one post, with nested OwnerInfo and PostData objects. Fields
 * map to JSON keys by name. Counts and most flags are strings, so callers parse or compare them as
 * text.
 */
package com.cybevan.main.app.Response;

import com.cybevan.main.app.Model.OwnerInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post of the feeds, the daily dose lists and the saved notes. post_type is e.g.
 * user_post_type_mcq/normal/video/quiz/article; creation_time is epoch milliseconds; counts and
 * flags are strings as the server sends them, except is_bookmarked.
 */
public class PostResponse implements Serializable {
    private String id;
    private String post_type;
    private String segment_type;
    private OwnerInfo post_owner_info;
    private String hlslink;
    private String creation_time;
    /**
     * comments and likes are counts held as text. To add one like, parse, add and write back: "12"
     * becomes 13 and then "13". A null value throws when parsed.
     */
    private String comments;
    private String likes;
    private String display_picture;
    private String post_headline;
    /**
     * Unlike every other field here this one is public, so it can be read or replaced directly as
     * well as through its getter and setter.
     */
    public PostData post_data;
    /**
     * Separate from id and from PostData.post_id; each of the three is filled from its own key.
     */
    private String post_id;
    private String user_id;
    private String pinned_post;
    private String question;
    /**
     * q_id and quiz_id are read from different keys and are not set from each other.
     */
    private String q_id;
    private String report_id;
    private String quiz_attempt;
    private String quiz_coins;
    private String quiz_id;
    private String state;
    private String coins_for_post;
    /**
     * Defaults to false when the key is missing. The getter is named is_bookmarked() instead of
     * the usual isX form, which does not affect Gson because Gson reads fields directly.
     */
    private boolean is_bookmarked;
    /** "1" when the signed-in user likes the post. */
    private String is_liked;
    /** An MCQ post's options in order, and the number (from 1) of the right one. */
    private ArrayList<String> answers;
    /**
     * Has no setter, and neither does answers, so only parsing fills them. To index answers,
     * subtract one: right_answer "3" selects answers.get(2).
     */
    private String right_answer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getSegment_type() {
        return segment_type;
    }

    public void setSegment_type(String segment_type) {
        this.segment_type = segment_type;
    }

    public OwnerInfo getPost_owner_info() {
        return post_owner_info;
    }

    public void setPost_owner_info(OwnerInfo post_owner_info) {
        this.post_owner_info = post_owner_info;
    }

    public String getHlslink() {
        return hlslink;
    }

    public void setHlslink(String hlslink) {
        this.hlslink = hlslink;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getDisplay_picture() {
        return display_picture;
    }

    public void setDisplay_picture(String display_picture) {
        this.display_picture = display_picture;
    }

    public String getPost_headline() {
        return post_headline;
    }

    public void setPost_headline(String post_headline) {
        this.post_headline = post_headline;
    }

    public PostData getPost_data() {
        return post_data;
    }

    public void setPost_data(PostData post_data) {
        this.post_data = post_data;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPinned_post() {
        return pinned_post;
    }

    public void setPinned_post(String pinned_post) {
        this.pinned_post = pinned_post;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Returns the stored list itself, or null when the post has no answers key.
     */
    public ArrayList<String> getAnswers() {
        return answers;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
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

    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCoins_for_post() {
        return coins_for_post;
    }

    public void setCoins_for_post(String coins_for_post) {
        this.coins_for_post = coins_for_post;
    }

    /**
     * Compare with "1".equals(...), which also treats null as not liked.
     */
    public String getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(String is_liked) {
        this.is_liked = is_liked;
    }

    public boolean is_bookmarked() {
        return is_bookmarked;
    }

    public void setIs_bookmarked(boolean is_bookmarked) {
        this.is_bookmarked = is_bookmarked;
    }

    /**
     * The post_data object of a post: its text (HTML) and the post id.
     */
    public static class PostData implements Serializable {
        private String text;
        /**
         * Held apart from the outer post's post_id and id fields; nothing here keeps them equal.
         */
        private String post_id;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPost_id() {
            return post_id;
        }

        public void setPost_id(String post_id) {
            this.post_id = post_id;
        }
    }
}
