/*
 * Shows announcement rows in a RecyclerView, narrows them by a case-insensitive message search and
 * by a created-date match, and deletes rows through a server call. announceList is the list on
 * screen and filterList the source; NameFilter and DateFilter build new lists of copied rows and
 * swap them into announceList. Once a date filter exists, name searches start from its result
 * instead of the source. Every filter pass and every successful delete reports the resulting row
 * count through DeleteListener. A delete asks for confirmation, calls the delete API and, on
 * success, removes the row by id from every list that may hold it.
 */
package com.cybevan.main.app.Batches.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Batches.Activity.AnnounceDetailActivity;
import com.cybevan.main.app.Batches.Model.AnnounceData;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncesAdapter extends RecyclerView.Adapter<AnnouncesAdapter.ViewHolder> implements Filterable {
    /**
     * Used for toasts, the network check, the progress view and starting the detail screen.
     */
    private Activity activity;
    /**
     * The list on screen: getItemCount and onBindViewHolder read it, and both filters and the
     * delete path replace or shrink it.
     */
    private List<AnnounceData> announceList;
    Progress mProgress;
    /**
     * Source rows for the date filter, and for name searches while no date filter exists.
     */
    List<AnnounceData> filterList;
    NameFilter nameFilter;
    /**
     * Null until getDateFilter is first called; after that it stays set, so later name searches
     * always start from the latest date result.
     */
    DateFilter dateFilter;
    /**
     * Called with a row count after each filter pass and each successful delete, not only after
     * deletes, so it must be non-null.
     */
    DeleteListener deleteListener;

    /**
     * size is the number of rows in the list just produced or left on screen.
     */
    public interface DeleteListener {
        void onDelete(int size);
    }

    public AnnouncesAdapter(Activity activity, List<AnnounceData> announceList, DeleteListener deleteListener) {
        this.activity = activity;
        this.announceList = announceList;
        // Both fields start as the same list object, the source. A delete removes the row from it
        // as well.
        filterList = announceList;
        mProgress = new Progress(activity);
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public AnnouncesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announce, parent, false);

        return new AnnouncesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnnouncesAdapter.ViewHolder holder, int position) {
        // position indexes whichever list the last filter or delete left in announceList.
        holder.setData(announceList.get(position));
    }

    @Override
    public int getItemCount() {
        return announceList.size();
    }
    @NonNull
    @Override
    public Filter getFilter() {
        // Created once and reused, so every search goes through the same NameFilter instance.
        if (nameFilter == null) {
            nameFilter = new NameFilter();
        }
        return nameFilter;
    }
    /**
     * The date narrowing runs synchronously inside the DateFilter constructor, so the shown list
     * has already changed when this returns; the new instance replaces any earlier one.
     */
    public Filter getDateFilter(String date) {
        return dateFilter = new DateFilter(date);
    }
    private int removeById(List<AnnounceData> list, AnnounceData data) {
        for (int i = 0; list != null && i < list.size(); i++) {
            // Ids are compared through String.valueOf, so equal ids match by value rather than by
            // reference. Rows in filtered lists are copies, so matching by id is what finds the
            // same announcement in each list.
            if (String.valueOf(list.get(i).getId()).equals(String.valueOf(data.getId()))) {
                list.remove(i);
                // Only the first match is removed. Example: ids [5, 7, 9], removing id 7 leaves
                // [5, 9] and returns 1; no match or a null list returns -1.
                return i;
            }
        }
        return -1;
    }
    class NameFilter extends Filter {
        Filter.FilterResults results;

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            results = new Filter.FilterResults();

            // With a date filter applied to this list, the search narrows the date-filtered list;
            // otherwise it searches the full filterList.
            if (dateFilter != null){
                List<AnnounceData> announceList = dateFilter != null
                        ? (List<AnnounceData>) dateFilter.results.values : AnnouncesAdapter.this.announceList;

                if (constraint != null && constraint.length() > 0) {

                    constraint = constraint.toString().toUpperCase();
                    ArrayList<AnnounceData> filteredAnnouncements = new ArrayList<AnnounceData>();

                    for (int i = 0; i < announceList.size(); i++) {
                        if (announceList.get(i).getMessage().toUpperCase().contains(constraint)) {
                            filteredAnnouncements.add(new AnnounceData(
                                    announceList.get(i).getSubmitted_by(),
                                    announceList.get(i).getId(),
                                    announceList.get(i).getInstituteId(),
                                    announceList.get(i).getMessage(),
                                    announceList.get(i).getBatchId(),
                                    announceList.get(i).getStatus(),
                                    announceList.get(i).getCreatedDate(),
                                    announceList.get(i).getCreatedTime(),
                                    announceList.get(i).getAttachment(),
                                    announceList.get(i).getSmsStatus(),
                                    announceList.get(i).getPushStatus()
                            ));
                        }
                    }
                    results.count = filteredAnnouncements.size();
                    results.values = filteredAnnouncements;
                    // The match count is reported to deleteListener here, on every non-empty
                    // search.
                    deleteListener.onDelete(filteredAnnouncements.size());



                } else {

                    // An empty or null query returns the date-filtered list itself, not a copy, so
                    // publishing it puts that same list back on screen.
                    results.count = announceList.size();
                    results.values = announceList;
                    deleteListener.onDelete(announceList.size());

                }
                return results;
            }
            else {
                // Same search as above, but over filterList because no date filter has been made.
                if (constraint != null && constraint.length() > 0) {

                    constraint = constraint.toString().toUpperCase();
                    ArrayList<AnnounceData> filteredAnnouncements = new ArrayList<AnnounceData>();

                    for (int i = 0; i < filterList.size(); i++) {
                        if (filterList.get(i).getMessage().toUpperCase().contains(constraint)) {
                            filteredAnnouncements.add(new AnnounceData(
                                    filterList.get(i).getSubmitted_by(),
                                    filterList.get(i).getId(),
                                    filterList.get(i).getInstituteId(),
                                    filterList.get(i).getMessage(),
                                    filterList.get(i).getBatchId(),
                                    filterList.get(i).getStatus(),
                                    filterList.get(i).getCreatedDate(),
                                    filterList.get(i).getCreatedTime(),
                                    filterList.get(i).getAttachment(),
                                    filterList.get(i).getSmsStatus(),
                                    filterList.get(i).getPushStatus()
                            ));
                        }
                    }
                    results.count = filteredAnnouncements.size();
                    results.values = filteredAnnouncements;
                    deleteListener.onDelete(filteredAnnouncements.size());



                } else {

                    // An empty query hands back filterList itself, so after publishing,
                    // announceList and filterList are again the same object.
                    results.count = filterList.size();
                    results.values = filterList;
                    deleteListener.onDelete(filterList.size());

                }
                return results;
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // The whole list may differ from the previous one, so every row is redrawn.
            announceList = (ArrayList<AnnounceData>) results.values;
            notifyDataSetChanged();
        }
    }
    class DateFilter extends Filter {
        /**
         * Exposes the date result so a delete can remove the row from the list that name searches
         * start from.
         */
        List<AnnounceData> filtered() {
            return (List<AnnounceData>) results.values;
        }

        Filter.FilterResults results;
        /**
         * Filtering and the swap happen here, on the caller's thread, before the constructor
         * returns.
         */
        DateFilter(String date){
            myPerformFiltering(date);
            announceList = (ArrayList<AnnounceData>) this.results.values;
            notifyDataSetChanged();
        }
        /**
         * Keeps rows whose created date contains the given text. A null or empty value keeps
         * filterList itself, which restores the full list on screen.
         */
        private Filter.FilterResults myPerformFiltering(CharSequence c) {
            results = new Filter.FilterResults();
            if (c != null && c.length() > 0) {
                ArrayList<AnnounceData> filteredAnnouncements = new ArrayList<AnnounceData>();

                for (int i = 0; i < filterList.size(); i++) {
                    // This is a substring test, so a shorter date string matches every row whose
                    // created date contains it.
                    if (filterList.get(i).getCreatedDate().contains(c)) {

                        filteredAnnouncements.add(new AnnounceData(
                                filterList.get(i).getSubmitted_by(),
                                filterList.get(i).getId(),
                                filterList.get(i).getInstituteId(),
                                filterList.get(i).getMessage(),
                                filterList.get(i).getBatchId(),
                                filterList.get(i).getStatus(),
                                filterList.get(i).getCreatedDate(),
                                filterList.get(i).getCreatedTime(),
                                filterList.get(i).getAttachment(),
                                filterList.get(i).getSmsStatus(),
                                filterList.get(i).getPushStatus()
                        ));
                    }
                }
                results.count = filteredAnnouncements.size();
                results.values = filteredAnnouncements;
                // The number of date matches is reported the same way as a search result.
                deleteListener.onDelete(filteredAnnouncements.size());

            } else {

                results.count = filterList.size();
                results.values = filterList;
                deleteListener.onDelete(filterList.size());

            }
            return results;
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

        }
    }

    /**
     * Holds one announcement row's views, plus its delete and open handlers.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView dateTV, timeTV, sub_byTV, contentTV,audioTV;
        RelativeLayout rootLayout;
        ImageView deleteBtn;
        View myview;

        /**
         * Views are looked up once per holder, and setData reuses them on every bind.
         */
        public ViewHolder(View myview) {
            super(myview);
            dateTV = myview.findViewById(R.id.dateTV);
            audioTV = myview.findViewById(R.id.audioTV);
            timeTV = myview.findViewById(R.id.timeTV);
            sub_byTV = myview.findViewById(R.id.sub_byTV);
            contentTV = myview.findViewById(R.id.contentTV);
            rootLayout = myview.findViewById(R.id.rootLayout);
            deleteBtn = myview.findViewById(R.id.deleteBtn);


            this.myview = myview;
        }

        //pass data here from  adapter


        public void setData(AnnounceData data) {
            dateTV.setText(data.getCreatedDate());
            timeTV.setText(data.getCreatedTime());

            // A row with an attachment shows only its file name; rows without one hide that text.
            if(!TextUtils.isEmpty(data.getAttachment()) && data.getAttachment()!=null){
                audioTV.setVisibility(View.VISIBLE);
                // The text after the last slash is kept: "uploads/audio/clip.mp3" gives
                // "clip.mp3", and a value with no slash is shown whole because lastIndexOf returns
                // -1.
                String fileName = data.getAttachment().substring(data.getAttachment().lastIndexOf("/") + 1);
                audioTV.setText(fileName);
            }
            else{
                audioTV.setVisibility(View.GONE);
            }
            sub_byTV.setText(String.format("Submitted By : %s", data.getSubmitted_by()));
            contentTV.setText(data.getMessage());



            // If the "is_admin" preference is "1", the button always shows. Otherwise the batch's
            // announcement flag must be "1" and the logged-in user's expert flag must also be "1".
            if (SharedPreference.getInstance().getString("is_admin").equals("1")) {

                deleteBtn.setVisibility(View.VISIBLE);

            } else {
                if (!SharedPreference.getInstance().getBatchDetailData().getIsAnnouncement().equals("1")) {
                    deleteBtn.setVisibility(View.GONE);

                } else {
                    if (!TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) && SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1")) {
                        deleteBtn.setVisibility(View.VISIBLE);
                    } else {
                        deleteBtn.setVisibility(View.GONE);

                    }
                }

            }


            // Both click handlers are set again on every bind and capture this bind's data, so a
            // recycled holder acts on the row it now shows.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle(R.string.alert);
                    builder.setMessage(R.string.deleteAnnoucement);
                    // The positive button carries the cancel label and only dismisses; the delete
                    // runs from the negative button.
                    builder.setPositiveButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.delete_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Without a connection, only a toast is shown and no request is sent.
                            if (Helper.isNetworkConnected(activity)) {
                                // The progress view is shown before the call and hidden in both
                                // onResponse and onFailure.
                                mProgress.show();
                                WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
                                Call<JsonObject> call = apiService.API_DELETE_ANNOUCEMENT(data.getId());
                                call.enqueue(new Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                        mProgress.hide();

                                        // A null body only hides the progress view; the row stays
                                        // and no message is shown.
                                        if (response.body() != null) {
                                            JsonObject obj = response.body();
                                            try {
                                                JSONObject jobj = new JSONObject(obj.toString());
                                                // optString turns a boolean true or the string
                                                // "true" into "true". A missing status gives an
                                                // empty string and takes the failure branch.
                                                if (jobj.optString("status").equals("true")) {
                                                    Toast.makeText(activity, "Announcement Deleted Successfully.", Toast.LENGTH_SHORT).show();

                                                    // The row is found by its id when the response
                                                    // arrives, so it follows any earlier removals. It
                                                    // also leaves filterList and the date-filtered list.
                                                    int removed = removeById(announceList, data);
                                                    // announceList may be the same object as filterList
                                                    // or as the date result. Since each removal searches
                                                    // by id, a shared list loses the row only once, and
                                                    // later calls return -1.
                                                    removeById(filterList, data);
                                                    if (dateFilter != null) {
                                                        removeById(dateFilter.filtered(), data);
                                                    }
                                                    // The removal animation is posted only when the row
                                                    // was on screen; notifyDataSetChanged then rebinds
                                                    // every row.
                                                    if (removed != -1) {
                                                        notifyItemRemoved(removed);
                                                    }
                                                    notifyDataSetChanged();

                                                    // Reports the on-screen count after the removal.
                                                    deleteListener.onDelete(announceList.size());

                                                } else {
                                                    Toast.makeText(activity, jobj.optString("message"), Toast.LENGTH_SHORT).show();
                                                    // The server's message is shown, and its auth_code
                                                    // is passed to RetrofitResponse.GetApiData.
                                                    RetrofitResponse.GetApiData(activity, jobj.optString("auth_code"));

                                                }
                                            } catch (JSONException e) {
                                                // Malformed JSON is only printed; the progress view
                                                // is already hidden and the row stays.
                                                e.printStackTrace();
                                            }

                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable e) {
                                        mProgress.hide();
                                        // A transport failure shows the throwable's message, and
                                        // the row stays.
                                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();

                                    }
                                });
                            } else {
                                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
                            }

                        }


                    });
                    builder.show();

                }
            });

            // Tapping the row opens AnnounceDetailActivity with this row's AnnounceData under the
            // "data" extra.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, AnnounceDetailActivity.class);
                    intent.putExtra("data", data);
                    activity.startActivity(intent);

                }
            });


        }

        /**
         * Shows a toast and returns true to mark the click as handled.
         */
        public boolean onMenuItemClick(MenuItem menuItem) {

            Toast.makeText(activity, "onMenuItemClick", Toast.LENGTH_LONG).show();
            return true;
        }
    }
}
