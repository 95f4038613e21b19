/*
 * Lists a batch's students for one day's attendance, one row per student with a name, a letter
 * avatar and a present switch, and lets the list be searched by name. Each bind sets the switch
 * from the student's isPresent value. Turning a switch on stores the new state on the row's model
 * and sends a mark request for that student, batch and selectedDate, with a progress dialog while
 * it runs. Searching goes through NameFilter, which builds a list of matching copies from the full
 * list in filterList, swaps it into studentList and reports the match count to the optional
 * GetCountListener.
 */
package com.cybevan.main.app.Batches.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendeesAdapter extends RecyclerView.Adapter<AttendeesAdapter.ViewHolder> implements Filterable {
    private List<StudentModel> studentList;
    private final List<StudentModel> filterList;
    private final Activity activity;
    private final String studentType;
    private final String selectedDate;
    /**
     * Null until the first row view is created, as only onCreateViewHolder assigns it, and each
     * new row view replaces it; showProgress and hideProgress check for null for that reason.
     */
    public Progress mProgress;
    /**
     * Optional; only the five-argument constructor sets it.
     */
    GetCountListener getCountListener;
    /**
     * Built on the first getFilter call and reused after that, so repeated searches share one
     * filter object.
     */
    private NameFilter nameFilter;


    /**
     * studentList and filterList start as the same list object. Filtering later replaces
     * studentList, while filterList keeps the full set to search and restore. This constructor
     * leaves getCountListener unset, and NameFilter skips it when it is unset. selectedDate is the
     * listed day, in the "dd-MM-yyyy" form the mark request sends.
     */
    public AttendeesAdapter(Activity activity, List<StudentModel> studentList, String studentType, String selectedDate) {
        this.activity = activity;
        this.studentList = studentList;
        this.filterList = studentList;
        this.studentType = studentType;
        this.selectedDate = selectedDate;
    }

    /**
     * Same as the four-argument constructor, but also keeps a listener that NameFilter tells how
     * many rows each search leaves.
     */
    public AttendeesAdapter(Activity activity, List<StudentModel> studentList, String studentType, String selectedDate, GetCountListener getCountListener) {
        this.activity = activity;
        this.studentList = studentList;
        this.filterList = studentList;
        this.studentType = studentType;
        this.selectedDate = selectedDate;
        this.getCountListener = getCountListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendees, parent, false);
        mProgress = new Progress(activity);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binds from studentList, which after a search holds the filtered copies rather than the
        // caller's list.
        holder.setData(studentList.get(position));
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    /**
     * Returns the list now shown: after a search, the filtered list of copies; when the search is
     * cleared or none has run, the caller's own list.
     */
    public List<StudentModel> getStudentist() {
        return studentList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTV;
        RelativeLayout rootLayout;
        Switch switchBtn;
        ImageView profileImage;
        View myview;

        public ViewHolder(@NonNull View myview) {
            super(myview);
            nameTV = myview.findViewById(R.id.nameTV);
            rootLayout = myview.findViewById(R.id.rootLayout);
            switchBtn = myview.findViewById(R.id.swichBtn);
            profileImage = myview.findViewById(R.id.profileImage);
            this.myview = myview;
        }

        /**
         * isPresent decides the switch, case-insensitively: "1" turns it on and any other value
         * turns it off. isSelected is overwritten to match, so the earlier setChecked from
         * isSelected is always replaced.
         */
        public void setData(StudentModel data) {

            nameTV.setText(data.getName().trim());
            switchBtn.setChecked(data.isSelected());
            switchBtn.setTag(data);
            if (data.getIsPresent().equalsIgnoreCase("1")) {
                switchBtn.setChecked(true);
                data.setSelected(true);
            } else {
                switchBtn.setChecked(false);
                data.setSelected(false);
            }
            // The listener is set again on each bind so a recycled switch acts on the student now
            // shown, not the one it showed before.
            switchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is kept on the row, so a rebind shows it and the manual mark
                    // sends it. The mark request only marks present, so it goes out only when the
                    // switch is turned on.
                    data.setIsPresent(switchBtn.isChecked() ? "1" : "0");
                    data.setSelected(switchBtn.isChecked());
                    if (switchBtn.isChecked()) {
                        callMarkAttendanceApi(data.getId(), data.getBatchId());
                    }
                }
            });

            String name = data.getName();

            // A non-empty name gets a round avatar with its first letter in upper case, on a
            // colour picked from the whole name, so a given name keeps its colour across rebinds;
            // an empty name gets the placeholder image.
            if (!TextUtils.isEmpty(name) && name != null) {
                char firstLetter = name.toUpperCase().charAt(0);
                int color = ColorGenerator.MATERIAL.getColor(name);
                TextDrawable drawable = TextDrawable.builder().beginConfig()
                        .textColor(Color.WHITE).useFont(Typeface.DEFAULT)
                        .toUpperCase().endConfig().buildRound(firstLetter + "", color);
                profileImage.setImageDrawable(drawable);
            } else {
                profileImage.setImageResource(R.drawable.ic_user_place_holder);
            }
        }
    }

    @Override
    public Filter getFilter() {
        if (nameFilter == null) {
            nameFilter = new NameFilter();
        }
        return nameFilter;
    }

    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * Matching is a case-insensitive substring search over filterList: both the query and each
     * name are upper-cased, so "ra" becomes "RA" and matches any name whose upper-case form
     * contains RA. An empty or null query gives back filterList itself, so the full list returns.
     */
    class NameFilter extends Filter {
        FilterResults results;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // results is a field, but each pass starts from a new object.
            results = new FilterResults();

            if (constraint != null && constraint.length() > 0) {
                constraint = constraint.toString().toUpperCase();
                ArrayList<StudentModel> filter = new ArrayList<>();
                for (int i = 0; i < filterList.size(); i++) {
                    if ((filterList.get(i).getName().toUpperCase()).contains(constraint)) {
                        // Each match is a new StudentModel built field by field, so switch changes
                        // made while a search is shown land on the copy and not on the entry in
                        // filterList.
                        StudentModel match = new StudentModel(filterList.get(i).getId(), filterList.get(i).getNote(), filterList.get(i).getAssignment_status(), filterList.get(i).getAttachment(), filterList.get(i).getSubmit_date(), filterList.get(i).getAssignment_marks(), filterList.get(i).getBatchId(), filterList.get(i).getStudentId(), filterList.get(i).getStatus(), filterList.get(i).getName(), filterList.get(i).getMobile(), filterList.get(i).getAttendance(), filterList.get(i).getProfilePicture(), filterList.get(i).getEmail(), filterList.get(i).getIsPresent(), filterList.get(i).getParentMobile(), filterList.get(i).getTotalClass(), filterList.get(i).getStreamId(), filterList.get(i).getExpertId(), filterList.get(i).getIsExist(), filterList.get(i).isSelected());
                        filter.add(match);
                    }
                }
                results.count = filter.size();
                results.values = filter;
                // Filter runs performFiltering on a worker thread, so the count listener is called
                // off the main thread.
                if (getCountListener != null) {
                    getCountListener.getCount(filter.size());
                }
            } else {
                results.count = filterList.size();
                results.values = filterList;
                if (getCountListener != null) {
                    getCountListener.getCount(filterList.size());
                }
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; swapping studentList and calling notifyDataSetChanged
            // redraws every row from the new list.
            studentList = (ArrayList<StudentModel>) results.values;
            notifyDataSetChanged();

        }
    }

    /**
     * Without a connection only a toast is shown and no request is made. Once sent, the progress
     * dialog is hidden whether the call returns or fails.
     */
    private void callMarkAttendanceApi(String id, String batchId) {
        if (Helper.isNetworkConnected(activity)) {
            // The row is marked for the day the list shows.
            showProgress();
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_MARK_ATTENDENCE(id, batchId, selectedDate, "", "0");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    // An empty body only hides the progress; no message is shown.
                    if (response.body() != null) {
                        JsonObject jsonObjects = response.body();
                        Log.e("Announcement Data", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(jsonObjects.toString());
                            // The server message is toasted in both cases; a status other than
                            // "true" also hands auth_code to RetrofitResponse.GetApiData.
                            if (jsonObject.optString("status").equals("true")) {
                                ErrorCallBack(jsonObject.optString("message"), "https://admin.example/index.php/data_model/Batch_management/batch_attendance");
                            } else {
                                ErrorCallBack(jsonObject.optString("message"), "https://admin.example/index.php/data_model/Batch_management/batch_attendance");
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                             }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failed call shows the throwable's message as a short toast.
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void ErrorCallBack(String msg, String url) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the row count after each search: the number of matches, or the full list size when
     * the query is empty.
     */
    public interface GetCountListener {
        void getCount(int count);
    }
}
