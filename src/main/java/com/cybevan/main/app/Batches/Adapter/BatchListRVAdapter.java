/*
 * Shows batches in one of two row layouts chosen by the type string: cards that open details and
 * offer edit, duplicate and delete menus, or checkboxes for picking batches. Before starting
 * another screen, the tapped batch is stored in SharedPreference. The adapter keeps two list
 * references. batchList is what is displayed, and filterList is the full list from the
 * constructor, which the name filter searches to build a new batchList. A confirmed delete calls
 * the delete-batch API and, on success, removes the model from both lists. The listener gets row
 * counts after deletes and after each filtering pass.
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
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.cybevan.main.app.Batches.Activity.AddUpdateBatchActivity;
import com.cybevan.main.app.Batches.Activity.BatchDetailActivity;
import com.cybevan.main.app.Batches.Model.BatchListModel;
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

public class BatchListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private Activity activity;
    /**
     * Rows currently shown. Binding and getItemCount read this list, and every filtering pass
     * replaces it with that pass's result.
     */
    private List<BatchListModel> batchList;
    /**
     * Full list from the constructor, at first the very same object as batchList. Filtering always
     * searches this list, so clearing the query brings every batch back.
     */
    private List<BatchListModel> filterList;
    /**
     * Expected to be batch or batch_selection, which picks one row layout for every position; any
     * other value yields view type 0.
     */
    private String type;
    private NameFilter nameFilter;
    /**
     * Receives the row count after a successful delete and after each filtering pass.
     */
    private DeleteListener deleteListener;
    /**
     * Shown while a delete request is in flight and hidden on both response and failure.
     */
    private Progress mProgress;

    /**
     * The count is the number of rows still displayed after a delete, or the number of matches
     * after filtering.
     */
    public interface DeleteListener {
        void onDelete(int count);
    }

    public BatchListRVAdapter(Activity activity, List<BatchListModel> batchList, String type, DeleteListener deleteListener) {
        this.activity = activity;
        this.batchList = batchList;
        this.filterList = batchList;
        this.type = type;
        this.deleteListener = deleteListener;
        mProgress = new Progress(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 1 gets the card row; type 2, and any other value including 0, gets the checkbox
        // row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch, parent, false);
            return new ViewHolder1(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_selection, parent, false);
            return new ViewHolder2(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Position indexes the displayed list, so while a filter is active it refers to filtered
        // rows, not the full list.
        final BatchListModel data = batchList.get(position);

        if (itemViewType == 1) {
            final ViewHolder1 holder1 = (ViewHolder1) holder;
            holder1.batchNameTV.setText(data.getName());
            holder1.startDateTV.setText(data.getStartDate());
            holder1.catNameTv.setText(String.format("%s-%s", data.getCategory(), data.getCourse()));
            holder1.studentCountTV.setText(String.format("%s %s", data.getStudentCount(),
                    activity.getResources().getString(R.string.students)));

            // ColorGenerator derives the color from the name's hash, so a batch name gets the same
            // color on every bind; the rounded badge carries no text, only that color with corner
            // radius 10.
            int color = ColorGenerator.MATERIAL.getColor(data.getName());
            TextDrawable textDrawable = TextDrawable.builder().buildRoundRect("", color, 10);
            holder1.logoIV.setImageDrawable(textDrawable);


            holder1.myview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen is not handed the batch through the intent, so the model
                    // must be stored in SharedPreference before startActivity.
                    SharedPreference.getInstance().setBatchDetailData(data);
                    Intent intent = new Intent(activity, BatchDetailActivity.class);
                    activity.startActivity(intent);
                    SharedPreference.getInstance().putInt("student_count",0);
                }
            });

            // The admin menu with duplicate, edit and delete shows only when the stored is_admin
            // string is exactly 1.
            holder1.moreBtn.setVisibility(SharedPreference.getInstance().getString("is_admin").equals("1")?View.VISIBLE:View.GONE);
            // The faculty menu shows only when the logged-in user's is_expert value is 1;
            // TextUtils.isEmpty also covers a null value, which hides it.
            holder1.moreFacultyBtn.setVisibility(TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert())
                    || !SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1")?View.GONE:View.VISIBLE);

            holder1.moreFacultyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(activity, holder1.moreFacultyBtn);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            if (item.getItemId() == R.id.editIM) {

                                // Faculty can open the edit form only for batches whose isEdit
                                // flag is 1; otherwise a toast is shown and no screen opens.
                                if (data.getIsEdit().equals("1")) {
                                    SharedPreference.getInstance().setBatchDetailData(data);
                                    // The same screen opens for edit and duplicate; the two differ
                                    // only in the type extra, and both read the batch stored just
                                    // before.
                                    Intent intent = new Intent(activity, AddUpdateBatchActivity.class);
                                    intent.putExtra("type", "edit");
                                    activity.startActivity(intent);
                                } else {
                                    Toast.makeText(activity, "You have no permission to edit batch.", Toast.LENGTH_LONG).show();
                                }
                            }
                            // Returning false leaves the menu click unconsumed; the chosen action
                            // has already run by then.
                            return false;
                        }
                    });
                    popup.inflate(R.menu.batch_faculty_menu);
                    popup.getMenu();
                    popup.show();
                }
            });

            holder1.moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(activity, holder1.moreBtn);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.duplicateIM) {
                                SharedPreference.getInstance().setBatchDetailData(data);
                                Intent intent = new Intent(activity, AddUpdateBatchActivity.class);
                                intent.putExtra("type", "duplicate");
                                activity.startActivity(intent);
                            } else if (item.getItemId() == R.id.editIM) {
                                SharedPreference.getInstance().setBatchDetailData(data);
                                Intent intent = new Intent(activity, AddUpdateBatchActivity.class);
                                intent.putExtra("type", "edit");
                                activity.startActivity(intent);
                            } else if (item.getItemId() == R.id.deleteIM) {
                                // Nothing is sent to the server until the user confirms with the
                                // positive button.
                                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                                dialog.setTitle("Alert !");
                                dialog.setMessage("Are you sure, You want to delete this Batch ?");
                                dialog.setCancelable(true);
                                dialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        // Offline, no request is made and only a retry toast is
                                        // shown.
                                        if (Helper.isNetworkConnected(activity)) {
                                            mProgress.show();

                                            WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
                                            // Holds the tapped model for the callback. The
                                            // callback finds it again by identity, because its row
                                            // position may have changed while the request ran.
                                            final BatchListModel batchItem = data;

                                            apiService.API_DELETE_BATCH(data.getId()).enqueue(new Callback<JsonObject>() {
                                                @Override
                                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                                    mProgress.hide();
                                                    // A response without a body only hides the progress;
                                                    // the list stays unchanged.
                                                    if (response.body() != null) {
                                                        JsonObject data = response.body();
                                                        try {
                                                            JSONObject object = new JSONObject(data.toString());

                                                            // Success means the status field equals the string
                                                            // true. Any other value shows the server message and
                                                            // passes auth_code on to
                                                            // RetrofitResponse.GetApiData.
                                                            if (object.optString("status").equals("true")) {
                                                                Toast.makeText(activity, "Batch Deleted Successfully.", Toast.LENGTH_SHORT).show();
                                                                //remove from list and update adapter
                                                                int index = indexOfItem(batchList, batchItem);
                                                                // The model is removed from the displayed list
                                                                // first. For example, if rows A, B, C are shown and
                                                                // B is deleted, index is 1 and row 1 is animated
                                                                // out.
                                                                if (index >= 0) {
                                                                    batchList.remove(index);
                                                                    notifyItemRemoved(index);
                                                                }
                                                                // When no filter has replaced batchList, both names
                                                                // refer to one list and the removal above already
                                                                // covers the full list; otherwise the model is
                                                                // removed from filterList too, so it does not come
                                                                // back when the query is cleared.
                                                                if (filterList != batchList) {
                                                                    int sourceIndex = indexOfItem(filterList, batchItem);
                                                                    if (sourceIndex >= 0) {
                                                                        filterList.remove(sourceIndex);
                                                                    }
                                                                }
                                                                // Rebinds all rows so that positions and models
                                                                // captured by row listeners match the shortened
                                                                // list.
                                                                notifyDataSetChanged();

                                                                // Reports the rows still displayed, which is the
                                                                // filtered count while a filter is active.
                                                                deleteListener.onDelete(batchList.size());

                                                            } else {
                                                                Toast.makeText(activity, object.optString("message"), Toast.LENGTH_SHORT).show();

                                                                String authCode = object.optString("auth_code");
                                                                RetrofitResponse.GetApiData(activity, authCode);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                                    // Network failures hide the progress and show the
                                                    // throwable's message; the list stays unchanged.
                                                    mProgress.hide();
                                                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else {
                                            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                                dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = dialog.create();
                                alert.show();
                            }
                            return false;
                        }
                    });
                    popup.inflate(R.menu.batch_menu);
                    popup.getMenu();
                    popup.show();
                }
            });
        }

        if (itemViewType == 2) {
            ViewHolder2 viewHolder2 = (ViewHolder2) holder;
            viewHolder2.name.setText(data.getName());
            // The checkbox state comes from the model, so a recycled row shows each batch's own
            // selection rather than the previous row's.
            viewHolder2.batchCB.setChecked(batchList.get(position).isSelected());
            // The model rides along as the tag, so the click handler updates the object this box
            // was last bound to.
            viewHolder2.batchCB.setTag(batchList.get(position));
            viewHolder2.batchCB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    BatchListModel batchListModel = (BatchListModel) cb.getTag();
                    batchListModel.setSelected(cb.isChecked());
                    batchList.get(position).setSelected(cb.isChecked());
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the adapter's type string, never on the position, so every row
        // uses the same layout.
        if (type.equals("batch")) {
            return 1;
        } else if (type.equals("batch_selection")) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return batchList.size();
    }

    /**
     * Compares by reference rather than equals, so it finds the exact model that was tapped even
     * when another batch has equal fields; returns -1 when the model is absent.
     */
    private int indexOfItem(List<BatchListModel> list, BatchListModel item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the displayed list. After filtering, this holds the filtered rows and their
     * selection state.
     */
    public List<BatchListModel> getBatchList() {
        return batchList;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused on every later call.
        if (nameFilter == null) {
            nameFilter = new NameFilter();
        }

        return nameFilter;
    }

    class ViewHolder2 extends RecyclerView.ViewHolder {
        TextView name;
        CheckBox batchCB;

        ViewHolder2(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nameTV);
            batchCB = itemView.findViewById(R.id.batchCB);
        }
    }

    class NameFilter extends Filter {
        Filter.FilterResults results;

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            results = new Filter.FilterResults();

            // A null or empty query matches everything and returns filterList itself, so the
            // displayed list becomes the full list object again.
            if (constraint != null && constraint.length() > 0) {
                // Matching is a case-insensitive substring test on the name. For example, query
                // "ma" becomes "MA" and matches a batch named "Summer Math".
                String attemptfilterText = constraint.toString().toUpperCase();
                ArrayList<BatchListModel> tempList = new ArrayList<>();

                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getName().toUpperCase().contains(attemptfilterText)) {
                        // Each match is the same BatchListModel held in filterList, so changing the
                        // selection on a filtered row also changes the matching entry in filterList.
                        tempList.add(filterList.get(i));
                    }
                }

                results.count = tempList.size();
                results.values = tempList;
                // The match count goes out through the delete listener during the filtering pass,
                // before the results are published.
                deleteListener.onDelete(tempList.size());
            } else {
                results.count = filterList.size();
                results.values = filterList;
                deleteListener.onDelete(filterList.size());
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Replaces the displayed list with the result of this filtering pass and rebinds
            // every row.
            batchList = (ArrayList<BatchListModel>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Card row holder; myview is the whole row and takes the tap that opens the detail screen.
     */
    public static class ViewHolder1 extends RecyclerView.ViewHolder {
        CardView cardView;
        CardView rootLayout;
        View myview;
        RelativeLayout studentRL;
        TextView batchNameTV, startDateTV, catNameTv, studentCountTV;
        ImageView moreBtn, logoIV,moreFacultyBtn;

        ViewHolder1(@NonNull View itemView) {
            super(itemView);

            batchNameTV = itemView.findViewById(R.id.batchNameTV);
            startDateTV = itemView.findViewById(R.id.startDateTV);
            catNameTv = itemView.findViewById(R.id.catNameTv);
            studentCountTV = itemView.findViewById(R.id.studentCountTV);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            moreBtn = itemView.findViewById(R.id.moreBtn);
            moreFacultyBtn = itemView.findViewById(R.id.moreFacultyBtn);
            logoIV = itemView.findViewById(R.id.logoIV);
            studentRL = itemView.findViewById(R.id.studentRL);
            myview = itemView;
        }
    }
}
