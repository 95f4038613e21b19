/*
 * Shows one header row with course basics above one row per subject from examPrepItem, and turns a
 * tap on a subject row into a unit-data request. Position 0 is always the header, so getItemCount
 * adds one and each list row reads examPrepItem at position - 1. The row click listener writes
 * currentPosition and then calls API_GET_UNIT_DATA_FIRST, which reads that field. A successful
 * response is parsed with Gson into UnitData objects, and CourseActivity is opened with them.
 * Header and row images load asynchronously through Ion.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.Course_subject_master;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.Practice.Modal.UnitData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Const;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultipleStudyLayer1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    ArrayList<Course_subject_master> examPrepItem;
    /**
     * Index into examPrepItem of the last tapped row; it is valid only after a row click has set
     * it.
     */
    int currentPosition;
    Progress progress;
    /**
     * Skip_unit is passed on unchanged as the skip_unit extra when CourseActivity is started.
     */
    String Skip_unit = "", image = "", title = "";
    SinglestudyModel singleStudy;
    /**
     * Both are rebuilt on every successful response; unit ends up holding the last parsed element.
     */
    ArrayList<UnitData> unitData;
    UnitData unit;

    public MultipleStudyLayer1Adapter(Activity activity, ArrayList<Course_subject_master> examPrepItem, String Skip_unit, SinglestudyModel singleStudy, String image, String title) {

        this.singleStudy = singleStudy;
        this.examPrepItem = examPrepItem;
        this.activity = activity;
        this.Skip_unit = Skip_unit;
        this.image = image;
        this.title = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 comes from getItemViewType only for position 0. Inflating with a null parent
        // discards the layout root's own LayoutParams.
        if (viewType == 0) {

            View view = LayoutInflater.from(activity).inflate(R.layout.exam_prep_header1, null);
            return new SingleStudyHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.study_single_item, null);
            return new SingleStudyListHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 0) {

            SingleStudyHeaderHolder singleStudyHeaderHolder = (SingleStudyHeaderHolder) holder;
            singleStudyHeaderHolder.setData(singleStudy);
        } else {

            // Position 0 is the header, so list items are shifted by one
            SingleStudyListHolder singleStudyListHolder = (SingleStudyListHolder) holder;
            singleStudyListHolder.setData(examPrepItem.get(position - 1), position);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so 4 subjects give 5 rows and an empty list shows the
        // header alone.
        return examPrepItem.size() + 1;
    }

    public class SingleStudyHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View conceptsView;
        View videosView;
        View practiceView;
        View testView;
        TextView titleTV;
        ImageView courseIV;
        TextView subTitleTV;
        TextView leftTextTV;
        TextView rightTextTV;
        LinearLayout coursePanelLL;

        public SingleStudyHeaderHolder(View itemView) {
            super(itemView);
            leftTextTV = itemView.findViewById(R.id.videosCount);
            rightTextTV = itemView.findViewById(R.id.testCount);
            titleTV = itemView.findViewById(R.id.upperTitle);
            courseIV = itemView.findViewById(R.id.courseImageIcon);
            coursePanelLL = itemView.findViewById(R.id.coursePanelLL);

        }

        public void setData(SinglestudyModel data) {

            // The course panel is hidden on every bind, whatever the data holds.
            coursePanelLL.setVisibility(View.GONE);

            // getBasic() is dereferenced without a check, so the header model must carry basic
            // data.
            titleTV.setText(data.getBasic().getTitle());
            leftTextTV.setText(data.getBasic().getL_text());
            rightTextTV.setText(data.getBasic().getR_text());

            // Without an icon URL the placeholder is set at once. Otherwise Ion shows it while
            // loading, and the callback restores it on an error or a null bitmap.
            if (!TextUtils.isEmpty(data.getBasic().getImage_icon()))
                Ion.with(activity)
                        .load(data.getBasic().getImage_icon())
                        .withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder).asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if (e == null && result != null) {
                                    courseIV.setImageBitmap(result);
                                } else {
                                    courseIV.setImageResource(R.mipmap.thumbnail_placeholder);
                                }
                            }
                        });

            else
                courseIV.setImageResource(R.mipmap.thumbnail_placeholder);
        }

        @Override
        public void onClick(View v) {

            v.getId();
        }
    }

    public class SingleStudyListHolder extends RecyclerView.ViewHolder {
        ImageView textDrawable, forward;
        TextView title, counter;
        RecyclerView rvChapters;
        ImageView liveIV;
        CircleImageView logo;
        TextView subtitleTV;
        LinearLayout study_single_itemLL;

        public SingleStudyListHolder(View itemView) {
            super(itemView);

            textDrawable = itemView.findViewById(R.id.study_item_logoIV);
            forward = itemView.findViewById(R.id.forwardIV);
            liveIV = itemView.findViewById(R.id.liveIV);
            title = itemView.findViewById(R.id.study_item_titleTV);
            counter = itemView.findViewById(R.id.countTextTV);
            study_single_itemLL = itemView.findViewById(R.id.study_single_itemLL);

        }

        private Drawable changeBgColor(Drawable background, String colorCode) {

            if (!TextUtils.isEmpty(colorCode)) {
                // mutate() gives this drawable its own state, so the color filter does not tint
                // other views that share the same resource.
                background.mutate();
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse;
                // an empty or null code falls back to black.
                background.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_IN);
                return background;
            } else {
                background.mutate();
                background.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                return background;
            }
        }

        public void setData(Course_subject_master data, int position) {

            title.setText(data.getName());

            // Only the exact string "1" shows the live icon. Every branch sets visibility because
            // a recycled holder may still show the previous row's state.
            if (data.getIs_live() != null) {
                if (data.getIs_live().equals("1")) {
                    liveIV.setVisibility(View.VISIBLE);
                } else {
                    liveIV.setVisibility(View.GONE);
                }
            } else {
                liveIV.setVisibility(View.GONE);
            }

            // The round badge has a random background taken from Const.color at an index from 1 to
            // 6. Const.color therefore needs at least seven entries, and the color can change on
            // each rebind.
            TextDrawable drawable1 = TextDrawable.builder()
                    .beginConfig()
                    .textColor(activity.getResources().getColor(R.color.white))
                    .endConfig()
                    .buildRound(String.valueOf(position + 1), Const.color[new Random().nextInt(6) + 1]);

            // The tag records which item this holder shows, so the Ion callback can tell whether
            // the holder has been recycled before the image arrived.
            textDrawable.setTag(data);
            if (!TextUtils.isEmpty(data.getImage()))
                Ion.with(activity)
                        .load(data.getImage())
                        .withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder).asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                // If the holder was rebound to another item meanwhile, this stale
                                // result is dropped instead of overwriting the new row's image.
                                if (textDrawable.getTag() != data) {
                                    return;
                                }
                                if (e == null && result != null) {
                                    textDrawable.setImageBitmap(result);
                                } else {
                                    textDrawable.setImageResource(R.mipmap.thumbnail_placeholder);
                                }
                            }
                        });
            else
                textDrawable.setImageDrawable(drawable1);

            // The listener is replaced on every bind, so a tap always uses this holder's current
            // adapter position.
            study_single_itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition counts the header, so one is subtracted to index
                    // examPrepItem. The value is kept in a field and copied when the request is
                    // sent, so each response callback uses the row that was tapped for it.
                    currentPosition = getAdapterPosition() - 1;
                    API_GET_UNIT_DATA_FIRST();
                }
            });
        }
    }

    /**
     * Checks connectivity, shows a progress dialog, and requests unit data for the subject at
     * currentPosition along with the user id stored under "id". The parsed result is handed to
     * CourseActivity.
     */
    private void API_GET_UNIT_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {

            // A new dialog is created for each request. onResponse and onFailure each dismiss it, so
            // it closes on both paths.
            progress = new Progress(activity);
            progress.show();
            final int requestPosition = currentPosition;

            PostMCQ.getInstance();
            // Builds the WebInterface proxy on every call. The subject id is read from
            // examPrepItem before the request is queued.
            Call<JsonObject> unitDataCall = AppController.getRetrofitInstance().create(WebInterface.class)
                    .API_GET_UNIT_DATA_FIRST(examPrepItem.get(currentPosition).getId(), SharedPreference.getInstance().getString("id"));

            unitDataCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    progress.dismiss();

                    // A response with no body only closes the dialog; the user sees nothing else.
                    if (response.body() != null) {

                        JsonObject responseBody = response.body();

                        JSONObject jsonObject = null;
                        try {

                            // Re-parses the Gson tree as an org.json object. A missing status or
                            // data key then throws JSONException, which the outer catch logs.
                            jsonObject = new JSONObject(responseBody.toString());
                            Gson gson = new Gson();

                            Log.e("TAG", jsonObject.toString());

                            // status is compared as the string "true", so a boolean true in JSON
                            // also matches, since getString converts it.
                            if (jsonObject.getString("status").equals("true")) {

                                try {
                                    unitData = new ArrayList<>();

                                    JSONArray response_data = jsonObject.getJSONArray("data");

                                    // Each element of data becomes one UnitData; an empty array
                                    // still opens CourseActivity with an empty list.
                                    for (int i = 0; i < response_data.length(); i++) {

                                        unit = gson.fromJson(response_data.get(i).toString(), UnitData.class);

                                        unitData.add(unit);
                                    }

                                    Intent intent = new Intent(activity, CourseActivity.class);
                                    // The ArrayList goes in as a Serializable extra, so its
                                    // UnitData elements must serialize when the intent is sent.
                                    intent.putExtra("unit_data", unitData);
                                    intent.putExtra("skip_unit", Skip_unit);
                                    intent.putExtra("title", examPrepItem.get(requestPosition).getName());
                                    intent.putExtra("frag_type", "unit_chepter");
                                    // The subject id is saved to shared preferences before the
                                    // activity starts, so the next screen can read it.
                                    SharedPreference.getInstance().putString("subject_id", examPrepItem.get(requestPosition).getId());
                                    activity.startActivity(intent);

                                } catch (Exception e) {
                                    Log.e("Exception", "" + e);
                                }
                            } else {
                                // A non-true status passes auth_code to
                                // RetrofitResponse.GetApiData, then shows the server message.
                                // getString("message") throws if that key is absent.
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                ErrorCallBack(jsonObject.getString("message"), "https://admin.app.example/index.php/data_model/hierarchy/get_unit_chapter");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // Transport failures close the dialog and show the throwable's message as a
                    // short toast.
                    progress.dismiss();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // When offline, no dialog is shown and no request is made; only a long retry toast
            // appears.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the server's message as a short toast.
     */
    public void ErrorCallBack(String message, String url) {

        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header type; every other position is a subject row.
        return position == 0 ? 0 : 1;
    }
}
