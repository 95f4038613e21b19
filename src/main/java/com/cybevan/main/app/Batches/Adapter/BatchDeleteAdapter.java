/*
 * Lists the batches a student belongs to, each row showing a serial number, the batch name and a
 * delete control. Tapping delete sends the student id, the batch id and status "2" through
 * API_ACTIVE_INACTIVE_STUDENT behind a progress dialog. On success the adapter shows a toast,
 * removes the row from the list it was given and tells DeleteListener how many rows are left.
 */
package com.cybevan.main.app.Batches.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Batches.Model.BatchListForDelete;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BatchDeleteAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    List<BatchListForDelete> batchListForDeletes;
    String student_id;
    DeleteListener deleteListener;
    /**
     * Created once in the constructor and shared by every request from this list.
     */
    Progress mProgress;
    DialogInterface dialogInterface;

    public BatchDeleteAdapter(Activity activity, List<BatchListForDelete> batchListForDeletes, DialogInterface dialogInterface, String student_id, DeleteListener deleteListener) {
        this.activity = activity;
        this.batchListForDeletes = batchListForDeletes;
        this.student_id = student_id;
        this.dialogInterface = dialogInterface;
        this.deleteListener = deleteListener;
        mProgress = new Progress(activity);
    }

    /**
     * The shown call passes the number of batches left after a removal, not a row position.
     */
    public interface DeleteListener{
        void onDelete(int position);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.batch_list, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        setData(batchListForDeletes.get(position), (ViewHolder) holder, position);
    }

    private void setData(BatchListForDelete data, ViewHolder holder,  final int position) {
        // Serial numbers count from 1 at the bound position, so row 0 shows "1".
        holder.srNo.setText(String.valueOf(position+1));
        holder.batchName.setText(data.getName());
        holder.deleteTV.setVisibility(View.VISIBLE);
        // The click handler is replaced on each bind, so a recycled row deletes the batch it now
        // shows.
        holder.deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DELETE_TO_BATCH("2",data,student_id,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return batchListForDeletes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView srNo,batchName, deleteTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            srNo = itemView.findViewById(R.id.srNo);
            batchName = itemView.findViewById(R.id.batchName);
            deleteTV = itemView.findViewById(R.id.deleteTV);
        }
    }
    /**
     * status picks the toast wording: "0" reads inactive, "1" reads active, and any other value,
     * including the "2" sent on delete, reads delete and lowers the stored student_count by one,
     * so 5 becomes 4. Without a connection only a toast is shown.
     */
    private void DELETE_TO_BATCH(String status, BatchListForDelete data, String student_id, int position) {
        if (Helper.isNetworkConnected(activity)) {
            mProgress.show();
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_ACTIVE_INACTIVE_STUDENT(student_id, data.getId(), status);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    mProgress.hide();
                    // An empty body hides the progress and changes nothing else.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            if (object.optString("status").equals("true")) {
                                String stringStatus="";
                                if (status.equals("0")) {
                                    stringStatus = " inactive";
                                } else if (status.equals("1")) {
                                    stringStatus = " active";
                                } else {
                                    int count = SharedPreference.getInstance().getInt("student_count");
                                    SharedPreference.getInstance().putInt("student_count", count - 1);
                                    stringStatus = " delete";

                                }
                                Toast.makeText(activity, data.getName() + stringStatus + " successfully", Toast.LENGTH_SHORT).show();
                                // The row is found by its model, as earlier removals may have
                                // shifted it. notifyDataSetChanged then rebinds every row, so the
                                // serial numbers pick up shifted positions.
                                int index = batchListForDeletes.indexOf(data);
                                if (index >= 0) {
                                    // Removal changes the list the caller passed in, so the caller
                                    // sees the shorter list too.
                                    batchListForDeletes.remove(index);
                                    notifyItemRemoved(index);
                                }
                                notifyDataSetChanged();
                                deleteListener.onDelete(batchListForDeletes.size());
                            } else {
                                // On a status other than "true" the server message is shown,
                                // auth_code goes to RetrofitResponse.GetApiData, and the row
                                // stays.
                                Toast.makeText(activity, object.optString("message"), Toast.LENGTH_SHORT).show();
                                RetrofitResponse.GetApiData(activity, object.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    mProgress.hide();
                    // On failure the row stays and the throwable's message is toasted.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }
}
