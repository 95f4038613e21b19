/*
 * Shows one batch's pending join requests as rows with accept and reject buttons. Each button
 * sends a status update for that row's student to the server. Each row loads the student's profile
 * picture asynchronously and falls back to a round initial-letter drawable or a placeholder icon.
 * On a successful update the student is removed from the shared list and the number of requests
 * left is passed to DeleteListener. An accepted request also raises the stored student_count. One
 * Progress dialog, created in the constructor, is shown during every request and hidden when it
 * ends.
 */
package com.cybevan.main.app.Batches.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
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
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinRequestAdapter extends RecyclerView.Adapter<JoinRequestAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The caller's list, edited in place. A successful update removes the entry from this same
     * list, so the caller sees the removal too.
     */
    private List<StudentModel> studentList;
    /**
     * One dialog shared by all rows; it is shown before each request and hidden in both the
     * response and failure callbacks.
     */
    private Progress mProgress;
    /**
     * Supplies the batch id sent with every status update.
     */
    BatchListModel batchData;
    /**
     * Receives the number of requests still in the list after each successful update.
     */
    private DeleteListener deleteListener;

    public interface DeleteListener {
         void onDelete(int s);
    }

    public JoinRequestAdapter(Activity context, List<StudentModel> studentList, BatchListModel batchData, DeleteListener deleteListener) {
        this.activity = context;
        this.studentList = studentList;
        mProgress = new Progress(activity);
        this.batchData=batchData;
        this.deleteListener=deleteListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.setData(studentList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTV, mobileNoTV,
        acceptTV, rejectTV;
        ImageView moreBtn, profileImage;
        View myview;
        ImageView textImage;

        public ViewHolder(View view) {
            super(view);

            nameTV = (TextView) view.findViewById(R.id.nameTV);
            mobileNoTV = (TextView) view.findViewById(R.id.mobileTV);
            rejectTV = (TextView) view.findViewById(R.id.rejectTV);
            acceptTV = (TextView) view.findViewById(R.id.acceptTV);
            moreBtn = (ImageView) view.findViewById(R.id.moreBtn);
            profileImage = (ImageView) view.findViewById(R.id.profileImage);
            textImage = itemView.findViewById(R.id.textImage);


            myview = view;
        }

        public void setData(final StudentModel data, final int position) {

            // The item_student layout is shared with StudentsAdapter, so every binding hides the
            // more menu and forces accept and reject visible.
            moreBtn.setVisibility(View.GONE);
            rejectTV.setVisibility(View.VISIBLE);
            acceptTV.setVisibility(View.VISIBLE);

            // The student set as the tag lets the async callback detect a recycled row. If the row
            // was rebound to another student before the image arrived, the identity check fails
            // and the stale bitmap is dropped.
            profileImage.setTag(data);
            Ion.with(profileImage.getContext()).load(data.getProfilePicture()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    if (profileImage.getTag() != data) {
                        return;
                    }
                    // A null bitmap, as when the picture cannot be loaded, switches the row to the
                    // text avatar instead.
                    if(result!=null){
                        profileImage.setVisibility(View.VISIBLE);
                        textImage.setVisibility(View.GONE);
                        profileImage.setImageBitmap(result);
                    }else {
                        profileImage.setVisibility(View.GONE);
                        textImage.setVisibility(View.VISIBLE);
                        String name =data.getName();

                        // An empty name gets the placeholder icon; otherwise the upper-cased first
                        // letter is drawn on a color derived from the name.
                        if (!TextUtils.isEmpty(name) && name != null) {
                            //setting first letter of a name as profile picture
                            char ch = name.toUpperCase().charAt(0);
                            // pick a color derived from the name
                            int color = ColorGenerator.MATERIAL.getColor(name);

                            // create text circular drawable
                            TextDrawable drawable = TextDrawable.builder()
                                    .beginConfig()
                                    .textColor(Color.WHITE)
                                    .useFont(Typeface.DEFAULT)
                                    .toUpperCase()
                                    .endConfig()
                                    .buildRound(ch + "", color);
                            textImage.setImageDrawable(drawable);

                        } else
                            textImage.setImageResource(R.drawable.ic_user_place_holder);

                    }
                }
            });

            // A null name would throw here, so each StudentModel in the list needs a name.
            nameTV.setText(data.getName().trim());

            final String mobileNo = data.getMobile();
            mobileNoTV.setText(mobileNo);

            // Reject sends status "3" and accept sends "1". Both go through the same request, and
            // both remove the row on success.
            rejectTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        UPDATE_REQUEST(data,"3",position)  ;
                }
            });

            acceptTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        UPDATE_REQUEST(data,"1",position);
                }
            });
        }

        /**
         * Sends one student's new status with the batch id and, on success, drops that student
         * from the list. When offline it only shows a toast. The row is looked up again with
         * indexOf at response time, since rows above it may have been removed while the request
         * ran.
         */
        private void  UPDATE_REQUEST(StudentModel data,String status,int position) {
            if (Helper.isNetworkConnected(activity)) {
                mProgress.show();
                WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
                Call<JsonObject> call = webInterface.API_UPDATE_STUDENT_BATCH_STATUS(batchData.getId(), data.getId(),status);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        mProgress.hide();
                        // A null body, as on an HTTP error response, only hides the dialog and
                        // shows no message.
                        if (response.body() != null) {
                            JsonObject jsonObject = response.body();
                            try {
                                // The Gson object is re-parsed as an org.json JSONObject so
                                // optString can read it, giving "" for a missing field. Any status
                                // other than exactly "true" counts as failure.
                                JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                                String statusTxt = jsonObject1.optString("status");
                                if (statusTxt.equals("true")) {
                                    int index = studentList.indexOf(data);
                                    // indexOf gives -1 when the student is already gone, as when a
                                    // second tap's response arrives after the first removed the
                                    // row. Nothing is removed then, but the count is still
                                    // reported.
                                    if (index >= 0) {
                                        studentList.remove(index);
                                        notifyItemRemoved(index);
                                    }
                                    notifyDataSetChanged();
                                    // Reports the remaining size: with 3 requests, accepting or
                                    // rejecting one reports 2.
                                    deleteListener.onDelete(studentList.size());
                                    int studentCount=SharedPreference.getInstance().getInt("student_count");
                                    // Only acceptance adds to the stored count. With student_count
                                    // at 5, accepting stores 6 and rejecting leaves 5.
                                    if(status.equals("1")){
                                        SharedPreference.getInstance().putInt("student_count",studentCount+1);
                                    }
                                } else {
                                    Toast.makeText(activity, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                                    // The response's auth_code is passed to
                                    // RetrofitResponse.GetApiData together with the activity.
                                    RetrofitResponse.GetApiData(activity,jsonObject1.optString("auth_code"));
                                }
                            } catch (JSONException e) {
                                // A parse error is only logged; the list and the stored count stay
                                // unchanged.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A transport or conversion failure hides the dialog and shows the
                        // throwable's message.
                        mProgress.hide();
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

            }

        }

    }

}
