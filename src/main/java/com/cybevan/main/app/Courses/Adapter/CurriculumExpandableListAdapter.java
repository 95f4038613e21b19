/*
 * Turns one chapter's files, already grouped by type in a LinkedHashMap, into an expandable list
 * with one group per map key and that type's files as children. Group order is fixed at
 * construction from the map's insertion order. Each child view keeps its SingleChildViewCurriculum
 * in the view's tag, so a recycled view is re-bound rather than rebuilt. The chapter's lock state
 * is read from CourseLockedManager on every child bind.
 */
package com.cybevan.main.app.Courses.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevan.main.app.CustomViews.SingleChildViewCurriculum;
import com.cybevan.main.app.Model.Courses.CourseLockedManager;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.Model.Courses.SingleCourseData;
import com.cybevan.main.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One curriculum chapter as an expandable list: a group per file type (video, pdf, test...) in
 * the order the types first appear, its files as children. Children are SingleChildViewCurriculum
 * rows, as in CurriculumRecyclerAdapter.
 */
public class CurriculumExpandableListAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final SingleCourseData singleCourseData;
    private final ArrayList<Curriculam> curriculamArrayList;
    private final int chapterPosition;
    /**
     * A snapshot of the map's keys taken at construction. A type added to the map later gets no
     * group, while files added to an existing type's list are counted.
     */
    private final ArrayList<String> fileTypes;
    private final LinkedHashMap<String, ArrayList<Curriculam.File_meta>> filesByType;

    public CurriculumExpandableListAdapter(Activity activity, SingleCourseData singleCourseData, ArrayList<Curriculam> curriculamArrayList,
                                           int chapterPosition, LinkedHashMap<String, ArrayList<Curriculam.File_meta>> filesByType) {
        this.activity = activity;
        this.singleCourseData = singleCourseData;
        this.curriculamArrayList = curriculamArrayList;
        this.chapterPosition = chapterPosition;
        this.filesByType = filesByType;
        this.fileTypes = new ArrayList<>(filesByType.keySet());
    }

    @Override
    public int getGroupCount() {
        return fileTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A type whose list is null counts as having no children.
        ArrayList<Curriculam.File_meta> files = filesByType.get(fileTypes.get(groupPosition));
        return files == null ? 0 : files.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return fileTypes.get(groupPosition);
    }

    @Override
    public Curriculam.File_meta getChild(int groupPosition, int childPosition) {
        // Positions must be within the counts given above; unlike getChildrenCount, this makes no
        // allowance for a null list.
        return filesByType.get(fileTypes.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change when the data changes, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.single_row_list_group, parent, false);
        }
        String type = getGroup(groupPosition);
        TextView titleTV = convertView.findViewById(R.id.listTitle);
        ImageView icon = convertView.findViewById(R.id.icon);
        // For example, type "pdf" with 3 files is shown as "PDF (3)".
        titleTV.setText(String.format("%s (%d)", type == null ? "" : type.toUpperCase(), getChildrenCount(groupPosition)));
        icon.setImageResource(iconFor(type));
        return convertView;
    }

    /**
     * A null or unknown type falls back to the general courses icon.
     */
    private static int iconFor(String type) {
        if (type == null) return R.mipmap.courses_blue;
        switch (type) {
            case "video":
                return R.mipmap.play_;
            case "pdf":
                return R.mipmap.pdf;
            case "epub":
                return R.mipmap.epub;
            case "ppt":
                return R.mipmap.ppt;
            case "test":
                return R.mipmap.test;
            case "doc":
                return R.mipmap._doc_quiz;
            default:
                return R.mipmap.courses_blue;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SingleChildViewCurriculum row;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_curriculum_file, parent, false);
            // No chapter list to redraw here: unlocking the next chapter is only recorded.
            row = new SingleChildViewCurriculum(activity, null, singleCourseData, curriculamArrayList);
            row.InitViews(convertView);
            // The row is kept in the tag so a recycled view reuses its bound views.
            convertView.setTag(row);
        } else {
            row = (SingleChildViewCurriculum) convertView.getTag();
        }
        // Any purchase value other than "1" counts as not purchased.
        String parentTag = "1".equals(singleCourseData.getIs_purchased()) ? "1" : "0";
        // Only the last file of the last group ends the chapter.
        boolean lastOfChapter = isLastChild && groupPosition == getGroupCount() - 1;
        row.setChildData(getChild(groupPosition, childPosition), chapterPosition, childPosition, lastOfChapter,
                CourseLockedManager.isChapterLocked(singleCourseData.getId(), chapterPosition, activity), parentTag);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
