/*
 * Shows a draft post as a header row with Post and Discard buttons, followed by a list of
 * suggested posts. Each suggested post row shows its HTML text, a comment count and a thumbnail
 * loaded by Ion. Adapter position 0 is always the header, so post rows read the list at position
 * minus 1. Post ends the hosting activity with RESULT_OK, Discard opens a discard dialog, and
 * tapping a suggested post opens it through Helper.GoToPostActivity.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class SuggestedPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<PostResponse> suggestedPostModelArrayList;
    Activity activity;

    public SuggestedPostAdapter(Activity activity,
                                ArrayList<PostResponse> suggestedPostModelArrayList) {
        this.suggestedPostModelArrayList = suggestedPostModelArrayList;
        this.activity = activity;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // The final null return is never reached, because getItemViewType yields only 0 or 1.
        if (type == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_suggested_post_adapter, viewGroup, false);
            return new HeaderHolder(view);
        } else if (type == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ibt_single_item_test_series1, viewGroup, false);
            return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        if (getItemViewType(i) == 0) {
            final HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            // The header text comes from the value stored under "text" in SharedPreference, not
            // from the list.
            headerHolder.postTextIV.setText(SharedPreference.getInstance().getString("text"));
            // Both buttons share one listener that branches on the clicked view's id.
            headerHolder.post.setOnClickListener(btnclickListener);
            headerHolder.discard.setOnClickListener(btnclickListener);
        } else {
            final ViewHolder viewHolder1 = (ViewHolder) viewHolder;
            // Empty or null text gives an empty title instead of being passed to Html.fromHtml.
            // Row i shows list item i - 1, so row 1 shows item 0.
            viewHolder1.title.setText(!TextUtils.isEmpty(suggestedPostModelArrayList.get(i - 1).getPost_data().getText()) ? Html.fromHtml(suggestedPostModelArrayList.get(i - 1).getPost_data().getText()) : "");
            // The count string picks the suffix: "0" and "1" give "0 Answer" and "1 Answer", and
            // any other value, for example "5", gives "5 Answers".
            viewHolder1.price.setText(!suggestedPostModelArrayList.get(i - 1).getComments().equals("0")
                    && !suggestedPostModelArrayList.get(i - 1).getComments().equals("1") ? String.format("%s %s", suggestedPostModelArrayList.get(i - 1).getComments(), "Answers") : String.format("%s %s", suggestedPostModelArrayList.get(i - 1).getComments(), "Answer"));
            // Each bind tags the thumbnail with a fresh token. When a load finishes after the view
            // was rebound, the tag no longer matches and the result is dropped, so a slow image
            // cannot land on a recycled row.
            final Object thumbnailToken = new Object();
            viewHolder1.thumbnail.setTag(R.id.ibt_single_vd_iv, thumbnailToken);
            Ion.with(viewHolder1.thumbnail.getContext())
                    .load(suggestedPostModelArrayList.get(i - 1).getDisplay_picture())
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (viewHolder1.thumbnail.getTag(R.id.ibt_single_vd_iv) != thumbnailToken) {
                                return;
                            }
                            // A null bitmap, as on a load error, shows the landscape placeholder.
                            if (result != null) {
                                viewHolder1.thumbnail.setImageBitmap(result);
                            } else {
                                viewHolder1.thumbnail.setImageResource(R.drawable.landscape_placeholder);
                            }

                        }
                    });
            viewHolder1.myview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post is looked up at click time using the position captured at bind time
                    // and opened in "comment" mode.
                    Helper.GoToPostActivity(activity, suggestedPostModelArrayList.get(i - 1), "comment");
                }

            });


        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header alone.
        return suggestedPostModelArrayList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is always position 0; every other position is a post row.
        if (position == 0) {
            // The first row is the header.
            return 0;
        }
        return 1;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        TextView postTextIV;
        Button discard, post;
        View myview;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            postTextIV = (TextView) itemView.findViewById(R.id.postTextTV);
            discard = (Button) itemView.findViewById(R.id.discardBtn);
            post = (Button) itemView.findViewById(R.id.postBtn);
            myview = itemView;


        }


    }
    /**
     * Shared by both header buttons and picks the action by the clicked view's id.
     */
    public View.OnClickListener btnclickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discardBtn:
                    Helper.showDiscardDialog(activity);
                    break;
                case R.id.postBtn:
                    // Setting RESULT_OK before finish() lets the activity that started this screen
                    // see that Post was chosen.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
            }
        }
    };
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title, description, price;
        View myview;
        RelativeLayout ibt_single_test_series_RL;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            myview = itemView;
            thumbnail = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv);
            title = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_title);
            description = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_day);
            price = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_likes);
            ibt_single_test_series_RL = (RelativeLayout) itemView.findViewById(R.id.ibt_single_test_series_RL);

            // The count view is hidden when the holder is created and stays hidden, even though
            // onBindViewHolder sets its text.
            price.setVisibility(View.GONE);
        }
    }


}
