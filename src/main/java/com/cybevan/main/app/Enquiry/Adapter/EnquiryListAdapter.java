/*
 * Feeds a RecyclerView with one item_enquiry row per Enquiry and opens the detail screen when a
 * row is tapped. Binding puts the name, student interest, mobile number and call date into the
 * row's text views. It also installs a click listener that stores that row's Enquiry in
 * SharedPreference and then starts EnquiryDetailActivity from the held activity. The list
 * reference given to the constructor is used directly for counts and binding.
 */
package com.cybevan.main.app.Enquiry.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Enquiry.Activity.EnquiryDetailActivity;
import com.cybevan.main.app.Enquiry.Model.Enquiry;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;

import java.util.List;

public class EnquiryListAdapter extends RecyclerView.Adapter<EnquiryListAdapter.ViewHolder> {

    private Activity activity;
    private List<Enquiry> enquiryList;

    private Progress mProgress;

    public EnquiryListAdapter(Activity activity, List<Enquiry> list) {
        this.activity = activity;
        this.enquiryList = list;
        mProgress = new Progress(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_enquiry, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions come from RecyclerView and stay below getItemCount, which reads the same list.
        holder.setEnquiryData(enquiryList.get(position));
    }

    @Override
    public int getItemCount() {
        return enquiryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTV;
        TextView statusTV;
        TextView subjectTV;
        TextView callTV;
        RelativeLayout rootLayout;
        View myview;


        /**
         * Views are found once when the holder is created and reused on every later bind.
         */
        public ViewHolder(View v) {
            super(v);


            nameTV = v.findViewById(R.id.nameTV);
            statusTV = v.findViewById(R.id.statusTV);
            subjectTV = v.findViewById(R.id.subjectTV);
            callTV = v.findViewById(R.id.callTV);
            rootLayout = v.findViewById(R.id.rootLayout);
            myview = v;

        }

        void setEnquiryData(Enquiry enquiryData) {
            nameTV.setText(enquiryData.getName());
            // The view names do not match their content: statusTV shows the student interest and
            // subjectTV shows the mobile number.
            statusTV.setText(enquiryData.getStudentInterest());
            subjectTV.setText(enquiryData.getMobile());
            callTV.setText(enquiryData.getCallDate());
            // A new listener replaces the old one on every bind, so a recycled row opens the
            // enquiry it currently shows, not the one it was first bound to.
            myview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen reads the selected enquiry from shared preferences
                    SharedPreference.getInstance().setEnquiryData(enquiryData);
                    Intent intent = new Intent(activity, EnquiryDetailActivity.class);
                    // Starting from an Activity context opens the detail screen in the caller's
                    // task without needing FLAG_ACTIVITY_NEW_TASK.
                    activity.startActivity(intent);
                }
            });
        }

    }
}
