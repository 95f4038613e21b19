/*
 * Shows one video from a list handed in through arguments, with its title, description and
 * thumbnail, plays it in the player that matches its type, and gathers a rating through a bottom
 * sheet. The arguments are read in onCreate, the views are bound in onCreateView, and the list is
 * wired to the adapter and header in onViewCreated, so each stage relies on the one before it. The
 * feedback sheet's views are stored in fields and rebound each time the sheet opens. The onClick
 * method serves the header, the sheet's rating rows and its submit button, and the chosen rating
 * is kept in point until API_VIDEO_FEEDBACK sends it.
 */
package com.cybevan.main.app.Practice.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.Vimeo.VimeoPlayer;
import com.cybevan.main.app.Feeds.Activity.YouTubeVideoPlayer;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Adapter.VideoExamPrepAdapter;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs a CourseActivity host, since onViewCreated casts the activity to read its toolbar and
 * contentType.
 */
public class VideoExamPrep extends MainFragment implements View.OnClickListener {
    ArrayList<Video> videoArrayList;
    Activity activity;
    RecyclerView videoRecyclerView;
    VideoExamPrepAdapter videoExamPrepAdapter;
    /**
     * Index of the shown video in videoArrayList; it selects the header content, the tag on the
     * player area and the id sent with feedback.
     */
    int position;
    RelativeLayout videoplayerRL;
    LinearLayout feedbackRl;
    ImageView videoImageIV,backIV,crossimageIV;
    TextView title,subtitle,messageTV;
    /**
     * Rebuilt each time the feedback row is tapped, so the sheet views below always point at the
     * latest dialog.
     */
    BottomSheetDialog dialog;
    LinearLayout goodLL,badLL,greatLL;
    CircleImageView badIV,goodIV,greatIV;
    Button submitBtn;
    EditText feedbackET;
    /**
     * Rating chosen in the sheet: 1 bad, 2 good, 3 great; stays 0 until a row is tapped.
     */
    int point;
    public VideoExamPrep() {
        // Required empty public constructor
    }

    /**
     * The list travels as a Serializable in the arguments bundle and is read back in onCreate, so
     * Video must be serializable.
     */
    public static VideoExamPrep newInstance(ArrayList<Video> videoArrayList,int position) {
        VideoExamPrep fragment = new VideoExamPrep();
        Bundle args = new Bundle();
        args.putSerializable("data",videoArrayList);
        args.putInt("position",position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_video_exam_prep, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds only the fragment's own views; the feedback sheet's views are looked up later, when
     * the sheet is created.
     */
    private void initView(View view) {
        videoRecyclerView=view.findViewById(R.id.ibt_frag_watch_RV);
        feedbackRl=view.findViewById(R.id.feedbackRL);
        title=view.findViewById(R.id.ibt_frag_watch_title);
        backIV=view.findViewById(R.id.backIV);
        subtitle=view.findViewById(R.id.ibt_frag_watch_subtitle);
        videoImageIV=view.findViewById(R.id.video_image);
        videoplayerRL=view.findViewById(R.id.videoplayerRL);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((CourseActivity)activity).toolbar.setVisibility(View.GONE);
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the whole list, the host's contentType and the current index.
        videoExamPrepAdapter=new VideoExamPrepAdapter(activity,videoArrayList,((CourseActivity)activity).contentType,position);
        videoRecyclerView.setAdapter(videoExamPrepAdapter);
        setData(position);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        videoplayerRL.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        // The tag carries the Video that onClick reads to pick a player; it is set once, for the
        // item at position.
        videoplayerRL.setTag(videoArrayList.get(position));
    }

    /**
     * Fills the header from the item at pos; if its thumbnail URL is empty, no load starts and the
     * image view keeps whatever it already shows.
     */
    public void setData(int pos)
    {
        title.setText(videoArrayList.get(pos).getTitle());
        subtitle.setText(videoArrayList.get(pos).getDescription());
        if (!TextUtils.isEmpty(videoArrayList.get(pos).getThumbnail_url())) {
            // Ion loads the bitmap off the main thread, showing the placeholder while loading and
            // the same drawable on error.
            Ion.with(activity).load(videoArrayList.get(pos).getThumbnail_url()).withBitmap()
                    .error(R.drawable.landscape_placeholder)
                    .placeholder(R.drawable.landscape_placeholder)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            // The bitmap is only applied on success with a non-null result, so a
                            // failed load leaves the error drawable in place.
                            if (e == null) {
                                if (result != null) {
                                    videoImageIV.setImageBitmap(result);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view callbacks, so activity, the list and position are ready when
        // onViewCreated uses them.
        activity=getActivity();
        videoArrayList=new ArrayList<>();
        // Without arguments the list stays empty and position stays 0, so get(position) in
        // onViewCreated depends on the arguments being set.
        if(getArguments()!=null){
            videoArrayList=(ArrayList<Video>)getArguments().getSerializable("data");
            position=getArguments().getInt("position");
        }
    }

    /**
     * Sends the user id, the current video's id, the rating as text and the stored main_id;
     * without a connection it only shows a retry toast.
     */
    private void API_VIDEO_FEEDBACK() {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call;

            PostMCQ.getInstance();

            call = webInterface.API_VIDEO_FEEDBACK(SharedPreference.getInstance().getLoggedInUser().getId(),
                    videoArrayList.get(position).getId(),
                    String.valueOf(point),
                    SharedPreference.getInstance().getString("main_id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        JSONObject jsonObject = null;
                        try {
                            // Re-parses Gson's JsonObject as an org.json JSONObject so that
                            // optString can be used, which returns an empty string for missing
                            // keys.
                            jsonObject = new JSONObject(object.toString());
                            new Gson();
                            Log.e("TAG", jsonObject.toString());
                            // Success is the string "true" in status; only then is the sheet
                            // dismissed, so on any other reply it stays open for another try.
                            if (jsonObject.optString("status").equals("true")) {
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            } else {
                                // On failure the auth_code is passed to
                                // RetrofitResponse.GetApiData first, and then the message goes to
                                // ErrorCallBack.
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));

                                // getString throws when message is absent; the catch below prints
                                // that and nothing is shown to the user.
                                ErrorCallBack(jsonObject.getString("message"), "https://api.example/index.php/data_model/courses/exam/video_feedback");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport errors show the throwable's message; a response with a null body,
                    // such as a non-2xx reply, is passed over without any message.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.videoplayerRL:
                 Video video= (Video) view.getTag();
                 // Type "0" streams the file URL, "1" opens the YouTube player with an id taken
                 // from the URL, "2" and "3" open the Vimeo player; any other type does nothing.
                 if(video.getVideo_type().equals("0"))
                 {
                     Helper.GoToVideoActivity(activity,video.getFile_url(),"stream");
                 }
                 if(video.getVideo_type().equals("1"))
                 {
                     Intent intent=new Intent(activity, YouTubeVideoPlayer.class);
                     intent.putExtra("youtube_id",Helper.youtubevalidation(video.getFile_url()));
                     startActivity(intent);
                 }
                 if(video.getVideo_type().equals("2")||video.getVideo_type().equals("3"))
                 {
                     Intent intent=new Intent(activity, VimeoPlayer.class);
                     // The Vimeo id is the fourth segment after splitting on "/", so the URL must
                     // have at least three slashes or indexing throws.
                     intent.putExtra("vimeo_id",video.getFile_url().split("/")[3]);
                     startActivity(intent);
                 }

                 break;
            case R.id.feedbackRL:
                // Each open builds a fresh dialog whose rows are clickable again, so earlier locks
                // from a previous rating do not carry over.
                dialog = new BottomSheetDialog(activity);
                dialog.setContentView(R.layout.dialog_video_feedback);
                dialog.setCanceledOnTouchOutside(false);
                messageTV = dialog.findViewById(R.id.messageTV);
                badIV = dialog.findViewById(R.id.badIV);
                goodIV = dialog.findViewById(R.id.goodIV);
                greatIV = dialog.findViewById(R.id.greatIV);
                crossimageIV = dialog.findViewById(R.id.crossimageIV);
                badLL = dialog.findViewById(R.id.badRL);
                goodLL = dialog.findViewById(R.id.goodRL);
                greatLL = dialog.findViewById(R.id.greatRL);
                submitBtn= dialog.findViewById(R.id.btn_submit);
                feedbackET= dialog.findViewById(R.id.feedbackVideoET);
                // The rating rows and submit button go back through this same onClick, dispatched
                // by view id.
                greatLL.setOnClickListener(this);
                goodLL.setOnClickListener(this);
                badLL.setOnClickListener(this);
                submitBtn.setOnClickListener(this);
                crossimageIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                break;

            case R.id.badRL:
                // Choosing a rating turns the other two rows off, so within one sheet the first
                // choice cannot be changed.
                goodLL.setClickable(false);
                greatLL.setClickable(false);
                point=1;
                // The text box, submit button and message appear only after a rating is chosen, so
                // point is 1–3 whenever submit can be tapped.
                feedbackET.setVisibility(View.VISIBLE);
                submitBtn.setVisibility(View.VISIBLE);
                messageTV.setVisibility(View.VISIBLE);
                messageTV.setText(getResources().getString(R.string.badText));
                setBorderColor(0);
                break;
            case R.id.goodRL:
                badLL.setClickable(false);
                greatLL.setClickable(false);
                feedbackET.setVisibility(View.VISIBLE);
                point=2;
                submitBtn.setVisibility(View.VISIBLE);
                messageTV.setVisibility(View.VISIBLE);
                messageTV.setText(getResources().getString(R.string.goodText));
                setBorderColor(1);
                break;
            case R.id.greatRL:
                goodLL.setClickable(false);
                badLL.setClickable(false);
                feedbackET.setVisibility(View.VISIBLE);
                point=3;
                submitBtn.setVisibility(View.VISIBLE);
                messageTV.setVisibility(View.VISIBLE);
                messageTV.setText(getResources().getString(R.string.greatText));
                setBorderColor(2);
                break;
            case R.id.btn_submit:
                // The typed text must be non-blank after trimming before the request goes out.
                if(TextUtils.isEmpty(feedbackET.getText().toString().trim()))
                {
                    Toast.makeText(activity, "Please provide the feedback", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    API_VIDEO_FEEDBACK();
                }

                break;

        }
    }

    /**
     * Index 0 marks the bad icon, 1 good and 2 great with a dp1 ibt_green border, and clears the
     * other two to a transparent zero-width border; other values change nothing. The parameter
     * hides the position field.
     */
    private void setBorderColor(int position) {
        switch (position){
            case 0:
                badIV.setBorderColor(getResources().getColor(R.color.ibt_green));
                badIV.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp1));
                goodIV.setBorderColor(getResources().getColor(android.R.color.transparent));
                goodIV.setBorderWidth(0);
                greatIV.setBorderColor(getResources().getColor(android.R.color.transparent));
                greatIV.setBorderWidth(0);
                break;
            case 1:
                badIV.setBorderColor(getResources().getColor(android.R.color.transparent));
                badIV.setBorderWidth(0);
                goodIV.setBorderColor(getResources().getColor(R.color.ibt_green));
                goodIV.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp1));
                greatIV.setBorderColor(getResources().getColor(android.R.color.transparent));
                greatIV.setBorderWidth(0);
                break;
            case 2:
                badIV.setBorderColor(getResources().getColor(android.R.color.transparent));
                badIV.setBorderWidth(0);
                goodIV.setBorderColor(getResources().getColor(android.R.color.transparent));
                goodIV.setBorderWidth(0);
                greatIV.setBorderColor(getResources().getColor(R.color.ibt_green));
                greatIV.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp1));
                break;
            default:
                break;

        }
    }

    public void ErrorCallBack(String message, String url) {
    }

}
