/*
 * Drives a study screen in a RecyclerView: row 0 is a header of course details and tiles, and the
 * remaining rows follow the mutable contentType string. "Book" adds one WebView row that renders
 * the description HTML. "raw" lists expandable subject groups from examPrepAllDataArrayList, and
 * any other value lists examPrepItem's entries, in a test layout for "test". A tile tap rewrites
 * contentType and either rebinds the adapter ("book") or reports the choice through
 * onButtonClicked, after which udateData or udateAllData supply new rows. Row taps open
 * CourseActivity with extras, and some concept rows first fetch concept files over Retrofit.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.NonScrollRecyclerView;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.Courses.Cards;
import com.cybevan.main.app.Model.Courses.ExamPrepItem;
import com.cybevan.main.app.Model.Courses.Lists;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Model.FileMeta;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.Practice.Modal.ExamPrepAllData;
import com.cybevan.main.app.Practice.Modal.UnitData;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleStudyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = "SingleStudyAdapter";
    private final SinglestudyModel singleStudy;
    private final Activity activity;
    /**
     * Index into examPrepItem's list of the tapped concept row. It must be written before
     * API_GET_CONCEPT_DATA_FIRST runs, because that method reads it to pick the id sent to the
     * server.
     */
    int currentPosition;
    /**
     * Selected tile type. It is compared to "Book", "raw" and "test" case-insensitively for row
     * layout, but case-sensitively when highlighting tiles and in the tile switch. It starts null
     * and getItemCount calls equalsIgnoreCase on it, so it must be assigned before the adapter is
     * attached.
     */
    public String contentType;
    private final int DEFAULT_SPAN_COUNT = 2;
    /**
     * Every tile built by the last header bind. The tile click listener uses this list to
     * recognize its own tiles. The list is cleared when the header rebinds or udateData runs.
     */
    private final ArrayList<View> viewArrayList = new ArrayList<>();
    ArrayList<UnitData> unitData = new ArrayList<>();
    /**
     * Rebuilt from scratch on each successful concept response and handed to CourseActivity as the
     * "study_concept" extra.
     */
    private ArrayList<FileMeta> fileMetaArrayList = new ArrayList<>();
    /**
     * Replaced on every bind of a raw group row, so it refers only to the group bound most
     * recently.
     */
    TopicListAdapter topicListAdapter;
    /**
     * Source of rows when contentType is neither book nor raw; the row at adapter position p shows
     * list entry p - 1. The constructors without this argument leave it null, and then
     * getItemCount returns 0 in list mode, so even the header is not shown.
     */
    private ExamPrepItem examPrepItem;
    private final onButtonClicked buttonClicked;
    /**
     * Dialog created for each concept request and dismissed in both the response callback and the
     * failure callback.
     */
    Progress progress;
    boolean videoType = false;

    /**
     * Subject groups for raw mode; adapter position p shows entry p - 1. Each group's expand flag
     * lives on the model, so it survives holder recycling.
     */
    private ArrayList<ExamPrepAllData> examPrepAllDataArrayList = new ArrayList<>();

    /**
     * Swaps in new exam prep data without notifying, so the caller must trigger a rebind. Clearing
     * viewArrayList makes taps on the tiles already on screen match nothing, so they stay inert
     * until the header binds again and re-registers its tiles.
     */
    public void udateData(ExamPrepItem examPrepItem) {
        this.examPrepItem = examPrepItem;
        viewArrayList.clear();
    }

    public SingleStudyAdapter(Activity activity, SinglestudyModel singleStudy, ExamPrepItem examPrepItem, onButtonClicked buttonClicked) {

        this.singleStudy = singleStudy;
        this.activity = activity;
        this.examPrepItem = examPrepItem;
        this.buttonClicked = buttonClicked;

    }

    /**
     * Leaves examPrepItem null and examPrepAllDataArrayList at its empty default. The count is
     * therefore 0 in list mode and 1 (header only) in raw mode until an update arrives.
     */
    public SingleStudyAdapter(Activity activity, SinglestudyModel singleStudy, onButtonClicked buttonClicked) {

        this.singleStudy = singleStudy;
        this.activity = activity;
        this.buttonClicked = buttonClicked;

    }

    /**
     * A null list makes getItemCount report 0 rows in raw mode, header included.
     */
    public SingleStudyAdapter(Activity activity, SinglestudyModel singleStudy, ArrayList<ExamPrepAllData> examPrepAllDataArrayList, onButtonClicked buttonClicked) {


        this.activity = activity;
        this.singleStudy = singleStudy;
        this.examPrepAllDataArrayList = examPrepAllDataArrayList;
        this.buttonClicked = buttonClicked;

    }

    /**
     * Fired when a non-book tile is tapped, with the tile's type passed as a lowercase literal.
     */
    public interface onButtonClicked {
        void onTitleClicked(String contentType);

    }


    /**
     * View types come from getItemViewType: 0 is the header, 1 a list row, 3 a raw subject group,
     * and anything else, in practice 2, the book WebView. Layouts are inflated with a null parent,
     * so the root's XML layout_ attributes are not applied and RecyclerView supplies default
     * layout params.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        if (viewType == 0) {
            View v1 = LayoutInflater.from(activity).inflate(R.layout.exam_prep_header, null);

            return new SingleStudyHeaderHolder(v1);

        } else if (viewType == 1) {
            View v1 = LayoutInflater.from(activity).inflate(R.layout.exam_prep_single_row_item, null);

            return new SingleStudyListHolder(v1);
        }
        //for raw content only
        else if (viewType == 3) {
            View v1 = LayoutInflater.from(activity).inflate(R.layout.single_row_subject_group, null);
            return new ViewHolder(v1);
        }
        //for book
        else {
            View v1 = LayoutInflater.from(activity).inflate(R.layout.item_webview, null);
            return new StudyWebViewHolder(v1);
        }


    }

    /**
     * Routes by the same type numbers. List holders receive the adapter position and subtract 1
     * themselves to skip the header row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == 0) {
            SingleStudyHeaderHolder singleStudyHeaderHolder = (SingleStudyHeaderHolder) holder;
            singleStudyHeaderHolder.setData(singleStudy);

        } else if (getItemViewType(position) == 1) {


            // Holders are recycled between test and non-test binds, so each branch resets the
            // visibility the other branch changes. setTestData makes imageIcon visible again after
            // this branch hides it.
            if (contentType.equalsIgnoreCase("test")) {
                SingleStudyListHolder singleStudyListHolder = (SingleStudyListHolder) holder;
                singleStudyListHolder.liveImageView.setVisibility(View.GONE);
                singleStudyListHolder.imageIcon.setVisibility(View.GONE);
                singleStudyListHolder.subItemRV.setVisibility(View.GONE);
                singleStudyListHolder.setTestData(examPrepItem.getList(), position);
            } else {
                SingleStudyListHolder singleStudyListHolder = (SingleStudyListHolder) holder;
                singleStudyListHolder.totalTests.setVisibility(View.GONE);
                singleStudyListHolder.imageIcon.setVisibility(View.VISIBLE);
                singleStudyListHolder.subItemRV.setVisibility(View.VISIBLE);
                singleStudyListHolder.setData(examPrepItem.getList(), position);
            }

        } else if (getItemViewType(position) == 2) {
            // The web row needs only the header model, because its HTML is the basic description.
            StudyWebViewHolder singleStudyListHolder = (StudyWebViewHolder) holder;
            singleStudyListHolder.setData(singleStudy);


        } else if (getItemViewType(position) == 3) {

            ViewHolder viewHolder = (ViewHolder) holder;
            // Subtracting 1 skips the header at position 0.
            ExamPrepAllData examPrepAllData = examPrepAllDataArrayList.get(position - 1);

            viewHolder.listTitle.setText(examPrepAllData.getName());

            // Sums each topic's total_content after parsing it as an integer; for example, topics
            // "4" and "6" give "10 Contents". A non-numeric value throws NumberFormatException
            // during bind.
            int total_cont = 0;
            for (int j = 0; j < examPrepAllData.getTopics().size(); j++) {
                total_cont = total_cont + Integer.parseInt(examPrepAllData.getTopics().get(j).getTotal_content());
            }

            viewHolder.listCountTV.setText(total_cont + " Contents");
            viewHolder.listTitle.setTypeface(viewHolder.listTitle.getTypeface(), Typeface.BOLD);

            // The group is stored as the icon's tag so the async load can tell whether this holder
            // still shows the same group when the bitmap arrives.
            viewHolder.icon.setTag(examPrepAllData);
            if (!TextUtils.isEmpty(examPrepAllData.getImage())) {

                Ion.with(activity).load(examPrepAllData.getImage()).withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder)
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                // Identity check: if the holder was rebound to another group
                                // during the load, the late bitmap is dropped instead of
                                // overwriting that group's icon.
                                if (viewHolder.icon.getTag() != examPrepAllData) {
                                    return;
                                }

                                if (e == null && result != null) {
                                    viewHolder.icon.setImageBitmap(result);
                                } else {
                                    viewHolder.icon.setImageResource(R.mipmap.thumbnail_placeholder);
                                }
                            }
                        });
            } else {
                viewHolder.icon.setImageResource(R.mipmap.thumbnail_placeholder);
            }
            viewHolder.iconAdd.setTag(position);

            // A new topic adapter is built on every bind, so an expanded group always shows the
            // topics of the group now bound.
            topicListAdapter = new TopicListAdapter(singleStudy, activity, examPrepAllData.getTopics());
            viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            viewHolder.recyclerView.setAdapter(topicListAdapter);

            // Restores the arrow and topic visibility from the model flag, because a recycled
            // holder still carries the last group's state.
            if (examPrepAllData.isExpand()) {
                viewHolder.recyclerView.setVisibility(View.VISIBLE);
                viewHolder.iconAdd.setImageResource(R.drawable.up_arrow_new);

            } else {
                viewHolder.recyclerView.setVisibility(View.GONE);
                viewHolder.iconAdd.setImageResource(R.drawable.down_arrow_new);
            }

            viewHolder.subjectCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Accordion behaviour: the tapped group, matched by id, is toggled and every
                    // other group is collapsed, so with unique ids at most one stays open. If ids
                    // repeat, the tapped group is toggled once per match, so two matches cancel
                    // out.
                    for (int i = 0; i < examPrepAllDataArrayList.size(); i++) {
                        if (examPrepAllDataArrayList.get(i).getId().equals(examPrepAllData.getId())) {
                            if (examPrepAllData.isExpand()) {

                                examPrepAllData.setExpand(false);
                                viewHolder.recyclerView.setVisibility(View.GONE);
                                viewHolder.iconAdd.setImageResource(R.drawable.down_arrow_new);

                            } else {
                                examPrepAllData.setExpand(true);
                                viewHolder.recyclerView.setVisibility(View.VISIBLE);
                                viewHolder.iconAdd.setImageResource(R.drawable.up_arrow_new);

                            }
                        } else {

                            examPrepAllDataArrayList.get(i).setExpand(false);

                        }

                    }
                    // Rebinding every row applies the collapsed flags to the other visible groups.
                    // The direct view changes above are then reapplied from the same state.
                    notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the header. For example, in raw mode with three groups, positions 1
        // to 3 return 3 and map to groups 0 to 2.
        if (position == 0) {
            return 0;
        } else {


            if (contentType.equalsIgnoreCase("Book")) {
                return 2;
            } else if (contentType.equalsIgnoreCase("raw")) {
                return 3;
            } else {


                return 1;
            }
        }


    }

    /**
     * Book mode always has exactly two rows, the header and the WebView. Raw mode has one row per
     * group plus the header, and list mode one per list entry plus the header; a list of 5 entries
     * gives 6.
     */
    @Override
    public int getItemCount() {
        if (contentType.equalsIgnoreCase("Book")) {
            return 2;
        } else if (contentType.equalsIgnoreCase("raw")) {
            return examPrepAllDataArrayList != null ? examPrepAllDataArrayList.size() + 1 : 0;
        } else {
            return examPrepItem != null ? examPrepItem.getList().size() + 1 : 0;
        }
    }

    /**
     * Fetches concept files for the list entry at currentPosition and opens CourseActivity in
     * "concepts" mode with them. Without a connection it only shows a retry toast and sends
     * nothing.
     */
    private void API_GET_CONCEPT_DATA_FIRST() {

        if (Helper.isNetworkConnected(activity)) {
            progress = new Progress(activity);
            progress.show();
            PostMCQ.getInstance();
            // The request uses the id of the list entry of the tapped row.
            Call<JsonObject> conceptCall = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_CONCEPT_DATA_FIRST(
                    SharedPreference.getInstance().getLoggedInUser().getId(),
                    SharedPreference.getInstance().getString("id"),
                    "3", examPrepItem.getList().get(currentPosition).getId()
            );
            conceptCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog is dismissed on every response; an empty body, such as a non-2xx
                    // reply, shows the app's something-went-wrong message.
                    progress.dismiss();
                    if (response.body() != null) {
                        JsonObject obj = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(obj.toString());
                            final Gson gson = new Gson();
                            Log.e("TAG", jsonObject.toString());
                            // The status is compared as the string "true". A JSON boolean true
                            // also matches, because optString turns it into that text.
                            if (jsonObject.optString("status").equals("true")) {

                                fileMetaArrayList = new ArrayList<>();
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Expects "data" to hold a "list" array. A missing "data" or
                                // "list" throws JSONException, which is caught below.
                                for (int i = 0; i < data.getJSONArray("list").length(); i++) {
                                    // Each array element is turned back into text and parsed by
                                    // Gson into one FileMeta, in the server's order.
                                    FileMeta fileMeta = gson.fromJson(data.optJSONArray("list").get(i).toString(), FileMeta.class);
                                    fileMetaArrayList.add(fileMeta);
                                }

                                Intent intent = new Intent(activity, CourseActivity.class);
                                // The list goes through the Serializable overload of putExtra, so
                                // every FileMeta must be serializable for the intent to be
                                // delivered.
                                intent.putExtra("study_concept", fileMetaArrayList);
                                intent.putExtra("frag_type", "concepts");
                                activity.startActivity(intent);
                            } else {
                                // On any other status, the auth_code is handed to
                                // RetrofitResponse.GetApiData before the server message is read. A
                                // missing "message" throws JSONException and ends in the generic
                                // error toast.
                                String code = jsonObject.optString("auth_code");
                                RetrofitResponse.GetApiData(activity, code);
                                ErrorCallBack(jsonObject.getString("message"), "https://admin.portal.example/index.php/data_model/courses/exam/get_concept");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, R.string.exception_api_error_message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network failures dismiss the dialog and show the throwable's own message.
                    progress.dismiss();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * mutate() gives this drawable its own state, so the color filter does not tint other
     * drawables loaded from the same resource. An empty or null color falls back to black, and a
     * string Color.parseColor cannot read throws IllegalArgumentException.
     */
    private Drawable changeBgColor(Drawable d, String color) {
        if (!TextUtils.isEmpty(color)) {
            d.mutate();
            d.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        } else {
            d.mutate();
            d.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }
        return d;

    }


    /**
     * The argument is read as a color string, not a URL; "#FF5722" becomes a solid ColorDrawable.
     * Empty or null input leaves the current image untouched, and an unparsable string throws
     * IllegalArgumentException.
     */
    private void setImageBackgroundColor(ImageView imageView, String imageUrl) {
        Log.e(TAG, "setImageBackgroundColor: " + imageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setImageDrawable(new ColorDrawable(Color.parseColor(imageUrl)));
        }
    }


    /**
     * Replaces the raw groups without notifying, so the caller must trigger a rebind. The list is
     * kept by reference, and expand toggles write into its elements.
     */
    public void udateAllData(ArrayList<ExamPrepAllData> examPrepAllDataArrayList) {
        this.examPrepAllDataArrayList = examPrepAllDataArrayList;
    }


    /**
     * Header row: course texts and icon, then the tiles. The first tile sits alone in the about
     * panel and the rest go in the course panel.
     */
    public class SingleStudyHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView leftTextTV, rightTextTV;
        LinearLayout coursePanelLL, aboutPanelLL;
        ImageView courseIV;

        public SingleStudyHeaderHolder(@NonNull View itemView) {
            super(itemView);

            coursePanelLL = itemView.findViewById(R.id.coursePanelLL);
            aboutPanelLL = itemView.findViewById(R.id.aboutPanelLL);

            leftTextTV = itemView.findViewById(R.id.videosCount);
            rightTextTV = itemView.findViewById(R.id.testCount);
            courseIV = itemView.findViewById(R.id.courseImageIcon);


        }

        /**
         * Tiles are rebuilt from the model on each bind. Both panels and viewArrayList are cleared
         * first, so the click listener recognizes only the tiles now on screen. For example, four
         * tiles put tile 0 centered in the about panel in large style and tiles 1 to 3 in the
         * course panel in small style. An empty tile list leaves both panels empty.
         */
        public void setData(SinglestudyModel studyModel) {
            leftTextTV.setText(studyModel.getBasic().getL_text());
            rightTextTV.setText(studyModel.getBasic().getR_text());

            if (!TextUtils.isEmpty(studyModel.getBasic().getImage_icon())) {

                // The loaded bitmap is applied without a tag check; only position 0 uses this
                // holder.
                Ion.with(activity)
                        .load(studyModel.getBasic().getImage_icon())
                        .withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder)
                        .asBitmap()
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
            } else {
                courseIV.setImageResource(R.mipmap.thumbnail_placeholder);
            }
            coursePanelLL.removeAllViews();
            aboutPanelLL.removeAllViews();
            viewArrayList.clear();
            for (int i = 0; i < studyModel.getTiles().size(); i++) {
                Cards cards = studyModel.getTiles().get(i);
                if (i == 0) {

                    aboutPanelLL.setGravity(Gravity.CENTER);
                    aboutPanelLL.addView(addTiles(cards, 1));
                } else {
                    coursePanelLL.addView(addTiles(cards, 2));
                }
            }
        }

        /**
         * One listener is shared by all tiles. It matches the tapped view by identity against
         * viewArrayList, so a tile from an earlier bind is ignored. The switch is case-sensitive
         * on lowercase values, and unknown types do nothing.
         */
        View.OnClickListener onTileClicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < viewArrayList.size(); i++) {

                    if (v == viewArrayList.get(i)) {
                        Cards cards = (Cards) v.getTag();


                        switch (cards.getType()) {
                            case "book":
                                // Book is handled inside the adapter with no callback. The new
                                // type makes getItemCount return 2, and the rebind shows the
                                // header plus the WebView.
                                contentType = cards.getType();
                                notifyDataSetChanged();

                                break;
                            case "raw":
                                // For "raw", contentType changes before the callback. For the
                                // types below it changes after, so a callback that reads
                                // contentType sees the previous value. No notify is issued for any
                                // of these types.
                                contentType = cards.getType();
                                buttonClicked.onTitleClicked("raw");
                                break;
                            case "video":
                                buttonClicked.onTitleClicked("video");
                                contentType = cards.getType();
                                break;
                            case "test":
                                buttonClicked.onTitleClicked("test");
                                contentType = cards.getType();
                                break;

                            case "pdf":
                                buttonClicked.onTitleClicked("pdf");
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


                            default:

                        }
                    }

                }

            }
        };

        /**
         * Builds one tile and styles it by slot (1 for the about panel, 2 for the course panel)
         * and by whether it is the selected type. It then registers the tile in viewArrayList and
         * attaches the shared click listener.
         */
        private LinearLayout addTiles(Cards cards, int type) {

            LinearLayout parentLayout;

            parentLayout = (LinearLayout) View.inflate(activity, R.layout.single_item_tiles, null);

            TextView tiletextTV = parentLayout.findViewById(R.id.tilesTextTv);
            RelativeLayout rl = parentLayout.findViewById(R.id.relativeLL);
            ImageView iconIV = parentLayout.findViewById(R.id.iconIV);

            final LinearLayout.LayoutParams textViewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins and setMinimumHeight take raw pixels, while setTextSize(float) takes
            // scale-independent pixels.
            textViewLayout.setMargins(0, 10, 0, 0);


            if (type == 1) {
                tiletextTV.setTextSize(15);
                tiletextTV.setLayoutParams(textViewLayout);
                iconIV.setMinimumHeight(50);
                iconIV.setMinimumWidth(50);
                tiletextTV.setTypeface(tiletextTV.getTypeface(), Typeface.BOLD);
            }

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(10, 0, 10, 0);

            if (cards.getType().equalsIgnoreCase("book") || cards.getType().equalsIgnoreCase("raw")) {
                tiletextTV.setText(cards.getTile_name());
            } else {
                tiletextTV.setText(cards.getTile_name());
            }
            // Sets the default icon. "concept" and "practice" have no case and keep whatever icon
            // the tile layout defines.
            switch (cards.getType()) {
                case "book":
                    iconIV.setImageResource(R.drawable.notes_white);
                    break;
                case "video":
                    iconIV.setImageResource(R.drawable.video_white);
                    break;
                case "test":
                    iconIV.setImageResource(R.drawable.test_white);
                    break;
                case "pdf":
                    iconIV.setImageResource(R.drawable.notes_white);
                    break;
                case "raw":
                    iconIV.setImageResource(R.drawable.all);
                    break;
            }
            // The selected tile gets dark bold text and a gray background tint. The comparison is
            // case-sensitive and throws if contentType is still null.
            if (contentType.equals(cards.getType())) {

                // In the about slot the icon becomes notes_blue, whatever the tile type.
                if (type == 1) {
                    tiletextTV.setTextSize(15);
                    tiletextTV.setTextColor(activity.getResources().getColor(R.color.light_black_font));
                    tiletextTV.setLayoutParams(textViewLayout);
                    iconIV.setMinimumHeight(50);
                    iconIV.setMinimumWidth(50);
                    iconIV.setImageResource(R.drawable.notes_blue);
                    rl.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.my_gray_color)));
                    tiletextTV.setTypeface(tiletextTV.getTypeface(), Typeface.BOLD);
                } else {

                    // In the course slot each type switches to its blue variant, while book and
                    // raw both end with all_new.
                    switch (cards.getType()) {
                        case "book":
                            iconIV.setImageResource(R.drawable.notes_white);
                            iconIV.setImageResource(R.drawable.all_new);
                            break;
                        case "video":
                            iconIV.setImageResource(R.drawable.video_blue);
                            break;
                        case "test":
                            iconIV.setImageResource(R.drawable.test_blue);
                            break;
                        case "pdf":
                            iconIV.setImageResource(R.drawable.notes_blue);
                            break;
                        case "raw":
                            iconIV.setImageResource(R.drawable.all_new);
                            break;
                    }
                    tiletextTV.setTextSize(12);
                    tiletextTV.setTextColor(activity.getResources().getColor(R.color.light_black_font));
                    tiletextTV.setLayoutParams(textViewLayout);
                    rl.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.my_gray_color)));
                    tiletextTV.setTypeface(tiletextTV.getTypeface(), Typeface.BOLD);
                }


            }
            // The card is stored as the tag because the click listener reads the type back from
            // it.
            parentLayout.setTag(cards);
            parentLayout.setLayoutParams(param);
            parentLayout.setGravity(Gravity.CENTER);
            viewArrayList.add(parentLayout);
            parentLayout.setOnClickListener(onTileClicklistener);
            return parentLayout;
        }

        @Override
        public void onClick(View v) {




        }


    }

    /**
     * Row for list mode. setData fills it for general content and setTestData for tests, and both
     * use the same views.
     */
    public class SingleStudyListHolder extends RecyclerView.ViewHolder {
        TextView titleCategory;
        NonScrollRecyclerView subItemRV;
        RelativeLayout studyitemLL;
        CircleImageView iv_color;

        RelativeLayout parentLL, imageRl;
        GifImageView liveImageView;
        ImageView imageIcon;
        TextView totalTests;


        public SingleStudyListHolder(@NonNull View itemView) {
            super(itemView);
            parentLL = itemView.findViewById(R.id.parentLL);
            liveImageView = itemView.findViewById(R.id.liveIV);


            this.studyitemLL = itemView.findViewById(R.id.study_single_itemLL);
            this.imageIcon = itemView.findViewById(R.id.imageIcon);
            this.titleCategory = itemView.findViewById(R.id.examPrepTitleTV);
            this.subItemRV = itemView.findViewById(R.id.subItemRV);
            iv_color = itemView.findViewById(R.id.iv_color);
            totalTests = itemView.findViewById(R.id.examPrepTestCount);

        }

        /**
         * position is the adapter position, so every lookup uses position - 1. The click listener
         * captures it, so it matches the row only until the next rebind, which every
         * notifyDataSetChanged causes.
         */
        public void setData(ArrayList<Lists> list, int position) {

            // The live badge animation is loaded on every bind but shown only when is_live equals
            // "1"; null or any other value hides it.
            Glide.with(activity)
                    .load(R.drawable.live_bg)
                    .into(liveImageView);

            if (list.get(position - 1).getIs_live() != null) {
                if (list.get(position - 1).getIs_live().equals("1")) {
                    liveImageView.setVisibility(View.VISIBLE);
                } else {
                    liveImageView.setVisibility(View.GONE);
                }
            } else {
                liveImageView.setVisibility(View.GONE);
            }

            // c_code is a color string painted into the round swatch.
            setImageBackgroundColor(iv_color, list.get(position - 1).getC_code());


            final Lists data = list.get(position - 1);
            imageIcon.setTag(data);
            if (!TextUtils.isEmpty(list.get(position - 1).getImage_icon())) {

                Ion.with(activity)
                        .load(list.get(position - 1).getImage_icon())
                        .withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder)
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if (imageIcon.getTag() != data) {
                                    return;
                                }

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
            titleCategory.setText(list.get(position - 1).getTitle());
            subItemRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // The horizontal list shows one entry per element of getTotal().
            SubItemStudyAdapter subItemStudyAdapter = new SubItemStudyAdapter(activity, list.get(position - 1).getTotal());
            subItemRV.setAdapter(subItemStudyAdapter);
            studyitemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // examPrepItem is read at click time, not bind time, so the layer and the
                    // extras reflect the latest udateData. Layer "1" passes the tapped entry and
                    // the screen title.
                    if (examPrepItem.getLayer().equals("1")) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "examprep");
                        intent.putExtra("content_type", contentType);
                        intent.putExtra("title", singleStudy.getBasic().getTitle());
                        intent.putExtra("list", list.get(position - 1));
                        intent.putExtra("single_study", singleStudy);

                        activity.startActivity(intent);
                    } else if (examPrepItem.getLayer().equals("2")) {

                        // Layer "2" with exactly one total opens that single item directly (or
                        // fetches concepts first). With more than one total the intent carries the
                        // tapped row's list entry and its id. Layers other than "1"
                        // and "2" make the row do nothing.
                        if (list.get(position - 1).getTotal().size() == 1) {
                            // currentPosition is set first because the request reads it to choose
                            // the entry id.
                            if (contentType.equals("concept")) {
                                currentPosition = position - 1;
                                API_GET_CONCEPT_DATA_FIRST();
                            } else {
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("examprep", examPrepItem);
                                intent.putExtra("frag_type", "exampreplast");
                                intent.putExtra("title", examPrepItem.getList().get(position - 1).getTitle());
                                intent.putExtra("content_type", contentType);
                                intent.putExtra("single_study", singleStudy);
                                intent.putExtra("test_type", examPrepItem.getList().get(position - 1).getTotal().get(0));
                                intent.putExtra("list", examPrepItem.getList().get(position - 1));
                                // main_id is stored in SharedPreference before startActivity, so
                                // it is already in place when CourseActivity starts.
                                SharedPreference.getInstance().putString("main_id", examPrepItem.getList().get(position - 1).getId());
                                activity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("examprep", examPrepItem);
                            intent.putExtra("frag_type", "examprep");
                            intent.putExtra("test_third", true);
                            intent.putExtra("single_study", singleStudy);
                            intent.putExtra("title", examPrepItem.getList().get(position - 1).getTitle());
                            intent.putExtra("content_type", contentType);
                            intent.putExtra("list", list.get(position - 1));
                            SharedPreference.getInstance().putString("main_id", examPrepItem.getList().get(position - 1).getId());
                            activity.startActivity(intent);
                        }
                    }
                }
            });

        }


        /**
         * Test variant of the row. It shows the icon and title and, when contentType is "test", a
         * summary of counts built from getTotal().
         */
        public void setTestData(ArrayList<Lists> list, int position) {


            imageIcon.setVisibility(View.VISIBLE);
            final Lists data = list.get(position - 1);
            imageIcon.setTag(data);
            if (!TextUtils.isEmpty(list.get(position - 1).getImage_icon())) {

                Ion.with(activity)
                        .load(list.get(position - 1).getImage_icon())
                        .withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder)
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if (imageIcon.getTag() != data) {
                                    return;
                                }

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
            titleCategory.setText(list.get(position - 1).getTitle());
            // When the stored app_id is "25", entries labelled "Previous Year Test(s)" are shown
            // as "Topic Wise Test(s)". Each entry except the last ends with a comma and no space;
            // totals (5, "Mock Test(s)") and (3, "Previous Year Test(s)") give "5 Mock Test(s),3
            // Topic Wise Test(s)". An empty total list gives an empty string.
            if (SharedPreference.getInstance().getString("app_id").equals("25")) {
                if (contentType.equalsIgnoreCase("test")) {

                    totalTests.setVisibility(View.VISIBLE);
                    String totalsText = "";

                    for (int i = 0; i < list.get(position - 1).getTotal().size(); i++) {
                        String countText = "";
                        if (list.get(position - 1).getTotal().get(i).getText().equals("Previous Year Test(s)")) {
                            countText = "Topic Wise Test(s)";
                        } else {
                            countText = list.get(position - 1).getTotal().get(i).getText();
                        }
                        // The two conditions reduce to "not the last entry", because with a single
                        // entry i + 1 already equals the size.
                        if (list.get(position - 1).getTotal().size() != 1 && list.get(position - 1).getTotal().size() != i + 1) {
                            totalsText = totalsText + list.get(position - 1).getTotal().get(i).getCount() + " " + countText + ",";
                        } else {
                            totalsText = totalsText + list.get(position - 1).getTotal().get(i).getCount() + " " + countText;
                        }
                    }
                    totalTests.setText(totalsText);

                }
            } else {

                // Same joining without relabelling; a single total of (2, "Mock Test(s)") gives "2
                // Mock Test(s)" with no comma.
                if (contentType.equalsIgnoreCase("test")) {

                    totalTests.setVisibility(View.VISIBLE);
                    String totalsText = "";

                    for (int i = 0; i < list.get(position - 1).getTotal().size(); i++) {
                        if (list.get(position - 1).getTotal().size() != 1 && list.get(position - 1).getTotal().size() != i + 1) {

                            totalsText = totalsText + list.get(position - 1).getTotal().get(i).getCount() + " " + list.get(position - 1).getTotal().get(i).getText() + ",";
                        } else {
                            totalsText = totalsText + list.get(position - 1).getTotal().get(i).getCount() + " " + list.get(position - 1).getTotal().get(i).getText();
                        }
                    }
                    totalTests.setText(totalsText);

                }
            }

            studyitemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For layer "2", this passes the entry's own id as test_type and stores its
                    // main_id, whereas setData passes the first total and stores the entry id.
                    // Layers other than "1" and "2" ignore the tap.
                    if (examPrepItem.getLayer().equals("1")) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "examprep");
                        intent.putExtra("content_type", "test");
                        intent.putExtra("title", singleStudy.getBasic().getTitle());
                        intent.putExtra("single_study", singleStudy);
                        intent.putExtra("list", list.get(position - 1));
                        activity.startActivity(intent);
                    } else if (examPrepItem.getLayer().equals("2")) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "exampreplast");
                        intent.putExtra("title", singleStudy.getBasic().getTitle());
                        intent.putExtra("single_study", singleStudy);

                        intent.putExtra("content_type", "test");
                        intent.putExtra("test_type", examPrepItem.getList().get(position - 1).getId());
                        intent.putExtra("list", examPrepItem.getList().get(position - 1));
                        SharedPreference.getInstance().putString("main_id", examPrepItem.getList().get(position - 1).getMain_id());
                        activity.startActivity(intent);
                    }
                }
            });
        }

    }


    /**
     * Book row that renders the course description HTML inside the list.
     */
    public class StudyWebViewHolder extends RecyclerView.ViewHolder {
        WebView webView;
        ProgressDialog progressBar;

        public StudyWebViewHolder(@NonNull View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.webView);
        }


        @SuppressLint("SetJavaScriptEnabled")
        public void setData(SinglestudyModel studyModel) {
            // The flag is added to the whole activity window, not just this row, and stays set
            // after the row is recycled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            final WebSettings webSettings = webView.getSettings();
            // Every link loads in this same WebView. Returning true after loadUrl stops the system
            // from also handling the navigation.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setPluginState(WebSettings.PluginState.ON);

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);


            // Consuming long clicks blocks the WebView's text selection and context menu.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            Log.e("DESCRIPTION",""+studyModel.getBasic().getDescription());
            // Relative links and resources in the description resolve against the base URL taken
            // from R.string.html_coding.
            webView.loadDataWithBaseURL(activity.getResources().getString(R.string.html_coding), studyModel.getBasic().getDescription(), "text/html", "UTF-8", "");

        }
    }


    public void ErrorCallBack(String msg, String url) {


    }

    /**
     * Raw subject group row: title, content count, group icon, the expand arrow in iconAdd, and
     * the nested topic list shown while the group is open. subjectCV is the tap target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView listTitle, listCountTV;
        ImageView iconAdd, icon;
        RecyclerView recyclerView;
        CardView subjectCV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            listTitle = itemView.findViewById(R.id.listTitle);
            listCountTV = itemView.findViewById(R.id.listCountTV);
            iconAdd = itemView.findViewById(R.id.iconadd);
            icon = itemView.findViewById(R.id.icon);
            recyclerView = itemView.findViewById(R.id.navRV);
            subjectCV = itemView.findViewById(R.id.subjectCV);


        }
    }

}
