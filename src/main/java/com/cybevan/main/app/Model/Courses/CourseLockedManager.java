package com.cybevan.main.app.Model.Courses;

import android.content.Context;

import com.cybevan.main.app.Utils.Helper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Remembers which curriculum chapters of a course the user has unlocked by finishing the chapter
 * before. Kept in app storage under the key course_lock_status as a map from course id to the
 * unlocked chapter positions (as strings, e.g. "1" for the second chapter).
 */
public class CourseLockedManager {

    private static final String KEY_COURSE_LOCK_STATUS = "course_lock_status";

    private CourseLockedManager() {
    }

    /**
     * Records chapter chapterPos of course courseId as unlocked; recording it again changes nothing.
     */
    public static void addCourseLockStatus(String courseId, String chapterPos, Context context) {
        LinkedHashMap<String, ArrayList<String>> lockStatus = getAllLockStatus(context);
        ArrayList<String> unlockedChapters = lockStatus.get(courseId);
        if (unlockedChapters == null) {
            unlockedChapters = new ArrayList<>();
            lockStatus.put(courseId, unlockedChapters);
        }
        if (!unlockedChapters.contains(chapterPos)) {
            unlockedChapters.add(chapterPos);
        }
        Helper.getStorageInstance(context).addRecordStore(KEY_COURSE_LOCK_STATUS, lockStatus);
    }

    /**
     * The unlocked chapter positions of the course, in the order they were unlocked; empty when none.
     */
    public static ArrayList<String> getCourseLockStatus(String courseId, Context context) {
        ArrayList<String> unlockedChapters = getAllLockStatus(context).get(courseId);
        return unlockedChapters != null ? unlockedChapters : new ArrayList<String>();
    }

    public static boolean isChapterUnlocked(String courseId, String chapterPos, Context context) {
        return getCourseLockStatus(courseId, context).contains(chapterPos);
    }

    /** The first chapter is always open; a later one stays locked until it has been unlocked. */
    public static boolean isChapterLocked(String courseId, int chapterPos, Context context) {
        return chapterPos > 0 && !isChapterUnlocked(courseId, String.valueOf(chapterPos), context);
    }

    @SuppressWarnings("unchecked")
    private static LinkedHashMap<String, ArrayList<String>> getAllLockStatus(Context context) {
        Object stored = Helper.getStorageInstance(context).getRecordObject(KEY_COURSE_LOCK_STATUS);
        if (stored instanceof LinkedHashMap) {
            return (LinkedHashMap<String, ArrayList<String>>) stored;
        }
        return new LinkedHashMap<>();
    }
}
