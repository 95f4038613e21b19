/*
 * Feeds a RecyclerView with a mixed list of PostResponse items, picking a row layout and holder
 * class for each item from its post type, or from its segment type when the post type is null.
 * getItemViewType turns each item into a numeric code, onCreateViewHolder inflates the layout and
 * holder for that code, and onBindViewHolder casts the holder back and fills it, so the three code
 * tables must stay in step. Several holders take their data from the host activity, cast to
 * FeedsActivity or BaseABNavActivity, rather than from the list item. Holders that change the list
 * call ItemChangedatPostId. Server actions go through NetworkCall, where getAPIB maps a URL to an
 * Ion request, or through Retrofit for bookmarks.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.QuizWebView;
import com.cybevan.main.app.CustomViews.SingleFeedView;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Model.Banner;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.MyProfile.MyNotes;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Study.Activity.StudyActivtiy;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.NetworkCall;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.rilixtech.CountryCodePicker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is held by reference, and set and remove act on it in place, so the
     * caller's list sees every change made here.
     */
    ArrayList<PostResponse> feedArrayList;
    Context context;
    /**
     * Overwritten on every onBindViewHolder call, so it holds the most recently bound position
     * rather than any particular visible row.
     */
    public int position;
    /**
     * Host used for navigation, dialogs and shared feed data; holders cast it to FeedsActivity or
     * BaseABNavActivity and check it against MyNotes, so it must be one of those for the matching
     * rows.
     */
    Activity activity;

    public FeedRVAdapter(Context context, ArrayList<PostResponse> feedList, Activity activity) {
        this.context = context;
        this.feedArrayList = feedList;
        this.activity = activity;
    }

    /**
     * Replaces the whole list and refreshes the adapter.
     */
    public void setFeedListForRefresh(ArrayList<PostResponse> feedList) {
        // Only the reference is swapped, with no per-item diff, so notifyDataSetChanged rebinds
        // every row.
        feedArrayList = feedList;
        notifyDataSetChanged();
    }


    /**
     * Replaces (status 0) or removes (status 1) the item that has the same id as the given feed.
     */
    public void ItemChangedatPostId(PostResponse feed, int status) {
        // A null feed is ignored, and a status other than 0 or 1 changes nothing.
        if (feed != null) {
            if (status == 0) {
                // Linear scan by id; only the first matching item is replaced.
                for (int i = 0; i < feedArrayList.size(); i++) {
                    if (feedArrayList.get(i).getId().equals(feed.getId())) {
                        feedArrayList.set(i, feed);
                        // The feed goes in as a payload, but only the two-argument
                        // onBindViewHolder is overridden here, so the row is rebound in full.
                        notifyItemChanged(i, feed);
                        // Assigning the size to i ends the loop after the first match, so any
                        // later duplicate ids are left as they are.
                        i = feedArrayList.size();
                    }
                }
            } else if (status == 1) {
                for (int i = 0; i < feedArrayList.size(); i++) {
                    // Removes the first item whose id is null or equals the feed's id, whichever
                    // comes first in the list.
                    if (feedArrayList.get(i).getId() == null || feedArrayList.get(i).getId().equals(feed.getId())) {
                        // The item is removed from the list before notifyItemRemoved, so the
                        // adapter count already reflects the removal when RecyclerView asks for
                        // it.
                        feedArrayList.remove(i);
                        notifyItemRemoved(i);
                        i = feedArrayList.size();
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int view) {
        // Codes 1, 2, 10 to 14 and 16 share one row layout; SingleFeedView receives the code at
        // bind time and varies the content from it.
        if (view == 1 || view == 2 || view == 10 || view == 11|| view == 12 || view == 13 || view == 14 || view == 16) {
            View customView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_feeds, viewGroup, false);
            return new ViewHolder1(customView);
        } else if (view == 3 || view == 6) {
            //People you May know/people you may want to follow expert
            View customView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_people_you_m_k, viewGroup, false);
            return new ViewHolder3(customView);
        } else if (view == 4) {
            //Banner Holder
            View customView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner, viewGroup, false);
            return new ViewHolder4(customView);
        } else if (view == 5) {
            //LiveStream Holder
            View customView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_livestream, viewGroup, false);
            return new ViewHolder2(customView);

        } else if (view == 7) {
            //LetsTalk Holder
            View customView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_lets_talk, viewGroup, false);
            return new LetstalkVHolder(customView);
        } else if (view == 8) {
            //Suggested VideoList
            View customView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_feeds_suggested_videos, viewGroup, false);
            return new SuggestedVideosHolder(customView);
        } else if (view == 9) {
            //Suggested CoursesList
            View customView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_feeds_suggested_videos, viewGroup, false);
            return new SuggestedCoursesHolder(customView);
        } else if (view == 15) {
            //Question Holder
            View customView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_question, viewGroup, false);
            return new MyViewHolder(customView);

        } else {
            // Any other code, including the fallback 69 from getItemViewType, gets a bare empty
            // View, and onBindViewHolder binds nothing to it.
            View view1 = new View(context);
            return new RecyclerView.ViewHolder(view1) {
            };
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        position = pos;
        // Recomputed from the item, and each branch casts the holder to the class
        // onCreateViewHolder built for that code; if the two tables drift apart the cast throws
        // ClassCastException.
        int viewType = getItemViewType(pos);
        if (viewType == 5) {
            final ViewHolder2 holder2 = (ViewHolder2) holder;
            // Live stream row: the owner's name, then either the picture or a letter avatar.
            PostResponse feed = feedArrayList.get(pos);

            holder2.mn_videoplayerRL.setVisibility(View.VISIBLE);
            // The capitalised name is written back into the owner info object, so the list item
            // keeps the changed name after this bind.
            feed.getPost_owner_info().setName(Helper.CapitalizeText(feed.getPost_owner_info().getName()));
            // The name is upper-cased inside bold tags and followed by a plain LIVE, so it shows
            // as a bold capitalised name then the word LIVE.
            holder2.nameTV.setText(Html.fromHtml("<b>" + feed.getPost_owner_info().getName().toUpperCase() + "</b>" + " LIVE"));

            // When a picture URL is present, Ion loads it in the background and the letter-avatar
            // view is hidden.
            if (!TextUtils.isEmpty(feed.getPost_owner_info().getProfile_picture())) {


                holder2.profilepicIV.setVisibility(View.VISIBLE);
                holder2.profilepicIVText.setVisibility(View.GONE);

                Ion.with(holder2.profilepicIV.getContext())
                        .load(feed.getPost_owner_info().getProfile_picture())
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                // Ion reports a failed load with a null result, and that case
                                // falls back to the default picture.
                                if (result != null) {
                                    holder2.profilepicIV.setImageBitmap(result);
                                } else {


                                    holder2.profilepicIV.setImageResource(R.mipmap.default_pic);
                                }
                            }
                        });
            } else {

                // Without a picture, a text drawable is built from the owner's name and id; if
                // none can be made, the default picture is shown in the normal image view.
                TextDrawable drawable = Helper.GetDrawable(feed.getPost_owner_info().getName(), activity, feed.getPost_owner_info().getId());
                if (drawable != null) {
                    holder2.profilepicIV.setVisibility(View.GONE);
                    holder2.profilepicIVText.setVisibility(View.VISIBLE);
                    holder2.profilepicIVText.setImageDrawable(drawable);

                } else {
                    holder2.profilepicIV.setVisibility(View.VISIBLE);
                    holder2.profilepicIVText.setVisibility(View.GONE);
                    holder2.profilepicIV.setImageResource(R.mipmap.default_pic);
                }
            }


        } else if (viewType == 3) {
            ViewHolder3 holder3 = (ViewHolder3) holder;
            // Code 3 becomes list type 1 (people you may know) and code 6 becomes type 0
            // (experts), as setUpPeopleList expects.
            holder3.setUpPeopleList(1);
        } else if (viewType == 4) {
            ViewHolder4 holder4 = (ViewHolder4) holder;
            holder4.setUpBanner();

        } else if (viewType == 6) {
            ViewHolder3 holder3 = (ViewHolder3) holder;
            holder3.setUpPeopleList(0);

        } else if (viewType == 8) {
            SuggestedVideosHolder holder3 = (SuggestedVideosHolder) holder;
            // The suggested videos, courses and banner rows ignore the list item; their holders
            // read everything from FeedsActivity.
            holder3.setUpSuggestedVideoList();

        } else if (viewType == 9) {
            SuggestedCoursesHolder holder3 = (SuggestedCoursesHolder) holder;
            holder3.setUpSuggestedCourseList();
        } else if (viewType == 7) {

            PostResponse feedLT = feedArrayList.get(pos);
            LetstalkVHolder holderLT = (LetstalkVHolder) holder;
            // The item is passed only for its owner name and id, which are used as the avatar
            // fallback.
            holderLT.setUpImage(feedLT);

        } else if (viewType == 1 || viewType == 2 || viewType == 10 || viewType == 11 || viewType == 12 || viewType == 13 || viewType == 14 || viewType == 16) {
            int code = viewType;
            PostResponse feed = feedArrayList.get(pos);
            ViewHolder1 singleFeedRowViewHolder = (ViewHolder1) holder;
            // The view code goes to SingleFeedView so one layout can serve the eight codes that
            // share it.
            singleFeedRowViewHolder.singleFeedView.SetFeed(feed, code);
        } else if (viewType == 15) {
            MyViewHolder singleFeedRowViewHolder = (MyViewHolder) holder;
            // Only code 15 reaches this holder, which getItemViewType gives only to items with a
            // null post type and a question segment type.
            singleFeedRowViewHolder.SetFeed(feedArrayList.get(pos), viewType);
        }
    }

    @Override
    public int getItemCount() {
        return feedArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // post_type is tested against each known value in order and the first match wins.
        if (feedArrayList.get(position).getPost_type() != null && feedArrayList.get(position).getPost_type().equals("user_post_type_mcq")) {
            return 1;
        } else if (feedArrayList.get(position).getPost_type() != null && (feedArrayList.get(position).getPost_type().equals("user_post_type_normal") || feedArrayList.get(position).getPost_type().equals("user_post_type_video"))) {
            return 2;
        } else if (feedArrayList.get(position).getPost_type() != null && feedArrayList.get(position).getPost_type().equals("user_post_type_people")) {
            Log.e("TAG", "getItemViewType: " + 3 + "----" + feedArrayList.get(position).getPost_type());
            return 3;
        } else if (feedArrayList.get(position).getPost_type() != null && feedArrayList.get(position).getPost_type().equals("user_post_type_banner")) {
            Log.e("TAG", "getItemViewType: " + 4 + "----" + feedArrayList.get(position).getPost_type());
            return 4;
        } else if (feedArrayList.get(position).getPost_type() != null && feedArrayList.get(position).getPost_type().equals("user_post_type_livestream")) {
            //LIVE Post
            return 5;
        } else if (feedArrayList.get(position).getPost_type() != null && feedArrayList.get(position).getPost_type().equals("user_post_type_expert_people")) {
            //Expert People
            Log.e("TAG", "getItemViewType: " + 6 + "----" + feedArrayList.get(position).getPost_type());
            return 6;
        } else if (feedArrayList.get(position).getPost_type() != null && feedArrayList.get(position).getPost_type().equals("user_post_type_lets_talk")) {
            //LetsTalk
            return 7;
        } else if (feedArrayList.get(position).getPost_type() != null && feedArrayList.get(position).getPost_type().equals("user_post_type_suggested_videos")) {
            //Suggested videos
            return 8;
        } else if (feedArrayList.get(position).getPost_type() != null && feedArrayList.get(position).getPost_type().equals("user_post_type_suggested_courses")) {
            //Suggested courses
            return 9;
        } else if (feedArrayList.get(position).getPost_type() != null && feedArrayList.get(position).getPost_type().equals("user_post_type_vocab")) {
            return 10;
        } else if (feedArrayList.get(position).getPost_type() != null && feedArrayList.get(position).getPost_type().equals("user_post_type_current_affair")) {
            return 11;
        } else if (feedArrayList.get(position).getPost_type() != null && feedArrayList.get(position).getPost_type().equals("user_post_type_article")) {
            return 12;
        } else if (feedArrayList.get(position).getPost_type() != null && feedArrayList.get(position).getPost_type().equals("user_post_type_quiz")) {
            return 13;
        } else if (feedArrayList.get(position).getPost_type() == null && feedArrayList.get(position).getSegment_type() != null && feedArrayList.get(position).getSegment_type().equals("concept")) {
            return 14;
        } else if (feedArrayList.get(position).getPost_type() == null && feedArrayList.get(position).getSegment_type() != null && feedArrayList.get(position).getSegment_type().equals("question")) {
            return 15;
        } else if (feedArrayList.get(position).getPost_type() != null && feedArrayList.get(position).getPost_type().equals("user_post_type_doubt")) {
            return 16;
        } else {
            // Unknown post types, and items where both types are null or unmatched, end up here
            // and get the empty view from onCreateViewHolder.
            return 69;
        }
    }

    /**
     * Hands all row work to SingleFeedView and receives its delete callback so that the post can
     * be dropped from this adapter.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder implements SingleFeedView.DeletePostCallback {

        public SingleFeedView singleFeedView;

        public ViewHolder1(View itemView) {
            super(itemView);

            // Built once per holder and reused across binds; each SetFeed call in onBindViewHolder
            // replaces its content.
            singleFeedView = new SingleFeedView(activity, this);
            singleFeedView.InitViews(itemView);

        }

        @Override
        public void deletepost(PostResponse post) {
            // Status 1 selects removal in ItemChangedatPostId, which matches the post by id.
            ItemChangedatPostId(post, 1);
        }
    }

    /**
     * Horizontal strip of suggested videos taken from FeedsActivity; the section stays hidden
     * while that list is empty.
     */
    public class SuggestedVideosHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainRelativeL;
        TextView textTV;
        ImageView imageIV;
        TextView ViewAll;
        RecyclerView commonRV;
        ArrayList<Video> videoArrayList;

        public SuggestedVideosHolder(View itemView) {
            super(itemView);
            mainRelativeL = (RelativeLayout) itemView.findViewById(R.id.mainRelativeL);

            textTV = (TextView) itemView.findViewById(R.id.textTV);
            imageIV = (ImageView) itemView.findViewById(R.id.imageIV);
            ViewAll = (TextView) itemView.findViewById(R.id.ViewAll);
            commonRV = (RecyclerView) itemView.findViewById(R.id.commonRV);

            // Everything starts hidden, and setUpSuggestedVideoList shows it only when there are
            // videos.
            mainRelativeL.setVisibility(View.GONE);
            ViewAll.setVisibility(View.GONE);
            textTV.setVisibility(View.GONE);
            commonRV.setVisibility(View.GONE);

            // The horizontal layout manager is set once here, while each bind sets a fresh inner
            // adapter.
            commonRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }

        public void setUpSuggestedVideoList() {

            // View All sets the activity's isSuggestedVideo flag, switches its navigation to
            // Videos and stores the tag_video preference.
            ViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((BaseABNavActivity) activity).isSuggestedVideo = true;
                    ((BaseABNavActivity) activity).CustomNavigationClick("Videos");
                    SharedPreference.getInstance().putBoolean("tag_video", true);
                }
            });
            // The activity's videos are copied into a new list on each bind; getVideoData must not
            // return null, because addAll needs a collection.
            videoArrayList = new ArrayList<>();
            videoArrayList.addAll(((FeedsActivity) activity).getVideoData());
            // An empty list hides the container and View All; otherwise the inner adapter is set
            // first, then the header and View All are shown.
            if (videoArrayList != null && videoArrayList.size() == 0) {
                mainRelativeL.setVisibility(View.GONE);
                ViewAll.setVisibility(View.GONE);
            } else {
                InitSuggestedVideoAdapter(videoArrayList);
                mainRelativeL.setVisibility(View.VISIBLE);
                ViewAll.setVisibility(View.VISIBLE);
                textTV.setVisibility(View.VISIBLE);
            }

        }

        protected void InitSuggestedVideoAdapter(ArrayList<Video> videoArrayList) {

            // A new SuggestedVideoRVAdapter is built on each call, replacing whatever a previous
            // bind of this recycled holder had set.
            if (videoArrayList.size() > 0) {
                SuggestedVideoRVAdapter suggestedVideoRVAdapter = new SuggestedVideoRVAdapter(activity, videoArrayList, true);
                commonRV.setAdapter(suggestedVideoRVAdapter);
                commonRV.setVisibility(View.VISIBLE);
            } else {
                commonRV.setVisibility(View.GONE);
            }
        }


    }


    /**
     * Same layout and flow as the video strip, filled with suggested courses from FeedsActivity.
     */
    public class SuggestedCoursesHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainRelativeL;
        TextView textTV;
        ImageView imageIV;
        TextView ViewAll;
        RecyclerView commonRV;
        ArrayList<Course> courseArrayList;

        public SuggestedCoursesHolder(View itemView) {
            super(itemView);
            mainRelativeL = (RelativeLayout) itemView.findViewById(R.id.mainRelativeL);
            textTV = (TextView) itemView.findViewById(R.id.textTV);
            imageIV = (ImageView) itemView.findViewById(R.id.imageIV);
            ViewAll = (TextView) itemView.findViewById(R.id.ViewAll);
            commonRV = (RecyclerView) itemView.findViewById(R.id.commonRV);

            mainRelativeL.setVisibility(View.GONE);
            ViewAll.setVisibility(View.GONE);
            textTV.setVisibility(View.GONE);
            commonRV.setVisibility(View.GONE);
            // Unlike the video strip, the title is set in code to the suggested courses string,
            // because both strips inflate the same layout.
            textTV.setText(activity.getResources().getString(R.string.suggested_courses));
            commonRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }

        public void setUpSuggestedCourseList() {

            // View All only switches the activity's navigation to Courses and stores no
            // preference, unlike the video strip.
            ViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseABNavActivity) activity).CustomNavigationClick("Courses");
                }
            });
            courseArrayList = new ArrayList<>();
            // getCourseData must not return null, because addAll needs a collection to copy.
            courseArrayList.addAll(((FeedsActivity) activity).getCourseData());
            // An empty list hides the container and View All, in the same way as the video strip.
            if (courseArrayList != null && courseArrayList.size() == 0) {
                mainRelativeL.setVisibility(View.GONE);
                ViewAll.setVisibility(View.GONE);
            } else {

                InitSuggestedCourseAdapter(courseArrayList);
                mainRelativeL.setVisibility(View.VISIBLE);
                ViewAll.setVisibility(View.VISIBLE);
                textTV.setVisibility(View.VISIBLE);
            }


        }

        protected void InitSuggestedCourseAdapter(ArrayList<Course> courseArrayList) {

            // A new SuggestedCourseRVAdapter is set on each bind, and the list is hidden when
            // there are no courses.
            if (courseArrayList.size() > 0) {
                SuggestedCourseRVAdapter suggestedCourseRVAdapter = new SuggestedCourseRVAdapter(activity, courseArrayList);
                commonRV.setAdapter(suggestedCourseRVAdapter);
                commonRV.setVisibility(View.VISIBLE);
            } else {
                commonRV.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Live stream row; its click listeners are set once here and read the current item through
     * getAdapterPosition at click time, so they follow the holder as it is recycled.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {
        RelativeLayout imageRL;
        ImageView liveIV;
        ImageView video_image;
        TextView nameTV;
        RelativeLayout mn_videoplayerRL;

        ImageView profilepicIV;

        ImageView profilepicIVText;

        public ViewHolder2(View itemView) {
            super(itemView);

            imageRL = itemView.findViewById(R.id.imageRL);
            liveIV = itemView.findViewById(R.id.liveIV);
            video_image = itemView.findViewById(R.id.video_image);
            profilepicIV = itemView.findViewById(R.id.profilepicIV);
            profilepicIVText = itemView.findViewById(R.id.profilepicIVText);
            mn_videoplayerRL = itemView.findViewById(R.id.mn_videoplayer);
            nameTV = (itemView.findViewById(R.id.nameTV));
            nameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The name and the picture area both open the owner's profile, passing false
                    // as the last argument.
                    Helper.GoToProfileActivity(activity, feedArrayList.get(getAdapterPosition()).getPost_owner_info().getId(), false);
                }
            });
            imageRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.GoToProfileActivity(activity, feedArrayList.get(getAdapterPosition()).getPost_owner_info().getId(), false);
                }
            });
            mn_videoplayerRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The video area and the live icon both open the video screen with the item's
                    // HLS link and the mode string live.
                    int pos = getAdapterPosition();
                    Helper.GoToVideoActivity(activity, feedArrayList.get(pos).getHlslink(), "live");
                }
            });

            liveIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    Helper.GoToVideoActivity(activity, feedArrayList.get(pos).getHlslink(), "live");
                }
            });

        }

    }

    /**
     * Horizontal people list used for both people you may know (type 1) and follow experts (type
     * 0); the people come from FeedsActivity, and the banner area in this layout is always hidden.
     */
    public class ViewHolder3 extends RecyclerView.ViewHolder implements NetworkCall.MyNetworkCallBack {
        RelativeLayout mainRelativeL;
        TextView peopleTV;
        ImageView imageIV;
        TextView advertiseText;
        TextView adheading;
        RecyclerView peopleRV;
        PeopleRVAdapter peopleRVAdapter;
        ArrayList<People> peopleArrayList;
        RelativeLayout rl_follow_expert;
        TextView peopleViewAll;
        LinearLayout bannerLL;
        Button actionbtn;
        RelativeLayout pymkRL;

        Banner currentBanner;
        /**
         * This field initialiser runs before the constructor body; it reads the outer adapter's
         * activity, which is already set when the adapter creates holders.
         */
        NetworkCall networkCall = new NetworkCall(this, activity);

        public ViewHolder3(View itemView) {
            super(itemView);
            peopleTV = (TextView) itemView.findViewById(R.id.peopleknownTV1);
            mainRelativeL = itemView.findViewById(R.id.mainRelativeL);
            imageIV = itemView.findViewById(R.id.imageIV);
            advertiseText = itemView.findViewById(R.id.advertismentText);
            adheading = itemView.findViewById(R.id.adheading);
            peopleRV = itemView.findViewById(R.id.peopleRV);
            pymkRL = itemView.findViewById(R.id.pymkRL);
            rl_follow_expert = itemView.findViewById(R.id.rl_follow_expert);
            peopleViewAll = itemView.findViewById(R.id.peopleknownViewAll);
            bannerLL = itemView.findViewById(R.id.bannerLL);
            actionbtn = itemView.findViewById(R.id.actionbtn);
            peopleRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rl_follow_expert.setVisibility(View.GONE);

        }

        /**
         * Type 0 loads expert people and type 1 loads people you may know, each asking the
         * activity with argument 0; any other type leaves the list empty and keeps the previous
         * title.
         */
        public void setUpPeopleList(int type) {
            peopleArrayList = new ArrayList<>();
            if (type == 0) {
                peopleArrayList = ((FeedsActivity) activity).getExpertPeopleData(0);
                peopleTV.setText(activity.getString(R.string.follow_experts));
            } else if (type == 1) {
                peopleArrayList = ((FeedsActivity) activity).getPeopleYMKData(0);
                peopleTV.setText(activity.getString(R.string.people_you_may_know));

            }

            // View All reads the list from the activity again, now with argument 1, and sends it
            // to PostActivity along with a frag_type naming the list; an ArrayList extra is
            // Serializable, so People must be serializable.
            peopleViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                Intent intent = new Intent(activity, PostActivity.class);
                if (type == 0) {
                    intent.putExtra("frag_type", "list_expert_view_all");
                    intent.putExtra("people_list_common", ((FeedsActivity) activity).getExpertPeopleData(1));
                } else if (type == 1) {
                    intent.putExtra("frag_type", "list_view_all");
                    intent.putExtra("people_list_common", ((FeedsActivity) activity).getPeopleYMKData(1));
                }
                intent.putExtra("common_people_type", 1);
                activity.startActivity(intent);
                }
            });

                // The banner block in the people layout is always hidden, since banners have their
                // own row (code 4).
                bannerLL.setVisibility(View.GONE);

            // An empty list hides the whole section; a non-empty one shows it along with the
            // expert header.
            if (peopleArrayList != null && peopleArrayList.size() == 0) {
                mainRelativeL.setVisibility(View.GONE);
                pymkRL.setVisibility(View.GONE);
                peopleViewAll.setVisibility(View.GONE);
                rl_follow_expert.setVisibility(View.GONE);

            } else {
                pymkRL.setVisibility(View.VISIBLE);
                peopleViewAll.setVisibility(View.VISIBLE);
                mainRelativeL.setVisibility(View.VISIBLE);
                rl_follow_expert.setVisibility(View.VISIBLE);
            }

            // Called even for an empty list, where it also hides the title.
            InitpeopleAdapter(peopleArrayList, type);
        }

        protected void InitpeopleAdapter(ArrayList<People> peopleArrayList, int viewType) {

            if (peopleArrayList.size() > 0) {
                // The two list kinds differ only in the fourth argument: null for experts and
                // list_view_all for people you may know.
                if (viewType == 0) {
                    peopleRVAdapter = new PeopleRVAdapter(peopleArrayList, activity, "people_list_feed", null, 0);
                }
                if (viewType == 1) {
                    peopleRVAdapter = new PeopleRVAdapter(peopleArrayList, activity, "people_list_feed", "list_view_all", 0);
                }
                peopleRV.setAdapter(peopleRVAdapter);
                peopleTV.setVisibility(View.VISIBLE);
                mainRelativeL.setVisibility(View.VISIBLE);
            } else {
                mainRelativeL.setVisibility(View.GONE);
                peopleTV.setVisibility(View.GONE);
            }
        }

        @Override
         public void SuccessCallBack(JSONObject responseJSON, String URL) throws JSONException {

         }

        /**
         * Only the banner hit-count URL builds a request: a multipart banner_id with a 10 * 1000
         * ms (10 second) timeout; any other URL gives null.
         */
        @Override
        public Builders.Any.B getAPIB(String url) {
            Builders.Any.B ionB;
            switch (url) {

                case "https://admin.app.example/index.php/data_model/fanwall/Fan_wall_banner/update_banner_hit_count":
                    ionB = (Builders.Any.B) Ion.with(activity)
                            .load(url)
                            .setTimeout(10 * 1000)
                            .setMultipartParameter("banner_id", currentBanner.getId());
                    break;
                default:
                    ionB = null;
                    break;
            }
            return ionB;
        }

        @Override
        public void ErrorCallBack(String ERROR_MSG, String URL) {

        }
    }

    /**
     * Single banner row filled from FeedsActivity.getBannerData rather than the list item; tapping
     * the image or the button opens the banner's target and then reports a hit.
     */
    public class ViewHolder4 extends RecyclerView.ViewHolder implements NetworkCall.MyNetworkCallBack {
        RelativeLayout mainRelativeL;
        TextView peopleTV;
        ImageView imageIV;
        TextView advertiseText;
        TextView adheading;
        PeopleRVAdapter peopleRVAdapter;
        ArrayList<People> peopleArrayList;
        RelativeLayout rl_follow_expert;
        TextView peopleViewAll;
        LinearLayout bannerLL;
        Button actionbtn;
        RelativeLayout pymkRL;

        Banner currentBanner;
        NetworkCall networkCall = new NetworkCall(this, activity);

        public ViewHolder4(View itemView) {
            super(itemView);

            imageIV = itemView.findViewById(R.id.imageIV);
            advertiseText = itemView.findViewById(R.id.advertismentText);
            adheading = itemView.findViewById(R.id.adheading);

            bannerLL = itemView.findViewById(R.id.bannerLL);
            actionbtn = itemView.findViewById(R.id.actionbtn);

        }

        public void setUpBanner() {
            // A null banner hides the banner block; the click listeners are still attached after
            // this check.
            final Banner banner = ((FeedsActivity) activity).getBannerData(Constants.Banner);
            if (banner != null) {
                bannerLL.setVisibility(View.VISIBLE);
                Helper.displayImageOriginal(context, imageIV, banner.getImage_link());
                adheading.setText(banner.getBanner_title());
                actionbtn.setText(banner.getButton_text());
                advertiseText.setText(banner.getText());
            } else {
                bannerLL.setVisibility(View.GONE);
            }
            // type_link chooses the target: 1 opens the web link; 2 opens CourseActivity in
            // single_study mode with the course id passed through the id preference rather than
            // the intent; 3 opens StudyActivtiy with a Course whose id is the banner's study type.
            imageIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A type_link other than 1, 2 or 3 opens nothing, but the hit is still
                    // reported below.
                    if (banner.getType_link().equals("1")) {
                        //webLink
                        Helper.GoToWebViewActivity(activity, banner.getWeb_link());
                    } else if (banner.getType_link().equals("2")) {
                        //course
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "single_study");
                        SharedPreference.getInstance().putString("id", banner.getCourse_link());
                        activity.startActivity(intent);
                    } else if (banner.getType_link().equals("3")) {
                        //studyMat
                        Course courseData = new Course();
                        courseData.setId(banner.getStudy_type());

                        Intent intent = new Intent(activity, StudyActivtiy.class);
                        intent.putExtra("course_data", courseData);
                        activity.startActivity(intent);
                    }
                    // getAPIB reads currentBanner's id to build the hit request, so the banner is
                    // stored before the call is made.
                    currentBanner = banner;
                    networkCall.NetworkAPICall("https://admin.app.example/index.php/data_model/fanwall/Fan_wall_banner/update_banner_hit_count", false);
                }
            });
            // The button repeats the image's handling step for step, so a change to one handler
            // has to be made to the other as well.
            actionbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (banner.getType_link().equals("1")) {
                        //webLink
                        Helper.GoToWebViewActivity(activity, banner.getWeb_link());
                    } else if (banner.getType_link().equals("2")) {
                        //course
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "single_study");
                        SharedPreference.getInstance().putString("id", banner.getCourse_link());
                        activity.startActivity(intent);
                    } else if (banner.getType_link().equals("3")) {
                        //studyMat
                        Course courseData = new Course();
                        courseData.setId(banner.getStudy_type());

                        Intent intent = new Intent(activity, StudyActivtiy.class);
                        intent.putExtra("course_data", courseData);
                        activity.startActivity(intent);
                    }
                    currentBanner = banner;
                    networkCall.NetworkAPICall("https://admin.app.example/index.php/data_model/fanwall/Fan_wall_banner/update_banner_hit_count", false);
                }
            });
        }


        @Override
        public void SuccessCallBack(JSONObject responseJSON, String URL) throws JSONException {

        }

        @Override
        public Builders.Any.B getAPIB(String url) {
            Builders.Any.B ionB;
            switch (url) {

                // Builds the hit-count request from currentBanner, which each click handler sets
                // just before calling NetworkAPICall.
                case "https://admin.app.example/index.php/data_model/fanwall/Fan_wall_banner/update_banner_hit_count":
                    ionB = (Builders.Any.B) Ion.with(activity)
                            .load(url)
                            .setTimeout(10 * 1000)
                            .setMultipartParameter("banner_id", currentBanner.getId());
                    break;
                default:
                    ionB = null;
                    break;
            }
            return ionB;
        }

        @Override
        public void ErrorCallBack(String ERROR_MSG, String URL) {

        }
    }

    /**
     * Prompt row for creating a post: a tap asks for a mobile number when the logged-in user has
     * none, and otherwise opens a bottom sheet of post kinds.
     */
    public class LetstalkVHolder extends RecyclerView.ViewHolder implements NetworkCall.MyNetworkCallBack {

        LinearLayout upperPanelFeed;

        RelativeLayout imageRL;

        ImageView profilepicIV;
        ImageView profilepicIVText;

        BottomSheetDialog dialog;
        /**
         * Set on verify, then read by getAPIB for the request and by SuccessCallBack, which saves
         * them into the stored user.
         */
        private String countryCode, mobileNumber;

        public LetstalkVHolder(View itemView) {
            super(itemView);

            upperPanelFeed = itemView.findViewById(R.id.upperPanelFeed);
            imageRL = itemView.findViewById(R.id.imageRL);
            profilepicIV = itemView.findViewById(R.id.profilepicIV);
            profilepicIVText = itemView.findViewById(R.id.profilepicIVText);

            upperPanelFeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is made on each tap and kept in the field so that BSclick can
                    // dismiss it.
                    dialog = new BottomSheetDialog(context);
                    // The mobile number is trimmed before the empty test, so a value of only
                    // whitespace counts as missing; getMobile must not return null.
                    if (TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getMobile().trim())) {
                        dialog.setContentView(R.layout.dialog_change_mobile_number);
                        final EditText editText = dialog.findViewById(R.id.mobileET);
                        Button verifyBtn = dialog.findViewById(R.id.verifyBtn);
                        Button cancelBtn = dialog.findViewById(R.id.cancelBtn);
                        final CountryCodePicker ccp = dialog.findViewById(R.id.ccp);
                        verifyBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Accepts exactly ten characters; any other length shows the
                                // verification toast and leaves the dialog open for another try.
                                if (!TextUtils.isEmpty(editText.getText()) && editText.getText().toString().length() == 10) {
                                    // Both values are stored before the request because getAPIB
                                    // reads them when it builds the multipart fields.
                                    countryCode = ccp.getSelectedCountryCode();
                                    mobileNumber = editText.getText().toString();
                                    // A fresh NetworkCall is made for each request, with this
                                    // holder as the callback.
                                    new NetworkCall(LetstalkVHolder.this, activity).NetworkAPICall("https://admin.app.example/index.php/data_model/user/User_mobile_change/update_mobile_number", true);
                                    dialog.dismiss();
                                } else
                                    Toast.makeText(activity, activity.getResources().getString(R.string.mobileverification_verificationmessage), Toast.LENGTH_SHORT).show();
                            }
                        });

                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        dialog.setContentView(R.layout.feed_bottom_sheet);
                        LinearLayout postQueryLL = (LinearLayout) dialog.findViewById(R.id.bs_post_a_query_LL);
                        LinearLayout shareMcqLL = (LinearLayout) dialog.findViewById(R.id.bs_share_mcq_LL);
                        LinearLayout shareInfoLL = (LinearLayout) dialog.findViewById(R.id.bs_share_info_LL);
                        LinearLayout shareExamExpLL = (LinearLayout) dialog.findViewById(R.id.bs_share_exam_exp_LL);
                        LinearLayout uploadVideosLL = (LinearLayout) dialog.findViewById(R.id.bs_upload_videos_LL);


                        // All five rows share BSclick, which tells them apart by view id.
                        postQueryLL.setOnClickListener(BSclick);
                        shareMcqLL.setOnClickListener(BSclick);
                        shareInfoLL.setOnClickListener(BSclick);
                        shareExamExpLL.setOnClickListener(BSclick);
                        uploadVideosLL.setOnClickListener(BSclick);

                        dialog.show();
                    }


                }
            });

        }

        View.OnClickListener BSclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row opens PostActivity's post_frag with its own number: query 4, MCQ 1,
                // info 5, exam experience 3, videos 2.
                switch (view.getId()) {
                    case R.id.bs_post_a_query_LL:
                        Helper.GoToPostActivity(activity, null, "post_frag", 4);
                        break;
                    case R.id.bs_share_mcq_LL:
                        Helper.GoToPostActivity(activity, null, "post_frag", 1);
                        break;
                    case R.id.bs_share_info_LL:
                        Helper.GoToPostActivity(activity, null, "post_frag", 5);
                        break;
                    case R.id.bs_share_exam_exp_LL:
                        Helper.GoToPostActivity(activity, null, "post_frag", 3);
                        break;
                    case R.id.bs_upload_videos_LL:
                        Helper.GoToPostActivity(activity, null, "post_frag", 2);
                        break;
                }
                // The sheet is dismissed after any click, including an id that matches no case.
                dialog.dismiss();
            }
        };

        /**
         * The avatar shows the logged-in user's own picture, not the post owner's; only when that
         * is empty is a text drawable built from the item's owner name and id.
         */
        public void setUpImage(PostResponse f) {

            SharedPreference.getInstance().getString("profile_picture");
            if (!TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getProfile_picture())) {


                profilepicIV.setVisibility(View.VISIBLE);
                profilepicIVText.setVisibility(View.GONE);

                Ion.with(profilepicIV.getContext())
                        .load(SharedPreference.getInstance().getLoggedInUser().getProfile_picture())
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                // A failed load gives a null result and shows the default picture.
                                if (result != null) {
                                    profilepicIV.setImageBitmap(result);
                                } else {


                                    profilepicIV.setImageResource(R.mipmap.default_pic);
                                }
                            }
                        });
            } else {

                // A null drawable falls back to the default picture in the normal image view.
                TextDrawable drawable = Helper.GetDrawable(f.getPost_owner_info().getName(), activity, f.getPost_owner_info().getId());
                if (drawable != null) {
                    profilepicIV.setVisibility(View.GONE);
                    profilepicIVText.setVisibility(View.VISIBLE);
                    profilepicIVText.setImageDrawable(drawable);

                } else {
                    profilepicIV.setVisibility(View.VISIBLE);
                    profilepicIVText.setVisibility(View.GONE);
                    profilepicIV.setImageResource(R.mipmap.default_pic);
                }
            }

        }

        @Override
        public Builders.Any.B getAPIB(String url) {
            Builders.Any.B ionB;
            if (url.equalsIgnoreCase("https://admin.app.example/index.php/data_model/user/User_mobile_change/update_mobile_number")) {
                // Sends user_id, mobile and c_code as multipart fields, using the values captured
                // at verify time.
                ionB = (Builders.Any.B) Ion.with(activity).load(url).setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId()).setMultipartParameter("mobile", mobileNumber).setMultipartParameter("c_code", countryCode);
                return ionB;
            } else return null;
        }

        @Override
        public void SuccessCallBack(JSONObject responseJSON, String URL) throws JSONException {
            // The server message is shown whatever the outcome; only a true status updates the
            // stored user.
            Toast.makeText(activity, responseJSON.optString("message"), Toast.LENGTH_SHORT).show();
            if (responseJSON.optBoolean("status")) {
                // Saving the new mobile number means the next tap on this row opens the post sheet
                // instead of the number dialog.
                User user = SharedPreference.getInstance().getLoggedInUser();
                user.setC_code(countryCode);
                user.setMobile(mobileNumber);
                SharedPreference.getInstance().setLoggedInUser(user);
            }
        }

        @Override
        public void ErrorCallBack(String ERROR_MSG, String URL) {

        }
    }

    /**
     * Question row (code 15): shows the question text, opens QuizWebView on tap, and offers a
     * popup menu for hide, report, delete and bookmark actions.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements NetworkCall.MyNetworkCallBack {
        /**
         * Holds the bound PostResponse, not a view; the popup menu and the bookmark callbacks act
         * on it.
         */
        public PostResponse singleFeedView;
        TextView textquestion;
        ImageView optionTV;
        NetworkCall networkCall;

        public MyViewHolder(View view) {
            super(view);
            textquestion = (TextView) view.findViewById(R.id.textquestion);
            optionTV = view.findViewById(R.id.optionTV);
            networkCall = new NetworkCall(this, activity);
        }


        public void SetFeed(final PostResponse feed, int viewType) {
            // Stored so that menu actions taken later use the item from this holder's latest bind.
            singleFeedView = feed;

                textquestion.setText("Question:-  " + feed.getQuestion());
            textquestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The quiz screen receives the item's report_id and q_id.
                    Intent question = new Intent(activity, QuizWebView.class);
                    question.putExtra("report_id", feed.getReport_id());
                    question.putExtra("q_id", feed.getQ_id());
                    activity.startActivity(question);
                }
            });
            optionTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // bit flags: 1 = own post, 2 = mentor, 4 = expert
                    int mode = 0;
                    // Flags are added only when post_type is set; items bound through code 15 have
                    // a null post_type, so for them mode stays 0 and showPopMenu takes its else
                    // branch.
                    if (feed != null && feed.getPost_type() != null) {
                        // The flags add up; for example a mentor opening their own post gets 1 + 2
                        // = 3, and an expert's own post gets 1 + 4 = 5.
                        if (feed.getUser_id().equals(SharedPreference.getInstance().getLoggedInUser().getId())) {
                            mode += 1;
                        }
                        if (!TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_mentor()) && SharedPreference.getInstance().getLoggedInUser().getIs_mentor().equals("1")) {
                            mode += 2;
                        }

                        if (!TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) && SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1")) {
                            mode += 4;
                        }
                    }

                    showPopMenu(view, mode);
                }
            });
        }
        public void showPopMenu(View view, final int mode) {

            // The click listener is attached first, then the menu is inflated and adjusted, and
            // finally shown.
            final PopupMenu popup = new PopupMenu(activity, view);

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {
                        // Ask query, edit and pin consume the click without doing anything.
                        case R.id.askquery:
                            return true;

                        case R.id.editIM: {

                            return true;
                        }
                        case R.id.hidepost: {
                            // Hide sends a request through this holder's NetworkCall with the
                            // loading flag set to true.
                            networkCall.NetworkAPICall("https://admin.app.example/index.php/data_model/user/Post_hide/hide_post", true);
                            return true;
                        }
                        case R.id.saveToNotes: {
                            // Acts as a toggle on the item's current bookmark flag; the matching
                            // API call updates the flag once the server answers.
                            if (singleFeedView.is_bookmarked()) {
                                //removing saved note
                                Log.e("API_REMOVE_BOOKMARK", "");
                                API_BOOKMARK_REMOVE(singleFeedView);
                            } else {
                                //saving as notes
                                Log.e("API_ADD_BOOKMARK", "");
                                API_BOOKMARK_ADD(singleFeedView);
                            }
                            return true;
                        }
                        case R.id.pinIM: {
                            return true;
                        }
                        case R.id.reportIM: {

                            // Report first fetches the list of report reasons.
                            networkCall.NetworkAPICall("https://admin.app.example/index.php/data_model/user/Post_report_abuse/get_all_report_reasons", true);
                            return true;
                        }

                        case R.id.deleteIM: {

                            // Delete asks for confirmation first; only the positive button calls
                            // deletePost.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(activity.getString(R.string.app_name))
                                    .setMessage(activity.getString(R.string.deleteMessage))
                                    .setCancelable(true)
                                    .setPositiveButton(R.string.delete,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    deletePost();
                                                }
                                            })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            builder.create().show();
                            return true;
                        }
                        case R.id.follow: {
                            // Follow opens the profile of the item's user_id.
                            Helper.GoToProfileActivity(activity, singleFeedView.getUser_id(), false);
                            return true;
                        }
                    }
                    // Returning false leaves menu items not handled here to the default handling.
                    return false;
                }
            });
            popup.inflate(R.menu.feed_menu);
            Menu popUpmenu = popup.getMenu();

            if (singleFeedView.getPost_type() != null){
                // Report is hidden for modes 1, 3 and 5 only; for example mode 7 (own post, mentor
                // and expert) still shows it.
                popUpmenu.findItem(R.id.reportIM).setVisible(!(mode == 1 || mode == 3 || mode == 5));
                popUpmenu.findItem(R.id.editIM).setVisible(false);
                // Delete is offered when the own-post (1) or expert (4) flag is set. For example an
                // expert alone (4) sees it, while a mentor alone (2) does not.
                popUpmenu.findItem(R.id.deleteIM).setVisible((mode & 1) != 0 || (mode & 4) != 0);
                popUpmenu.findItem(R.id.pinIM).setVisible(false);
                if (activity instanceof FeedsActivity) {
                    // Inside FeedsActivity, hide shows for every mode except exactly 1, so a
                    // mentor's own post (3) still offers it; elsewhere it is always hidden.
                    popUpmenu.findItem(R.id.hidepost).setVisible((mode != 1));
                } else {
                    popUpmenu.findItem(R.id.hidepost).setVisible(false);
                }
                // An empty pinned_post value titles the item Pin and any other value titles it
                // Unpin; the item itself was hidden just above.
                if (TextUtils.isEmpty(singleFeedView.getPinned_post()))
                    popUpmenu.findItem(R.id.pinIM).setTitle("Pin");
                else
                    popUpmenu.findItem(R.id.pinIM).setTitle("Unpin");

                // The bookmark item's title follows the current flag, matching the toggle in the
                // click handler.
                if (singleFeedView.is_bookmarked()) {
                    //removing saved note

                    popUpmenu.findItem(R.id.saveToNotes).setTitle(activity.getString(R.string.unsavednotes));

                } else {
                    //saving as notes
                    popUpmenu.findItem(R.id.saveToNotes).setTitle(activity.getString(R.string.savetomynotes));

                }
            }else {
                // With no post type only the bookmark title is set and ask query, hide and report
                // are hidden; delete, edit and pin keep the visibility set in the menu resource.
                if (singleFeedView.is_bookmarked()) {
                    //removing saved note
                    popUpmenu.findItem(R.id.saveToNotes).setTitle(activity.getString(R.string.unsavednotes));

                } else {
                    //saving as notes
                    popUpmenu.findItem(R.id.saveToNotes).setTitle(activity.getString(R.string.savetomynotes));

                }
                popUpmenu.findItem(R.id.askquery).setVisible(false);
                popUpmenu.findItem(R.id.hidepost).setVisible(false);
                popUpmenu.findItem(R.id.reportIM).setVisible(false);

            }
            popup.show();
        }

        public void deletePost() {
            // Sent through this holder's NetworkCall, whose getAPIB returns null for every URL.
            networkCall.NetworkAPICall("https://admin.app.example/index.php/data_model/user/Post_delete/delete_post", true);

        }


        public void reportPost() {
                networkCall.NetworkAPICall("https://admin.app.example/index.php/data_model/user/Post_report_abuse/report", true);
        }

        @Override
        public void ErrorCallBack(String ERROR_MSG, String URL) {

        }

        @Override
        public void SuccessCallBack(JSONObject responseJSON, String URL) throws JSONException {

        }

        @Override
        public Builders.Any.B getAPIB(String url) {
            return null;
        }

        /**
         * Removal sends the user id, the item's post_id and the string 3, while API_BOOKMARK_ADD
         * sends getId and 1.
         */
        private void API_BOOKMARK_REMOVE(final PostResponse singleFeedPostV2) {

            // Without a connection no request is made, and only the retry toast is shown.
            if (Helper.isNetworkConnected(activity)) {

                WebInterface webService = null;
               webService = AppController.getRetrofitInstance().create(WebInterface.class);



                Call<JsonObject> call = webService.API_REMOVE_BOOKMARK(SharedPreference.getInstance().getLoggedInUser().getId(), singleFeedPostV2.getPost_id(),"3");

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Gson gson = new Gson();

                        // A null body, such as an error response, is ignored without any message.
                        if (response.body() != null) {
                            JsonObject object = response.body();
                            org.json.JSONObject jsonObject = null;
                            try {
                                jsonObject = new org.json.JSONObject(object.toString());
                                // optString turns a JSON boolean into text, so both true and the
                                // string "true" count as success.
                                if (jsonObject.optString("status").equals("true")) {


                                    // The flag is cleared on the holder's stored item, so the next
                                    // menu opening offers save again.
                                    singleFeedView.setIs_bookmarked(false);
                                    PostResponse postResponseV2=null;
                                    if(jsonObject.optJSONObject("data")!=null) {
                                        postResponseV2 = gson.fromJson(jsonObject.optJSONObject("data").toString(), PostResponse.class);
                                    }
                                    // In MyNotes the list is refreshed with false, so the removed
                                    // note can drop out of that screen.
                                    if (activity instanceof MyNotes) {
                                        ((MyNotes) activity).RefreshFeedList(false);
                                    }
                                    Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                    Log.e("API_REMOVE_BOOKMARK ", "API_REMOVE_BOOKMARK true");

                                } else {

                                    // getString throws when message is missing, and that lands in
                                    // the catch below; ErrorCallBack is empty in this holder.
                                    ErrorCallBack(jsonObject.getString("message"), "activity");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable e) {
                        // Network failures show the exception's message as a toast and change
                        // nothing.
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
            } else
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }

        private void API_BOOKMARK_ADD(final PostResponse singleFeedPostV2) {

            if (Helper.isNetworkConnected(activity)) {

                WebInterface webService = null;
                webService = AppController.getRetrofitInstance().create(WebInterface.class);



                // The item's id is sent with the string 1, which String.valueOf(1) produces.
                Call<JsonObject> call = webService.API_ADD_BOOKMARK(SharedPreference.getInstance().getLoggedInUser().getId(), singleFeedPostV2.getId(), String.valueOf(1));

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.body() != null) {
                            JsonObject object = response.body();
                            org.json.JSONObject jsonObject = null;
                            try {
                                jsonObject = new org.json.JSONObject(object.toString());
                                // optString turns a JSON boolean into text, so both true and the
                                // string "true" count as success.
                                if (jsonObject.optString("status").equals("true")) {
                                    Log.e("API_ADD_BOOKMARK ", "API_ADD_BOOKMARK true");
                                    singleFeedView.setIs_bookmarked(true);
                                    // SetFeed stores the list element itself, so setting the flag
                                    // first makes this item count when the list is scanned.
                                    ArrayList<PostResponse> savedNotes = new ArrayList<>();
                                    for (PostResponse post : feedArrayList) {
                                        if (post.is_bookmarked()) savedNotes.add(post);
                                    }

                                    Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                    // The bookmarked items of the adapter list, including this one,
                                    // are written to offline storage under "offline_savednotes".
                                    Helper.getStorageInstance(activity).addRecordStore("offline_savednotes", savedNotes);

                                } else {
                                    Log.e("API_ADD_BOOKMARK ", "API_ADD_BOOKMARK false");
                                    // On a false status the flag is left cleared, so the menu
                                    // keeps offering save.
                                    singleFeedView.setIs_bookmarked(false);
                                    ErrorCallBack(jsonObject.optString("message"), "activity");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable e) {
                        // Network failures show the exception's message as a toast, and the
                        // bookmark flag is left as it was.
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
            } else
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }


    }
}
