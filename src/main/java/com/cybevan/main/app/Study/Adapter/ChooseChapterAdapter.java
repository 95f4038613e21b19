/*
 * Lists the chapters of a course in a RecyclerView, one row per Curriculam. Each row shows the
 * chapter title, a round numbered badge and a summary of how many videos, concepts, quizzes and
 * notes the chapter's file metadata holds, with one label view per kind. Tapping a row replaces
 * the StudyActivtiy container with a StudyDetailFragment for that chapter and adds the change to
 * the back stack. The Activity passed in must be a StudyActivtiy, because the click handler casts
 * it.
 */
package com.cybevan.main.app.Study.Adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Activity.StudyActivtiy;
import com.cybevan.main.app.Study.Fragment.StudyDetailFragment;

import java.util.ArrayList;

public class ChooseChapterAdapter extends RecyclerView.Adapter<ChooseChapterAdapter.StudyVH> {
    Activity activity;
    ArrayList<Curriculam> curriculamArrayList;
    /**
     * Passed unchanged to each StudyDetailFragment opened from a row.
     */
    Course course;

    public ChooseChapterAdapter(Activity activity, ArrayList<Curriculam> curriculamArrayList, Course course) {
        this.activity = activity;
        this.curriculamArrayList = curriculamArrayList;
        this.course = course;
    }

    @Override
    public StudyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudyVH(LayoutInflater.from(activity).inflate(R.layout.study_single_item_for_study, parent, false));
    }

    @Override
    public void onBindViewHolder(StudyVH holder, int position) {
        // The adapter position also serves as the chapter number shown in the badge.
        holder.setData(curriculamArrayList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so a null list throws here and changes made elsewhere
        // need a notify call to show up.
        return curriculamArrayList.size();
    }


    /**
     * Finds the row's views once, in the constructor, so that setData, which runs on every bind,
     * only updates them.
     */
    class StudyVH extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView title, row1_1TV, row1_2TV, row2_1TV, row2_2TV;
        LinearLayout row1LL, row2LL;
        TextView countTextTV;
        RelativeLayout study_single_itemLL;

        public StudyVH(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.study_item_logoIV);
            title = (TextView) itemView.findViewById(R.id.study_item_titleTV);
            row1LL = (LinearLayout) itemView.findViewById(R.id.study_single_item_row1LL);
            row2LL = (LinearLayout) itemView.findViewById(R.id.study_single_item_row2LL);
            row1_1TV = (TextView) itemView.findViewById(R.id.row1_1TV);
            row1_2TV = (TextView) itemView.findViewById(R.id.row1_2TV);
            countTextTV = (TextView) itemView.findViewById(R.id.countTextTV);
            row2_1TV = (TextView) itemView.findViewById(R.id.row2_1TV);
            row2_2TV = (TextView) itemView.findViewById(R.id.row2_2TV);
            study_single_itemLL = (RelativeLayout) itemView.findViewById(R.id.study_single_itemLL);
        }

        /**
         * Runs on every bind of a recycled holder, so anything not set here keeps the value from
         * the chapter the row showed before.
         */
        public void setData(final Curriculam curriculam, int position) {
            title.setText(curriculam.getTitle());
            final TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.appTintColor, value, true);

            TypedArray tA = activity.obtainStyledAttributes(value.data, new int[]{R.attr.appTintColor});
            int tintColor = tA.getColor(0, Color.WHITE);
            tA.recycle();

            // Round badge showing the chapter number
            TextDrawable textDrawable = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(4)// thickness in px
                    .textColor(activity.getResources().getColor(R.color.black))
                    .useFont(Typeface.defaultFromStyle(Typeface.BOLD))
                    .endConfig()
                    .buildRound(String.valueOf(position + 1), activity.getResources().getColor(R.color.white));
            // Numbering starts at 1: position 0 shows 1 and position 4 shows 5, in black text on a
            // white circle.
            logo.setImageDrawable(textDrawable);
            final ArrayList<Curriculam.File_meta> file_meta = curriculam.getFile_meta();

            // With null or empty metadata the counting is skipped, the count text is cleared and
            // the row labels are left as they are.
            countTextTV.setText(null);
            if (file_meta != null && file_meta.size() > 0) {
                // countText stays null until the first kind with a nonzero count, so each later
                // kind either starts the text or is appended to it; if no entry matches any kind,
                // the view gets null text.
                String countText = null;
                int videoCount = 0;
                int pdfCount = 0;
                int conceptCount = 0;
                int testCount = 0;
                // Each entry is matched case-insensitively against four kinds, and any other value
                // is not counted. An entry whose getFile() returns null throws on
                // equalsIgnoreCase.
                for (int i = 0; i < file_meta.size(); i++) {
                    if (file_meta.get(i).getFile().equalsIgnoreCase("video")) {
                        videoCount = videoCount + 1;
                    } else if (file_meta.get(i).getFile().equalsIgnoreCase("concept")) {
                        conceptCount = conceptCount + 1;
                    } else if (file_meta.get(i).getFile().equalsIgnoreCase("pdf")) {
                        pdfCount = pdfCount + 1;

                    } else if (file_meta.get(i).getFile().equalsIgnoreCase("test")) {
                        testCount = testCount + 1;
                    }
                }

                // Example: entries video, Video, pdf and test give videoCount 2, pdfCount 1 and
                // testCount 1. Since the kinds are appended in the order videos, concepts,
                // quizzes, notes, the text reads 2 and the videos string, 1 and the quizes string,
                // then 1 Notes, each part followed by a space, and row1_2TV is hidden.
                if (videoCount > 0) {
                    // Each kind has its own label, row1_1TV for videos, row1_2TV for concepts,
                    // row2_1TV for tests and row2_2TV for PDFs, and a label is visible only when
                    // its count is above zero.
                    row1_1TV.setVisibility(View.VISIBLE);
                    countText = videoCount + " " + activity.getResources().getString(R.string.videos) + " ";
                } else {
                    row1_1TV.setVisibility(View.GONE);
                }
                if (conceptCount > 0) {
                    row1_2TV.setVisibility(View.VISIBLE);
                    if (countText != null) {
                        countText = countText + conceptCount + " " + activity.getResources().getString(R.string.concepts) + " ";
                    } else {
                        countText = conceptCount + " " + activity.getResources().getString(R.string.concepts) + " ";
                    }

                } else {
                    row1_2TV.setVisibility(View.GONE);
                }
                if (testCount > 0) {
                    row2_1TV.setVisibility(View.VISIBLE);
                    if (countText != null) {
                        countText = countText + testCount + " " + activity.getResources().getString(R.string.quizes) + " ";
                    } else {
                        countText = testCount + " " + activity.getResources().getString(R.string.quizes) + " ";
                    }

                } else {
                    row2_1TV.setVisibility(View.GONE);
                }

                if (pdfCount > 0) {
                    row2_2TV.setVisibility(View.VISIBLE);
                    if (countText != null) {
                        // The notes label is a literal English word, while the other three kinds
                        // take their words from string resources.
                        countText = countText + pdfCount + " Notes ";
                    } else {
                        countText = pdfCount + " Notes ";
                    }
                } else {
                    row2_2TV.setVisibility(View.GONE);
                }
                // The count text is set only in this branch; the earlier clear keeps a recycled
                // row from showing the previous chapter's summary.
                countTextTV.setText(countText);
            }
            // The listener is replaced on every bind and captures this row's curriculam, so the
            // row opens the chapter it currently shows. replace takes ChooseChapterFragment out of
            // the container, and addToBackStack lets a back press bring it back.
            study_single_itemLL.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           ((StudyActivtiy) activity).getSupportFragmentManager().beginTransaction().replace(R.id.container_study, StudyDetailFragment.newInstance(curriculam, course, curriculam.getTitle())).addToBackStack(null).commit();
                                                       }
                                                   }
            );

        }
    }

}
