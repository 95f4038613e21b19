/*
 * Feeds a RecyclerView with one item_history row per EnquiryHistory. On bind it copies the
 * record's name, created, call, demo and counselling dates, remark and interest into the row's
 * text views. The adapter uses the list reference it was given for both the item count and the
 * bound data. Changes the caller makes to that list appear only after the adapter is notified.
 */
package com.cybevan.main.app.Enquiry.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Enquiry.Model.EnquiryHistory;
import com.cybevan.main.app.R;

import java.util.List;

public class EnquiryHistoryAdapter extends RecyclerView.Adapter<EnquiryHistoryAdapter.ViewHolder> {

    private Activity activity;
    private List<EnquiryHistory> historyList;

    Progress mProgress;

    public EnquiryHistoryAdapter(Activity activity, List<EnquiryHistory> list) {
        this.activity = activity;
        this.historyList = list;
        mProgress = new Progress(activity);


    }

    @Override
    public EnquiryHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself, while passing parent
        // still lets the row's root layout parameters be resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EnquiryHistoryAdapter.ViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount, which is the size of the same
        // list, so get stays in range while the two agree.
        holder.setHistoryData(historyList.get(position));
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTV;
        TextView remarkTv;
        TextView createdDateTv;
        TextView callDateTv;
        TextView demoDateTv;
        TextView counselDateTv;
        TextView interestTv;
        RelativeLayout rootLayout;
        View myview;


        /**
         * Views are looked up once per holder, so binding a reused holder only sets text.
         */
        public ViewHolder(View v) {
            super(v);


            nameTV = v.findViewById(R.id.nameTV);
            createdDateTv = v.findViewById(R.id.createdDateTv);
            callDateTv = v.findViewById(R.id.callDateTv);
            demoDateTv = v.findViewById(R.id.demoDateTv);
            counselDateTv = v.findViewById(R.id.counselDateTv);
            interestTv = v.findViewById(R.id.interestTv);
            remarkTv = v.findViewById(R.id.remarkTv);
            rootLayout = v.findViewById(R.id.rootLayout);
            myview = v;

        }

        /**
         * Every text view is overwritten on each bind, so a recycled holder keeps no text from the
         * record it showed before.
         */
        void setHistoryData(EnquiryHistory enquiryData) {
            nameTV.setText(enquiryData.getName());
            createdDateTv.setText(enquiryData.getCreatedOn());
            callDateTv.setText(enquiryData.getCallDate());
            demoDateTv.setText(enquiryData.getDemoDate());
            counselDateTv.setText(enquiryData.getCounsellingDate());
            remarkTv.setText(enquiryData.getRemark());
            interestTv.setText(enquiryData.getInterest());



        }

    }
}
