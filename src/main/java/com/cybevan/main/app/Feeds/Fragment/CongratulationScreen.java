/*
 * Shows the screen after a post is created: it tells the user how many coins the post earned,
 * previews the post with the logged-in user's name and picture, and offers to share it. The
 * four-argument factory packs its inputs into the arguments bundle, and onCreate unpacks them into
 * fields. onViewCreated then binds the views, fills them from those fields and from
 * SharedPreference, and sends clicks on three views to onClick. Sharing builds a short Firebase
 * dynamic link for the post id without blocking; on success it hands a plain-text and an HTML
 * message to Helper.sendLink, and on failure it shows a retry toast. onViewCreated reads
 * postResponse, so a "post" argument must be set before the view is created.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Model.Course_subject_master;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class CongratulationScreen extends MainFragment implements View.OnClickListener {

    Activity activity;
    TextView earnedCoinsValue, askQueryTV, ok, nameTV, timeTV, postTV;
    CardView thanksCV, actionCV;

    ImageView profilepicIVText;


    Button laterBtn, shareNowBtn;

    /**
     * These are filled from the fragment arguments in onCreate. postType picks the prompt text,
     * and postResponse supplies the coin count, the owner's name and the post id.
     */
    StreamResponse streamResponse;
    Course_subject_master selectedPrefs;
    int postType;
    PostResponse postResponse;
    String fragType;


    public static CongratulationScreen newInstance(String frag_type) {
        Bundle args = new Bundle();
        CongratulationScreen fragment = new CongratulationScreen();
        args.putSerializable("frag_type", frag_type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The keys used here must match the ones read in onCreate. Arguments set through setArguments
     * are restored when the fragment is recreated, so these values survive that.
     */
    public static CongratulationScreen newInstance(StreamResponse streamResponse, Course_subject_master selectedPrefs, int newPostType, PostResponse postResponse) {
        Bundle args = new Bundle();
        CongratulationScreen fragment = new CongratulationScreen();
        args.putSerializable("stream", streamResponse);
        args.putSerializable("subject", selectedPrefs);
        args.putInt("new_post_type", newPostType);
        args.putSerializable("post", postResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_congratulation_screen, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept for the click handlers and for sharePostExternally, which need
        // it after onCreate.
        activity = getActivity();
        if (getArguments() != null) {
            streamResponse = (StreamResponse) getArguments().getSerializable("stream");
            selectedPrefs = (Course_subject_master) getArguments().getSerializable("subject");
            // getInt returns 0 when the key is absent, and 0 falls to the default prompt in the
            // switch below.
            postType = getArguments().getInt("new_post_type");
            postResponse = (PostResponse) getArguments().getSerializable("post");

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        laterBtn = view.findViewById(R.id.laterBtn);
        shareNowBtn = view.findViewById(R.id.shareBtn);
        ok = view.findViewById(R.id.okTV);
        earnedCoinsValue = view.findViewById(R.id.earnedCoinsValue);
        thanksCV = view.findViewById(R.id.thanksCV);
        profilepicIVText = view.findViewById(R.id.profilepicIVText);
        postTV = view.findViewById(R.id.postTV);
        nameTV = view.findViewById(R.id.nameTV);
        timeTV = view.findViewById(R.id.timeTV);
        askQueryTV = view.findViewById(R.id.askQueryTV);

        // %s accepts whatever getCoins_for_post returns; a value of 10 gives "You Earned 10
        // Coins!".
        earnedCoinsValue.setText(String.format("You Earned %s Coins!", postResponse.getCoins_for_post()));
        // The preview text comes from the stored "text" preference, not from postResponse.
        postTV.setText(SharedPreference.getInstance().getString("text"));
        nameTV.setText(SharedPreference.getInstance().getLoggedInUser().getName());

        // Ion loads the profile picture without blocking. The callback falls back to the default
        // mipmap whenever the bitmap is null, for example when loading fails, and it does not
        // inspect the exception.
        Ion.with(profilepicIVText.getContext())
                .load(SharedPreference.getInstance().getLoggedInUser().getProfile_picture())
                .asBitmap()
                .setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (result != null) {
                            profilepicIVText.setImageBitmap(result);
                        } else {
                            profilepicIVText.setImageResource(R.mipmap.default_pic);
                        }
                    }
                });

        // The post type picks the prompt: 1 gives create_mcq, 3 gives shareexperience, 5 gives
        // shareinfo, and any other value, including 0, gives askaqueryfriends.
        switch (postType) {
            case 1:
                askQueryTV.setText(getString(R.string.create_mcq));
                break;

            case 3:
                askQueryTV.setText(getString(R.string.shareexperience));
                break;

            case 5:
                askQueryTV.setText(getString(R.string.shareinfo));
                break;

            default:
                askQueryTV.setText(getString(R.string.askaqueryfriends));
                break;
        }

        // One listener, this fragment, serves all three views, and onClick tells them apart by
        // view id.
        ok.setOnClickListener(this);
        shareNowBtn.setOnClickListener(this);
        laterBtn.setOnClickListener(this);
    }

    /**
     * The deep link is the domain_name resource followed by "?postId=" and the id, placed under
     * the dynamic_link prefix with default Android parameters. buildShortDynamicLink returns a
     * Task. The listener is registered with the activity, so Play services drops it once that
     * activity stops.
     */
    public void sharePostExternally(String postId, final Activity activity) {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(activity.getResources().getString(R.string.domain_name) + "?postId=" + postId))
                .setDomainUriPrefix(activity.getResources().getString(R.string.dynamic_link))
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder().build())
                .buildShortDynamicLink()
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            // Both messages name the post owner from postResponse, not the
                            // logged-in user. The HTML form wraps the short link in a "Click Here"
                            // anchor, while the plain body appends the raw link.
                            String html = String.format("<p>Let's refer the post by %s on " + activity.getResources().getString(R.string.app_name) + " App." + "<a href=\"%s\">Click Here</a>!</p>", postResponse.getPost_owner_info().getName(), shortLink.toString());
                            String body = "Let's refer the post by " + postResponse.getPost_owner_info().getName() + " on " + activity.getResources().getString(R.string.app_name) + " App." + " Click on Link : " + shortLink.toString();
                            // The subject is the app name followed by " Post Reference".
                            Helper.sendLink(activity, activity.getResources().getString(R.string.app_name) + " Post Reference", body, html);
                        } else {
                            Toast.makeText(activity, "Link could not be generated please try again!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // "Later" returns to the feeds activity, "share" builds a link for this post's id, and
        // "ok" only hides the thanks card without leaving the screen.
        switch (view.getId()) {
            case R.id.laterBtn:
                Helper.GoToFeedsActivity(activity);
                break;

            case R.id.shareBtn:
                sharePostExternally(postResponse.getId(), activity);
                break;

            case R.id.okTV:
                thanksCV.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
