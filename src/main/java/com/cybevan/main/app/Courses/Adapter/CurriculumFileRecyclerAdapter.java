/*
 * Shows a vertical list of curriculum sections, one row per entry of the list passed to the
 * constructor that takes a section list. Each bound row hides its locked panel and shows the
 * section title capitalized by Helper. It also fills the row's own non-scrolling inner list with a
 * new CurriculumRecyclerAdapter. That inner adapter receives this adapter, the full section list
 * and the row position, not a single section.
 */
package com.cybevan.main.app.Courses.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.CustomViews.NonScrollRecyclerView;
import com.cybevan.main.app.CustomViews.SingleChildViewCurriculum;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.Model.Courses.File_Meta_Type;
import com.cybevan.main.app.Model.Courses.SingleCourseData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;

import java.util.ArrayList;

public class CurriculumFileRecyclerAdapter extends RecyclerView.Adapter<com.cybevan.main.app.Courses.Adapter.CurriculumFileRecyclerAdapter.ViewHolder1> {

    private  Activity context;
    private ArrayList<File_Meta_Type> fileMetaTypeArrayList;
    private ArrayList<String> fileMetaTitle;
    private Curriculam curriculum;
    private String topic_id="";
    ArrayList<Curriculam> curriculamArrayList;
    /**
     * Reassigned on every bind, so it only refers to the inner adapter of the row bound most
     * recently.
     */
    private CurriculumRecyclerAdapter curriculumRecyclerAdapter;
    SingleChildViewCurriculum singleChildViewCurriculum;
    SingleCourseData singleCourseData;
    /**
     * Binding and counting read curriculamArrayList, which this constructor assigns from its last
     * argument.
     */
    public CurriculumFileRecyclerAdapter(SingleCourseData singleCourseData,Activity context, ArrayList<Curriculam> curriculamArrayList) {
        this.singleCourseData=singleCourseData;
        this.context = context;
        this.curriculamArrayList=curriculamArrayList;
    }

    public CurriculumFileRecyclerAdapter(SingleCourseData singleCourseData,Curriculam curriculum,Activity context, ArrayList<File_Meta_Type> fileMetaTypeArrayList) {
        this.singleCourseData=singleCourseData;
        this.context = context;
        this.fileMetaTypeArrayList = fileMetaTypeArrayList;
        this.curriculum=curriculum;
    }

    @Override
    public ViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_curriculum, parent, false);
        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder1 holder, final int position) {
        // Set on every bind, so no row shows the locked panel, including holders recycled from
        // other positions.
        holder.lockedLL.setVisibility(View.GONE);
        // The title is read from the entry at this row's position and passed through
        // Helper.CapitalizeText before display.
        holder.titleTV.setText(Helper.CapitalizeText(curriculamArrayList.get(position).getTitle()));
        // A fresh inner adapter is built on each bind instead of reusing one, and it gets the row
        // position alongside the whole list.
        curriculumRecyclerAdapter = new CurriculumRecyclerAdapter(singleCourseData, this,curriculamArrayList, context, position, false);
        holder.expListView.setAdapter(curriculumRecyclerAdapter);
    }

    @Override
    public int getItemCount() {
        // The row count equals the section list size, so an empty list shows no rows.
        return curriculamArrayList.size();
    }

    public class ViewHolder1 extends  RecyclerView.ViewHolder {
        NonScrollRecyclerView expListView;
        TextView titleTV;
        LinearLayout mainCurriculumLL,lockedLL;

        public ViewHolder1(View itemView) {
            super(itemView);
            expListView = (NonScrollRecyclerView) itemView.findViewById(R.id.curriculumExpListLL);
            titleTV = (TextView) itemView.findViewById(R.id.curriculumTextTV);
            mainCurriculumLL = (LinearLayout) itemView.findViewById(R.id.mainCurriculumLL);
            lockedLL = (LinearLayout) itemView.findViewById(R.id.lockedLL);
            // The layout manager is attached once when the holder is created, so each later bind
            // only swaps the inner adapter.
            expListView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        }
    }
}
