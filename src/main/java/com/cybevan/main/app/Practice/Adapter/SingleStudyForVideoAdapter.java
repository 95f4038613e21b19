/*
 * A RecyclerView adapter for a study screen. Position 0 is a header showing the course title, two
 * counters, an icon and a row of equal-width tiles. When contentType is "Book", the only other
 * item is a WebView that renders the course's HTML description. Otherwise each later position is a
 * row for one subject entry. The public contentType field is shared state: it must be set before
 * the RecyclerView asks for counts or types, tile clicks replace it, and it decides the item
 * count, each view type and which tile is highlighted. Row clicks open CourseActivity with the
 * selected entry and the current contentType as extras.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.NonScrollRecyclerView;
import com.cybevan.main.app.Model.Course_subject_master;
import com.cybevan.main.app.Model.Courses.Cards;
import com.cybevan.main.app.Model.Courses.ExamPrepItem;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Model.FileMeta;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleStudyForVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SingleStudyForVideoAdapter";
    Activity activity;
    onButtonClicked buttonClicked;
    /**
     * Supplies the item count for non-Book content and the layer value ("1" or "2") that row
     * clicks check.
     */
    ExamPrepItem examPrepItem;
    SinglestudyModel singleStudy;
    int DEFAULT_SPAN_COUNT = 2;
    /**
     * Registry of the tile views built by addTiles. The tile listener accepts a click only when
     * the clicked view is in this list, and the list is emptied whenever the header is rebuilt or
     * the data is replaced.
     */
    ArrayList<View> viewArrayList = new ArrayList<>();
    /**
     * Compared with "Book", "video" and "Videos" ignoring case elsewhere, but with the tile type
     * case-sensitively in addTiles. It is written by tile clicks and passed to CourseActivity as
     * "content_type".
     */
    public String contentType;
    /**
     * Filled from the concept response in API_GET_CONCEPT_DATA_FIRST and handed to CourseActivity.
     */
    ArrayList<FileMeta> fileMetaArrayList;
    int currentPosition;
    /**
     * Subject rows bound in onBindViewHolder; entry i is shown at adapter position i + 1.
     */
    ArrayList<Course_subject_master> examPrepItem1;

    /**
     * Leaves examPrepItem1 null, and rows read that list when bound.
     */
    public SingleStudyForVideoAdapter(Activity activity, SinglestudyModel singleStudy, ExamPrepItem examPrepItem, onButtonClicked buttonClicked) {
        this.singleStudy = singleStudy;
        this.activity = activity;
        this.examPrepItem = examPrepItem;
        this.buttonClicked = buttonClicked;
    }

    /**
     * Leaves examPrepItem null, and getItemCount for non-Book content reads it.
     */
    public SingleStudyForVideoAdapter(Activity activity, SinglestudyModel singleStudy, ArrayList<Course_subject_master> examPrepItem1, onButtonClicked buttonClicked) {
        this.singleStudy = singleStudy;
        this.activity = activity;
        this.examPrepItem1 = examPrepItem1;
        this.buttonClicked = buttonClicked;
    }

    /**
     * Replaces the row list and empties the tile registry without calling any notify method, so
     * the caller must trigger the redraw.
     */
    public void udateData(ArrayList<Course_subject_master> examPrepItem1) {
        this.examPrepItem1 = examPrepItem1;
        viewArrayList.clear();
    }

    public void udateData(ExamPrepItem examPrepItem) {
        this.examPrepItem = examPrepItem;
        viewArrayList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the header, 1 is a subject row and any other value is the WebView,
        // matching the values returned by getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.exam_prep_header, null);
            return new SingleStudyHeaderHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.exam_prep_single_row_item, null);
            return new SingleStudyListHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_webview, null);
            return new StudyWebViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            SingleStudyHeaderHolder mHolder = (SingleStudyHeaderHolder) holder;
            mHolder.setData(singleStudy);
        } else if (getItemViewType(position) == 1) {
            // Rows are bound only for "video" or "Videos", ignoring case. For any other
            // contentType the holder keeps whatever it last showed. The raw adapter position is
            // passed, and setData subtracts one for the header.
            if(contentType.equalsIgnoreCase("video")){
                SingleStudyListHolder mHolder = (SingleStudyListHolder) holder;
                mHolder.setData(examPrepItem1, position);
            }else if(contentType.equalsIgnoreCase("Videos")){
                SingleStudyListHolder mHolder = (SingleStudyListHolder) holder;
                mHolder.setData(examPrepItem1, position);
            }

        } else {
            StudyWebViewHolder mHolder = (StudyWebViewHolder) holder;
            mHolder.setData(singleStudy);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // For example, with contentType "Book" positions 0 and 1 give types 0 and 2. With "video",
        // positions 1 to n all give type 1.
        if (position == 0) {
            return 0;
        } else {
            if (contentType.equalsIgnoreCase("Book"))
                return 2;
            else
                return 1;
        }
    }

    @Override
    public int getItemCount() {
        // Book mode always has two items, header plus page. Otherwise there is one item per list
        // entry plus the header, e.g. 5 entries give 6 positions, 0 to 5.
        if (contentType.equalsIgnoreCase("Book"))
            return 2;
        else
            return examPrepItem.getList().size() + 1;
    }

    public class SingleStudyHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView leftTextTV;
        TextView rightTextTV;
        ImageView courseIV;
        TextView titleTV;
        LinearLayout coursePanelLL;

        public SingleStudyHeaderHolder(View itemView) {
            super(itemView);
            coursePanelLL = (LinearLayout) itemView.findViewById(R.id.coursePanelLL);
            leftTextTV = (TextView) itemView.findViewById(R.id.videosCount);
            rightTextTV = (TextView) itemView.findViewById(R.id.testCount);
            titleTV = (TextView) itemView.findViewById(R.id.upperTitle);
            courseIV = (ImageView) itemView.findViewById(R.id.courseImageIcon);
        }

        /**
         * Fills the header text and icon, then rebuilds the tile row from course.getTiles().
         */
        public void setData(SinglestudyModel course) {
            titleTV.setText(course.getBasic().getTitle());
            leftTextTV.setText(course.getBasic().getL_text());
            rightTextTV.setText(course.getBasic().getR_text());
            // Ion shows the placeholder while loading. The callback falls back to the placeholder
            // on error or a null bitmap, and an empty icon URL skips the network load entirely.
            if (!TextUtils.isEmpty(course.getBasic().getImage_icon())) {
                Ion.with(activity).load(course.getBasic().getImage_icon()).withBitmap().placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (e == null && result != null) {
                            courseIV.setImageBitmap(result);
                        } else {
                            courseIV.setImageResource(R.mipmap.thumbnail_placeholder);
                        }
                    }
                });
            } else {
                courseIV.setImageResource(R.mipmap.thumbnail_placeholder);
            }
            // Old tiles are removed and unregistered first. Otherwise each rebind would append a
            // second set, and stale views would still match clicks.
            coursePanelLL.removeAllViews();
            viewArrayList.clear();
            // Each tile gets weight 1, so a weight sum equal to the tile count splits the row
            // evenly, e.g. 4 tiles take a quarter each.
            coursePanelLL.setWeightSum(course.getTiles().size());
            for (com.cybevan.main.app.Model.Courses.Cards data : course.getTiles()) {
                coursePanelLL.setGravity(Gravity.CENTER);
                coursePanelLL.addView(addTiles(data));
            }

        }

        /**
         * Identifies the clicked tile by reference in viewArrayList and reads its Cards tag. For
         * video, test, concept and practice it notifies the listener first and only then stores
         * the new contentType, so the listener still sees the previous value. For "book" it only
         * stores the type and calls notifyDataSetChanged, which switches the list to the
         * header-plus-page layout. Any other type does nothing.
         */
        View.OnClickListener onTileClicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < viewArrayList.size(); i++) {
                    if (v == viewArrayList.get(i)) {
                        Cards cards = (Cards) v.getTag();
                        switch (cards.getType()) {
                            case "video":
                                buttonClicked.onTitleClicked("video");
                                contentType = cards.getType();
                                break;
                            case "test":
                                buttonClicked.onTitleClicked("test");
                                contentType = cards.getType();
                                break;
                            case "concept":
                                buttonClicked.onTitleClicked("concept");
                                contentType = cards.getType();
                                break;
                            case "practice":
                                buttonClicked.onTitleClicked("practice");
                                contentType = cards.getType();
                                break;
                            case "book":
                                contentType = cards.getType();
                                notifyDataSetChanged();
                                break;
                        }
                    }
                }
            }
        };

        /**
         * Builds one tile and stores its Cards as the view tag for the click listener. It
         * highlights the tile with a rounded background and white text when contentType equals the
         * tile type exactly, case included.
         */
        private LinearLayout addTiles(Cards data) {
            LinearLayout tiles = (LinearLayout) View.inflate(activity, R.layout.single_item_tiles, null);
            TextView textTv = (TextView) tiles.findViewById(R.id.tilesTextTv);
            // Width and height match the parent with weight 1.0, which pairs with the weight sum
            // set in setData.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

            textTv.setText(data.getTile_name());
            if (contentType.equals(data.getType())) {
                tiles.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_corners));
                textTv.setTextColor(Color.WHITE);
            }
            tiles.setTag(data);
            tiles.setLayoutParams(params);
            tiles.setGravity(Gravity.CENTER);

            // LinearLayout padding values are raw pixels, not dp.
            tiles.setPadding(2, 2, 2, 10);

            // Registration is what makes a tile clickable through onTileClicklistener's identity
            // check.
            viewArrayList.add(tiles);
            tiles.setOnClickListener(onTileClicklistener);
            return tiles;
        }

        @Override
        public void onClick(View v) {

        }
    }


    public class SingleStudyListHolder extends RecyclerView.ViewHolder {
        TextView titleCategory;
        CircleImageView iv_color;
        ImageView imageIcon;
        TextView totalTests;
        NonScrollRecyclerView subItemRV;
        RelativeLayout parentLL, imageRl;
        RelativeLayout studyitemLL;

        public SingleStudyListHolder(View itemView) {
            super(itemView);
            parentLL = (RelativeLayout) itemView.findViewById(R.id.parentLL);
            studyitemLL = (RelativeLayout) itemView.findViewById(R.id.study_single_itemLL);
            imageIcon = (ImageView) itemView.findViewById(R.id.profileImage);
            titleCategory = (TextView) itemView.findViewById(R.id.examPrepTitleTV);
            subItemRV = (NonScrollRecyclerView) itemView.findViewById(R.id.subItemRV);
            iv_color = (CircleImageView) itemView.findViewById(R.id.iv_color);
            totalTests = (TextView) itemView.findViewById(R.id.examPrepTestCount);
        }

        /**
         * Reads entry position - 1 because position 0 is the header, e.g. adapter position 3 shows
         * subItem index 2.
         */
        public void setData(ArrayList<Course_subject_master> subItem, int position) {
            setImageBackgroundColor(iv_color, subItem.get(position - 1).getColor());
            if (!TextUtils.isEmpty(subItem.get(position - 1).getImage())) {
                Ion.with(activity).load(subItem.get(position - 1).getImage()).withBitmap().placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (e == null && result != null) {
                            imageIcon.setImageBitmap(result);
                        } else {
                            imageIcon.setImageResource(R.mipmap.thumbnail_placeholder);
                        }
                    }
                });
            } else {
                imageIcon.setImageResource(R.mipmap.thumbnail_placeholder);
            }
            titleCategory.setText(subItem.get(position - 1).getName());

            // Layers "1" and "2" start CourseActivity with identical extras: the ExamPrepItem,
            // frag_type "examprep", the current contentType, the header title and the clicked
            // entry. Any other layer value ignores the click. The listener captures position and
            // subItem at bind time.
            studyitemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (examPrepItem.getLayer().equals("1")) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "examprep");
                        intent.putExtra("content_type", contentType);
                        intent.putExtra("title", singleStudy.getBasic().getTitle());

                        // The entry is cast to Serializable so the Intent stores it as a
                        // Serializable extra.
                        intent.putExtra("list", (Serializable) subItem.get(position - 1));
                        activity.startActivity(intent);
                    } else if (examPrepItem.getLayer().equals("2")) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "examprep");
                        intent.putExtra("content_type", contentType);
                        intent.putExtra("title", singleStudy.getBasic().getTitle());

                        intent.putExtra("list", (Serializable) subItem.get(position - 1));
                        activity.startActivity(intent);
                    }
                }
            });
        }

        /**
         * Same row binding as setData, but it hides the icon view while still loading into it and
         * always sends content_type "test".
         */
        public void setTestData(ArrayList<Course_subject_master> subItem, int position) {
            imageIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(subItem.get(position - 1).getImage())) {
                Ion.with(activity).load(subItem.get(position - 1).getImage()).withBitmap().placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (e == null && result != null) {
                            imageIcon.setImageBitmap(result);
                        } else {
                            imageIcon.setImageResource(R.mipmap.thumbnail_placeholder);
                        }
                    }
                });
            } else {
                imageIcon.setImageResource(R.mipmap.thumbnail_placeholder);
            }
            titleCategory.setText(subItem.get(position - 1).getName());

            studyitemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (examPrepItem.getLayer().equals("1")) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "examprep");
                        intent.putExtra("content_type", "test");
                        intent.putExtra("title", singleStudy.getBasic().getTitle());

                        intent.putExtra("list", (Serializable) subItem.get(position - 1));
                        activity.startActivity(intent);
                    } else if (examPrepItem.getLayer().equals("2")) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "exampreplast");
                        intent.putExtra("title", examPrepItem.getList().get(position - 1).getText());
                        intent.putExtra("content_type", "test");
                        intent.putExtra("test_type", examPrepItem.getList().get(position - 1).getId());
                        intent.putExtra("list", (Serializable) examPrepItem.getList().get(position - 1));
                        SharedPreference.getInstance().putString("main_id", examPrepItem.getList().get(position - 1).getMain_id());
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Shows the course's HTML description in the Book layout.
     */
    public class StudyWebViewHolder extends RecyclerView.ViewHolder {
        ProgressDialog progressBar;
        WebView webView;

        public StudyWebViewHolder(View itemView) {
            super(itemView);
            webView = (WebView) itemView.findViewById(R.id.webView);


        }

        public void setData(SinglestudyModel singleStudy) {

            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, hence the version guard.
            // It is added to the hosting activity's whole window, not just this view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            final WebSettings webSettings = webView.getSettings();
            // JavaScript is turned on so that scripts inside the description can run.
            webSettings.setJavaScriptEnabled(true);

            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // A WebViewClient is set so navigation from the page stays inside this WebView. The
            // finish hook is left empty.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                }
            });
            // A null base URL loads the description as an HTML string with no origin, decoded as
            // UTF-8.
            webView.loadDataWithBaseURL(null, singleStudy.getBasic().getDescription(), "text/html", "UTF-8", null);
        }
    }


    /**
     * Callback through which header tile clicks report the selected tile type as a fixed string.
     */
    public interface onButtonClicked {
        void onTitleClicked(String title);

    }


    /**
     * mutate() gives the drawable its own state, so the tint does not spread to other drawables
     * sharing the same resource. SRC_IN replaces the color but keeps the alpha shape. An empty
     * code tints black, and a malformed code makes Color.parseColor throw
     * IllegalArgumentException.
     */
    private Drawable changeBgColor(Drawable mDrawable, String colorCode) {
        if (!TextUtils.isEmpty(colorCode)) {
            mDrawable.mutate();
            mDrawable.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_IN);
        } else {
            mDrawable.mutate();
            mDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }
        return mDrawable;
    }

    /**
     * An empty code leaves the current drawable in place, so a recycled row keeps the color from
     * its previous binding.
     */
    private void setImageBackgroundColor(ImageView imageView, String colorCode) {
        Log.e(TAG, "setImageBackgroundColor: "+colorCode );
        if (!TextUtils.isEmpty(colorCode)) {
            imageView.setImageDrawable(new ColorDrawable(Color.parseColor(colorCode)));
        }
    }

    /**
     * Returns early with a toast when there is no network. Otherwise it requests concept data for
     * the logged-in user, the stored "id" preference and the id of the first ExamPrepItem entry.
     */
    private void API_GET_CONCEPT_DATA_FIRST() {
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }

        PostMCQ.getInstance();
        WebInterface mInterface = AppController.getRetrofitInstance().create(WebInterface.class);
        final Call<JsonObject> mJsonObjectCall = mInterface.API_GET_CONCEPT_DATA_FIRST(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("id"), "3", examPrepItem.getList().get(0).getId());
        mJsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // A null body, e.g. from a non-2xx response, is silently ignored.
                if (response.body() != null) {
                    JsonObject mObject = response.body();
                    try {
                        // Gson's JsonObject is re-serialized and parsed again as org.json, so the
                        // optString and getJSONObject lookups below can be used.
                        JSONObject object = new JSONObject(mObject.toString());
                        Gson gson = new Gson();

                        Log.e("TAG", object.toString());
                        // The status is compared as the string "true". Any other value goes to the
                        // auth-code handling and ErrorCallBack.
                        if (object.optString("status").equals("true")) {
                            fileMetaArrayList = new ArrayList<>();

                            JSONObject jsonObject = object.getJSONObject("data");
                            // Each element of data.list is mapped to FileMeta with Gson. A missing
                            // "data" or "list" throws JSONException, which the catch below prints
                            // without opening the activity.
                            for (int i = 0; i < jsonObject.getJSONArray("list").length(); i++) {
                                FileMeta meta = gson.fromJson(jsonObject.optJSONArray("list").get(i).toString(), FileMeta.class);
                                fileMetaArrayList.add(meta);
                            }

                            // The whole FileMeta list goes to CourseActivity as "study_concept"
                            // with frag_type "concepts".
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("study_concept", fileMetaArrayList);
                            intent.putExtra("frag_type", "concepts");
                            activity.startActivity(intent);

                        } else {
                            RetrofitResponse.GetApiData(activity, object.optString("auth_code"));
                            ErrorCallBack(object.getString("message"), "https://admin.course-app.example/index.php/data_model/courses/exam/get_concept");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures such as timeouts only show the throwable's message in a short
                // toast.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives the server message and endpoint address; the body is empty, so nothing is done with
     * them here.
     */
    public void ErrorCallBack(String message, String apiName) {

    }


}
