/*
 * Lists the batches a student can be moved into. Tapping a batch name asks the server to move the
 * student from the currently stored batch to the tapped one. Each bind reloads the stored batch
 * into the shared oldBatchData field, and the network call later reads that field as the source
 * batch. On a successful reply the owning dialog is dismissed and the activity finished; otherwise
 * the server message is shown and its auth_code is handed to RetrofitResponse. A Progress overlay
 * is shown for the whole request and hidden on every reply or failure.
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

import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.StudentModel;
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

public class BatchShiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    List<BatchListModel> batchListModel;
    /**
     * The student being moved; its getStudentId supplies the first argument of the move request.
     */
    private final StudentModel studentData;
    Progress mProgress;
    /**
     * Dismissed only after a successful move, just before the activity is finished.
     */
    DialogInterface dialogInterface;
    /**
     * Source batch of the move, overwritten from SharedPreference on each bind, so all rows share
     * the last value read.
     */
    BatchListModel oldBatchData;

    public BatchShiftAdapter(Activity activity, List<BatchListModel> batchListModel_,StudentModel object,DialogInterface dialogInterface) {
        this.activity = activity;
        this.batchListModel = batchListModel_;
        this.studentData = object;
        this.dialogInterface=dialogInterface;
        mProgress = new Progress(activity);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.batch_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this adapter's ViewHolder.
        BatchListModel data = batchListModel.get(position);
        ViewHolder vh = (ViewHolder) holder;
        setData(data, vh, position);
    }

    private void setData(BatchListModel data, ViewHolder holder, int i) {
        oldBatchData = SharedPreference.getInstance().getBatchDetailData();
        // Serial numbers are 1-based, so position 0 shows 1.
        holder.srNo.setText(String.valueOf(i + 1));
        holder.batchName.setText(data.getName());

        // The delete control from the shared batch_list layout is hidden because rows here only
        // pick a target batch.
        holder.deleteTV.setVisibility(View.GONE);
        holder.batchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                API_MOVE_TO_BATCH(data);
            }
        });
    }

    private void API_MOVE_TO_BATCH(BatchListModel data) {
        if (Helper.isNetworkConnected(activity)) {
            mProgress.show();

            // Arguments are the student id, then the tapped (target) batch id, then the stored
            // (source) batch id.
            AppController.getRetrofitInstance().create(WebInterface.class)
                    .API_MOVE_TO_BATCH(studentData.getStudentId(),data.getId(),oldBatchData.getId())
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            mProgress.hide();
                            // A null body, as Retrofit gives for a non-2xx reply, skips all
                            // handling; the progress is already hidden above.
                            if (response.body() != null) {
                                JsonObject js = response.body();
                                try {

                                    // The Gson tree is re-parsed as org.json so that optString
                                    // returns an empty string for a missing key, which sends a
                                    // reply without status to the else branch.
                                    JSONObject jsonObject = new JSONObject(js.toString());
                                    if (jsonObject.optString("status").equals("true")) {
                                        dialogInterface.dismiss();
                                        activity.finish();
                                        Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                    } else {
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
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            // While offline no request is sent and only the retry message is shown.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return batchListModel.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView srNo, batchName, deleteTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            srNo = itemView.findViewById(R.id.srNo);
            batchName = itemView.findViewById(R.id.batchName);
            deleteTV = itemView.findViewById(R.id.deleteTV);

        }
    }
}
