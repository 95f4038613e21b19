/*
 * Shows the members of one batch as StudentModel rows. Each row has a photo or initial-letter
 * avatar, a name, a mobile number visible only to admins, and a remove action visible to experts
 * or admins. Each bind loads the photo asynchronously with Ion and uses the view tag to drop
 * results that arrive after the holder was rebound. Tapping remove sends a status update for that
 * member in the adapter's batch; on success the member is taken out of the backing list and the
 * list refreshed. Otherwise the server message is shown and its auth_code passed to
 * RetrofitResponse.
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

public class FacultyListAdapter extends RecyclerView.Adapter<FacultyListAdapter.ViewHolder> {
    private Activity activity;
    private List<StudentModel> studentList;
    /**
     * The batch whose id is sent with every remove request from this list.
     */
    BatchListModel batchData;

    public FacultyListAdapter(Activity activity, List<StudentModel> studentList, BatchListModel model) {
        this.activity = activity;
        this.studentList = studentList;
        // mProgress is declared at the end of the class and created here from the activity, before
        // any row can start a request; all rows share this one overlay.
        mProgress = new Progress(activity);
        this.batchData = model;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(studentList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View myview;
        TextView nameTV, mobileNoTV, removeTV;
        ImageView moreBtn, profileImage, textImage;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            myview = itemView;

            nameTV = myview.findViewById(R.id.nameTV);
            mobileNoTV = myview.findViewById(R.id.mobileTV);
            removeTV = myview.findViewById(R.id.removeTV);
            moreBtn = myview.findViewById(R.id.moreBtn);

            profileImage = (ImageView) myview.findViewById(R.id.profileImage);
            textImage = (ImageView) itemView.findViewById(R.id.textImage);

        }

        public void setData(StudentModel data, int position) {
            // The more button is hidden on every row of this list.
            moreBtn.setVisibility(View.GONE);

            // && binds tighter than ||, so the test is (is_expert non-empty and "1") or is_admin
            // "1"; an admin sees remove even when is_expert is empty.
            if (!TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) &&
                    SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1") ||
                    SharedPreference.getInstance().getString("is_admin").equals("1")) {
                removeTV.setVisibility(View.VISIBLE);
            } else {
                removeTV.setVisibility(View.GONE);
            }

            // Tagging the view with this row's model lets the callback below detect that the
            // holder was recycled for another row before the image arrived.
            profileImage.setTag(data);
            Ion.with(profileImage.getContext()).load(data.getProfilePicture()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    // Identity comparison: a result loaded for a previous model is discarded so it
                    // cannot overwrite the current row's avatar.
                    if (profileImage.getTag() != data) {
                        return;
                    }
                    if (result != null) {
                        profileImage.setVisibility(View.VISIBLE);
                        textImage.setVisibility(View.GONE);
                        profileImage.setImageBitmap(result);
                    } else {
                        profileImage.setVisibility(View.GONE);
                        textImage.setVisibility(View.VISIBLE);
                        String fullName = data.getName();
                        if (TextUtils.isEmpty(fullName) || fullName == null) {
                            textImage.setImageResource(R.drawable.ic_user_place_holder);
                        } else {
                            // The first letter of the upper-cased name becomes the avatar text, so
                            // "xyz" gives "X". ColorGenerator.MATERIAL picks the color from the
                            // name, so the same name keeps the same color across rows and rebinds.
                            char upperCase = fullName.toUpperCase().charAt(0);
                            int color = ColorGenerator.MATERIAL.getColor(fullName);
                            TextDrawable textDrawable = TextDrawable.builder()
                                    .beginConfig()
                                    .textColor(Color.WHITE)
                                    .useFont(Typeface.DEFAULT)
                                    .toUpperCase()
                                    .endConfig()
                                    .buildRound(upperCase + "", color);
                            textImage.setImageDrawable(textDrawable);
                        }

                    }
                }
            });

            nameTV.setText(data.getName().trim());
            String teamNo = data.getMobile();


            // The mobile number is shown only when is_admin is "1"; experts who can remove members
            // still don't see it.
            if (SharedPreference.getInstance().getString("is_admin").equals("1")) {
                mobileNoTV.setVisibility(View.VISIBLE);
                mobileNoTV.setText(teamNo);
            } else {
                mobileNoTV.setVisibility(View.GONE);

            }

            removeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is requested by sending status "3" for this member of batchData.
                    UPDATE_REQUEST(data, "3", position);
                }
            });

        }

        private void UPDATE_REQUEST(StudentModel requestModel, String status, int position) {
            if (Helper.isNetworkConnected(activity)) {
                mProgress.show();

                // Arguments are the batch id, then the member id from getId, then the status.
                AppController.getRetrofitInstance().create(WebInterface.class)
                        .API_UPDATE_STUDENT_BATCH_STATUS(batchData.getId(), requestModel.getId(), status)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                mProgress.hide();
                                // A null body leaves the list unchanged; the progress overlay is
                                // already hidden.
                                if (response.body() != null) {
                                    JsonObject js = response.body();
                                    try {

                                        JSONObject jsonObject = new JSONObject(js.toString());
                                        if (jsonObject.optString("status").equals("true")) {
                                            // The row is found by its model when the reply
                                            // arrives, as earlier removals may have shifted it.
                                            // notifyItemRemoved animates the removal, and the full
                                            // refresh then rebinds the remaining rows.
                                            int index = studentList.indexOf(requestModel);
                                            if (index >= 0) {
                                                studentList.remove(index);
                                                notifyItemRemoved(index);
                                            }
                                            notifyDataSetChanged();
                                        } else {
                                            // When status is not "true", the row stays in the list
                                            // and only the server message and auth_code handling
                                            // follow.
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
                                // A network failure shows the throwable's message and leaves the
                                // list as it is.
                                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                // While offline no request is sent and the row stays in the list.
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }
        }
    }

    private Progress mProgress;
}
