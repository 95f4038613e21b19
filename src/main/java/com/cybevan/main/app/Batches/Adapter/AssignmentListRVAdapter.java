/*
 * Shows a batch's assignments in a RecyclerView and lets the user search them by topic, narrow
 * them by submission date, open one, and edit or delete it. The adapter keeps the full list in
 * filterList and the rows on screen in assignmentList. Both filters build a result from the full
 * list, or for the name search from the date filter's result, and swap it into assignmentList.
 * Each row stores its assignment in the SharedPreference singleton before opening the detail or
 * edit screen. A delete calls the server, then removes the row by id from each of the three lists
 * and reports the new count through DeleteListener, which also hears the count after every filter
 * pass.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.cybevan.main.app.Batches.Activity.AddAssignmentActivity;
import com.cybevan.main.app.Batches.Activity.AssignmentDetailActivity;
import com.cybevan.main.app.Batches.Model.AssignmentListModel;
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

/**
 * Implements Filterable so a search box can drive getFilter(); date filtering is reached through
 * getDateFilter instead.
 */
public class AssignmentListRVAdapter extends RecyclerView.Adapter<AssignmentListRVAdapter.ViewHolder> implements Filterable {

    /**
     * Rows currently displayed; getItemCount and onBindViewHolder read it, and both filters
     * replace it with their result lists.
     */
    private List<AssignmentListModel> assignmentList;
    /**
     * Full list given at construction and the source both filters search; it is never reassigned,
     * and only the delete path shrinks it.
     */
    private List<AssignmentListModel> filterList;
    private Activity activity;
    private NameFilter nameFilter;
    /**
     * Stays null until getDateFilter is first called, and nothing here sets it back to null; while
     * it is non-null, name searches run inside its result.
     */
    private DateFilter dateFilter;

    /**
     * Told the displayed row count after each filter pass and after a successful delete.
     */
    private DeleteListener deleteListener;
    private Progress mProgress;

    /**
     * Both list fields start as the same object, so until a filter runs, removing from one removes
     * from the other.
     */
    public AssignmentListRVAdapter(Activity activity, List<AssignmentListModel> assignmentList, DeleteListener deleteListener){
        this.activity = activity;
        this.assignmentList = assignmentList;
        filterList = assignmentList;
        this.deleteListener = deleteListener;
        mProgress = new Progress(activity);
    }

    @NonNull
    @Override
    public AssignmentListRVAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assignment,parent, false);
        return new AssignmentListRVAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AssignmentListRVAdapter.ViewHolder holder, int position) {
        holder.setAssginmentData(assignmentList.get(position));
    }

    @Override
    public int getItemCount() {
        return assignmentList.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every search through getFilter goes through the same
        // NameFilter.
        if (nameFilter == null) {
            nameFilter = new NameFilter();
        }
        return nameFilter;
    }
    /**
     * A new DateFilter is built on each call, and its constructor filters at once and swaps the
     * displayed list, so the returned Filter does not need to be run. A partial string shows only
     * rows whose submission date contains it; an empty or null string restores the full list.
     */
    public Filter getDateFilter(String date) {
        dateFilter = new DateFilter(date);

        return dateFilter;
    }
    /**
     * Ids are compared as strings, so the match works on the copies the filters make as well as on
     * the originals, whatever the id type is. Only the first match is removed. Example: ids 4, 7,
     * 9 and a data id of 7 remove index 1 and return 1; a null list or no match returns -1.
     */
    private int removeById(List<AssignmentListModel> list, AssignmentListModel data) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (String.valueOf(list.get(i).getId()).equals(String.valueOf(data.getId()))) {
                list.remove(i);
                return i;
            }
        }
        return -1;
    }
    /**
     * Holds one row's views; findViewById runs once per holder rather than on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        View myView;
        TextView assignmentTopicTV, sub_dateTV, sub_byTV;
        ImageView logoIv, moreBtn;
        public ViewHolder(@NonNull View myView){
            super(myView);
            assignmentTopicTV = myView.findViewById(R.id.assignmentTopicTV);
            sub_dateTV = myView.findViewById(R.id.sub_dateTV);
            sub_byTV = myView.findViewById(R.id.sub_byTV);
            logoIv = myView.findViewById(R.id.logoIv);
            moreBtn = myView.findViewById(R.id.moreBtn);
            this.myView = myView;
        }
        /**
         * Called on every bind, so both click listeners are set again each time and capture this
         * row's current assignment, not one from an earlier bind of a recycled holder.
         */
        void setAssginmentData(final AssignmentListModel data){
            assignmentTopicTV.setText(data.getTopic());
            sub_dateTV.setText(data.getSubmissionDate());
            sub_byTV.setText(String.format("Submitted By : %s", data.getSubmitted_by()));
            // ColorGenerator derives the colour from the topic, so rows with the same topic always
            // get the same tile colour; the tile has no text and a corner radius of 10.
            int color = ColorGenerator.MATERIAL.getColor(data.getTopic());
            TextDrawable drawable = TextDrawable.builder().buildRoundRect("",color,10);
            logoIv.setImageDrawable(drawable);
            myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the assignment through the SharedPreference
                    // singleton, not intent extras, so it has to be stored before startActivity.
                    SharedPreference.getInstance().setAssignmentDetailData(data);
                    Intent intent = new Intent(activity, AssignmentDetailActivity.class);
                    activity.startActivity(intent);
                }
            });
            // Edit/delete menu is only for admins, or experts on batches that allow assignments
            moreBtn.setVisibility((SharedPreference.getInstance().getString("is_admin").equals("1") ||
                    (SharedPreference.getInstance().getBatchDetailData().getIsAssignment().equals("1") &&
                    !TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) &&
                            SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1"))) ? View.VISIBLE : View.GONE);
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh popup is built on each tap, anchored to the button; its listener is
                    // attached before the menu is inflated and shown.
                    PopupMenu popupMenu = new PopupMenu(activity, moreBtn);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.editIM:
                                    // Edit uses the same shared-preference hand-off and tells
                                    // AddAssignmentActivity through the type extra that it is
                                    // editing rather than adding.
                                    SharedPreference.getInstance().setAssignmentDetailData(data);
                                    Intent intent = new Intent(activity, AddAssignmentActivity.class);
                                    intent.putExtra("type", "edit");
                                    activity.startActivity(intent);
                                    return true;
                                case R.id.deleteIM:
                                    // Nothing is sent until the user confirms; cancelling, or
                                    // dismissing the dialog, only closes it.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle("Alert !")
                                            .setMessage("Are you sure, You want to delete this Assignment ?")
                                            .setCancelable(true)
                                            .setPositiveButton(R.string.delete,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                            // With no connection no request is made and only a
                                                            // toast is shown.
                                                            if (Helper.isNetworkConnected(activity)){
                                                                // Shown before the request and hidden in both
                                                                // onResponse and onFailure, so the spinner ends
                                                                // however the call completes.
                                                                mProgress.show();
                                                                AppController.getRetrofitInstance().create(WebInterface.class).API_DELETE_ASSIGNMENT(data.getId()).enqueue(new Callback<JsonObject>() {
                                                                    @Override
                                                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                                                        mProgress.hide();
                                                                        // A null body, such as on a non-2xx status in
                                                                        // Retrofit, ends the call with only the spinner
                                                                        // hidden and no list changed.
                                                                        if (response.body()!=null){
                                                                            try {
                                                                                JsonObject josnResp = response.body();
                                                                                // The Gson object is re-parsed as an org.json object
                                                                                // so status, message and auth_code can be read with
                                                                                // optString, which returns a default instead of
                                                                                // throwing when a key is missing.
                                                                                JSONObject jsonObject = new JSONObject(josnResp.toString());
                                                                                if (jsonObject.optString("status").equals("true")){
                                                                                    Toast.makeText(activity, "Assginment deleted successfully.", Toast.LENGTH_SHORT).show();
                                                                                    // The row is found by its id when the response
                                                                                    // arrives, so it follows any earlier removals. It
                                                                                    // also leaves filterList and the date-filtered list.
                                                                                    int removed = removeById(assignmentList, data);
                                                                                    removeById(filterList, data);
                                                                                    if (dateFilter != null) {
                                                                                        removeById(dateFilter.filtered(), data);
                                                                                    }
                                                                                    // removed is the row's position in the displayed
                                                                                    // list, or -1 when a filter keeps the row out of
                                                                                    // view, in which case no item removal is signalled.
                                                                                    if (removed != -1) {
                                                                                        notifyItemRemoved(removed);
                                                                                    }
                                                                                    notifyDataSetChanged();
                                                                                    // Reports the displayed count after removal, not the
                                                                                    // size of the full list.
                                                                                    deleteListener.onDelete(assignmentList.size());

                                                                                }else {
                                                                                    // On any status other than "true" the server's
                                                                                    // message is shown and its auth_code passed to
                                                                                    // RetrofitResponse.GetApiData; no list is changed.
                                                                                    Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                                                                    RetrofitResponse.GetApiData(activity,jsonObject.optString("auth_code"));
                                                                                }
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }

                                                                        }

                                                                    }

                                                                    @Override
                                                                    public void onFailure(Call<JsonObject> call, Throwable t) {
                                                                        mProgress.hide();
                                                                        // On a network or conversion failure the Throwable's
                                                                        // message is shown and every list is left unchanged.
                                                                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                            }else {
                                                                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
                                                            }


                                                        }
                                                    })
                                            .setNegativeButton(R.string.cancel,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                    builder.create().show();
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popupMenu.inflate(R.menu.assignment_menu);
                    popupMenu.getMenu();
                    popupMenu.show();
                }
            });
        }
    }
    /**
     * Receives a row count; the name filter, the date filter and the delete path all call it.
     */
    public interface DeleteListener{
        void onDelete(int listSize);
    }

    /**
     * Searches topics case-insensitively: the query and each topic are upper-cased and matched as
     * a substring. Example: the query "alg" becomes "ALG" and matches a topic "Linear Algebra".
     */
    class NameFilter extends Filter {
        FilterResults results;
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            results = new FilterResults();
            // With a date filter on this list, the search runs inside the date-filtered list.
            // Without one it runs over the full filterList. (The shared "dateFilterApplied" flag
            // is also set and cleared by the announcements' date filter, so it is not read here.)
            boolean dateFilterApplied = dateFilter != null;
            if(dateFilterApplied){
                // The source is the date filter's current result, so a search narrows what the
                // date filter already shows.
                List<AssignmentListModel> assignmentList = dateFilter != null
                        ? (List<AssignmentListModel>) dateFilter.results.values : AssignmentListRVAdapter.this.assignmentList;
                if (constraint != null && constraint.length() > 0) {
                    constraint = constraint.toString().toUpperCase();
                    ArrayList<AssignmentListModel> filters = new ArrayList<>();
                    for (int i = 0; i < assignmentList.size(); i++) {
                        if (assignmentList.get(i).getTopic().toUpperCase().contains(constraint)) {
                            // Matches are copied into new model objects, so a search result shares
                            // no items with its source list; this is why deletes find rows by id.
                            AssignmentListModel filterBatch = new AssignmentListModel(assignmentList.get(i).getId(),
                                    assignmentList.get(i).getTopic(),
                                    assignmentList.get(i).getAssignmentMarks(),
                                    assignmentList.get(i).getSubmitted_by(),
                                    assignmentList.get(i).getSubmission_on(),
                                    assignmentList.get(i).getDescription(),
                                    assignmentList.get(i).getSms_status(),
                                    assignmentList.get(i).getSubmission_sms_status(),
                                    assignmentList.get(i).getStudent_id(),
                                    assignmentList.get(i).getAttachment(),
                                    assignmentList.get(i).getCreatedDate());
                            filters.add(filterBatch);
                        }
                    }
                    results.count = filters.size();
                    results.values = filters;
                    // The listener hears the match count as soon as filtering finishes, before
                    // publishResults swaps the displayed list.
                    deleteListener.onDelete(filters.size());
                } else {
                    // An empty or null query returns the source list object itself rather than a
                    // copy, so a later delete affects both at once.
                    results.count = assignmentList.size();
                    results.values = assignmentList;
                    deleteListener.onDelete(assignmentList.size());
                }
            }
            else{
                // Without a date filter the search starts from filterList each time, so an earlier
                // search never narrows a later one.
                if (constraint != null && constraint.length() > 0) {
                    constraint = constraint.toString().toUpperCase();
                    ArrayList<AssignmentListModel> filters = new ArrayList<>();
                    for (int i = 0; i < filterList.size(); i++) {
                        if (filterList.get(i).getTopic().toUpperCase().contains(constraint)) {
                            AssignmentListModel filterBatch = new AssignmentListModel(filterList.get(i).getId(),
                                    filterList.get(i).getTopic(),
                                    filterList.get(i).getAssignmentMarks(),
                                    filterList.get(i).getSubmitted_by(),
                                    filterList.get(i).getSubmission_on(),
                                    filterList.get(i).getDescription(),
                                    filterList.get(i).getSms_status(),
                                    filterList.get(i).getSubmission_sms_status(),
                                    filterList.get(i).getStudent_id(),
                                    filterList.get(i).getAttachment(),
                                    filterList.get(i).getCreatedDate());

                            filters.add(filterBatch);
                        }
                    }
                    results.count = filters.size();
                    results.values = filters;
                    deleteListener.onDelete(filters.size());
                } else {
                    // As above, an empty query hands back filterList itself, making the displayed
                    // list and the full list one object again.
                    results.count = filterList.size();
                    results.values = filterList;
                    deleteListener.onDelete(filterList.size());
                }
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after filtering and replaces the displayed list with the
            // result; filterList stays whole so the next search starts from all rows.
            assignmentList = (ArrayList<AssignmentListModel>) results.values;
            notifyDataSetChanged();
        }
    }
    /**
     * Narrows rows to those whose submission date contains a given string; the work is done once,
     * in the constructor, not through Filter.filter.
     */
    class DateFilter extends Filter {
        FilterResults results;
        /**
         * Result of this filter's single pass; the delete path removes from it so later name
         * searches no longer see a deleted row.
         */
        List<AssignmentListModel> filtered() {
            return (List<AssignmentListModel>) results.values;
        }
        /**
         * Date matching happens in myPerformFiltering, so these Filter hooks do no work.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

        }
        protected FilterResults myPerformFiltering(String date) {
            results = new FilterResults();
            if (date != null && date.length() > 0) {
                ArrayList<AssignmentListModel> filters = new ArrayList<>();
                // Always scans filterList, so a new date replaces the previous date filter and any
                // name search instead of narrowing them.
                for (int i = 0; i < filterList.size(); i++) {
                    // Rows without a submission date never match.
                    if (filterList.get(i).getSubmissionDate()!=null && filterList.get(i).getSubmissionDate().contains(date)) {
                        AssignmentListModel filterBatch = new AssignmentListModel(filterList.get(i).getId(),
                                filterList.get(i).getTopic(),
                                filterList.get(i).getAssignmentMarks(),
                                filterList.get(i).getSubmitted_by(),
                                filterList.get(i).getSubmission_on(),
                                filterList.get(i).getDescription(),
                                filterList.get(i).getSms_status(),
                                filterList.get(i).getSubmission_sms_status(),
                                filterList.get(i).getStudent_id(),
                                filterList.get(i).getAttachment(),
                                filterList.get(i).getCreatedDate());

                        filters.add(filterBatch);
                    }
                }

                results.count = filters.size();
                results.values = filters;
                // Like the name filter, the listener hears the match count before the displayed
                // list is replaced.
                deleteListener.onDelete(filters.size());
            } else {
                // With an empty or null date the result is filterList itself, which restores every
                // row while dateFilter stays set.
                results.count = filterList.size();
                results.values = filterList;
                deleteListener.onDelete(filterList.size());
            }
            return results;
        }
        // Filters synchronously on construction and applies the result right away
        DateFilter(String date){
            // Must run before the next line, which reads the results this call stores.
            myPerformFiltering(date);
            assignmentList = (ArrayList<AssignmentListModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
