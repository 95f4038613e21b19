/*
 * Binds a RecyclerView list of study concepts from one of two data lists, FileMeta items or
 * Curriculam.File_meta items, chosen by which constructor was used. The other list stays null, and
 * the methods check fileMetaArrayList for null to pick a branch. Adapter position 0 is a header
 * row, so data row n reads list index n - 1. Each data row shows a title, a numbered badge, an
 * HTML description in a WebView, lock and expand state, and a bookmark toggle. A bookmark tap
 * stores the item id, a position and the tapped holder in adapter fields, then starts an
 * asynchronous add or remove request whose response calls InitBookmark, which reads those fields
 * to update the icon and the item's flag.
 */
package com.cybevan.main.app.Study.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.Model.FileMeta;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Activity.ConceptsDescriptionActivity;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.Utils.ViewAnimation;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConceptsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Id of the item whose bookmark was tapped last; both bookmark requests send it as the post
     * id.
     */
    String currentPostID;
    /**
     * Position recorded at the last bookmark tap and read by InitBookmark. The FileMeta branch
     * stores the list index, while setData stores the adapter position, which counts the header.
     */
    int currentPosition;
    private static final String TAG = "ConceptsAdapter";

    Activity activity;
    ArrayList<FileMeta> fileMetaArrayList;
    ArrayList<Curriculam.File_meta> conceptsList;
    /**
     * View type codes: getItemViewType returns 0 for the header at position 0 and 2 for every data
     * row.
     */
    private int VIEW_TYPE_ITEM = 2;
    private int VIEW_TYPE_FIRST_ITEM = 0;
    /**
     * Holder whose bookmark was tapped last; InitBookmark changes its icon when the response
     * arrives. Like currentPostID and currentPosition, it holds only the latest tap.
     */
    ConceptsVH mainHolder;

    /**
     * Leaves conceptsList null, so every null check on fileMetaArrayList selects the FileMeta
     * branch.
     */
    public ConceptsAdapter(Activity activity, ArrayList<FileMeta> fileMetaArrayList) {
        this.activity = activity;
        this.fileMetaArrayList = fileMetaArrayList;

    }

    /**
     * The boolean only separates this overload from the other; its value is never read.
     * fileMetaArrayList stays null, so setData handles binding.
     */
    public ConceptsAdapter(Activity activity, ArrayList<Curriculam.File_meta> conceptsList, boolean b) {
        this.activity = activity;
        this.conceptsList = conceptsList;

    }

    /**
     * Inflates the header layout for type 0 and the concept row layout for type 2. Both arms of
     * the null check inflate the same layout. Any other type returns null, and getItemViewType
     * never produces one.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Log.e("TAG", "onCreateViewHolder: " + viewType);
        if (viewType == VIEW_TYPE_FIRST_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_conceptupper, viewGroup, false);
            return new FirstItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM) {
            if (fileMetaArrayList != null)
                return new ConceptsVH(LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_study_concept, viewGroup, false));
            else
                return new ConceptsVH(LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_study_concept, viewGroup, false));
        }
        return null;
    }

    /**
     * Posts the scroll so it runs after the pending layout pass, when targetView.getBottom() holds
     * its laid-out value. It scrolls x to 500 and y to the target's bottom edge.
     */
    public static void nestedScrollTo(final androidx.core.widget.NestedScrollView nested, final View targetView) {
        nested.post(new Runnable() {
            @Override
            public void run() {
                nested.scrollTo(500, targetView.getBottom());
            }
        });
    }

    /**
     * Header rows only hide their back icon. Data rows bind inline from fileMetaArrayList when it
     * is set, or delegate to ConceptsVH.setData with the conceptsList item.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ConceptsVH) {


            final ConceptsVH holder = (ConceptsVH) viewHolder;

            if (fileMetaArrayList != null) {
                // Only the collapsed case changes the views: it shows the down arrow and collapses
                // conceptLL. An expanded item is only logged.
                if (fileMetaArrayList.get(position - 1).isSetExpanded()) {
                    Log.e("IS_EXPANDED", "1");
                } else {
                    holder.iconadd.setImageDrawable(activity.getResources().getDrawable(R.drawable.down_arrow));
                    ViewAnimation.collapse(holder.conceptLL);
                }
                // The item's lock flag matters only when Constants.IS_PURCHASED is "1". A locked
                // item then shows the lock icon and hides the content, bookmark and arrow.
                // Otherwise all of these are shown whatever the flag says. getIs_locked() must not
                // return null here, because equals is called on its result.
                if (Constants.IS_PURCHASED.equals("1")) {
                    if (fileMetaArrayList.get(position - 1).getIs_locked().equals("1")) {
                        holder.locIV.setVisibility(View.VISIBLE);
                        holder.conceptLL.setVisibility(View.GONE);
                        holder.bookmark.setVisibility(View.GONE);
                        holder.iconadd.setVisibility(View.GONE);
                    } else {
                        holder.locIV.setVisibility(View.GONE);
                        holder.conceptLL.setVisibility(View.VISIBLE);
                        holder.bookmark.setVisibility(View.VISIBLE);
                        holder.iconadd.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.locIV.setVisibility(View.GONE);
                    holder.conceptLL.setVisibility(View.VISIBLE);
                    holder.bookmark.setVisibility(View.VISIBLE);
                    holder.iconadd.setVisibility(View.VISIBLE);
                }

                // A tap on the row header shows a toast for a locked item. On an expanded item it
                // collapses the content, shows the down arrow and clears the expanded flag. On a
                // collapsed item it only logs, so this branch never expands a row.
                holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constants.IS_PURCHASED.equals("1")) {
                            if (fileMetaArrayList.get(position - 1).getIs_locked().equals("1")) {
                                Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                            } else {
                                if (fileMetaArrayList.get(position - 1).isSetExpanded()) {
                                    holder.iconadd.setImageDrawable(activity.getResources().getDrawable(R.drawable.down_arrow));
                                    ViewAnimation.collapse(holder.conceptLL);
                                    fileMetaArrayList.get(position - 1).setSetExpanded(false);
                                } else {
                                    Log.e("IS_EXPANDED", "2");
                                }
                            }
                        } else {
                            if (fileMetaArrayList.get(position - 1).isSetExpanded()) {
                                holder.iconadd.setImageDrawable(activity.getResources().getDrawable(R.drawable.down_arrow));
                                ViewAnimation.collapse(holder.conceptLL);
                                fileMetaArrayList.get(position - 1).setSetExpanded(false);
                            } else {
                                Log.e("IS_EXPANDED", "3");

                            }

                        }
                    }
                });
                holder.heading.setVisibility(View.GONE);

                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists from Lollipop (API 21) on, hence the
                // version check. It is added to the activity's window on every bind.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }

                WebSettings webSettings = holder.description.getSettings();
                // A link ending in ".pdf" opens in an external app if one resolves ACTION_VIEW for
                // application/pdf. If none does, the WebView loads a web document viewer with the
                // PDF URL appended. Any other URL loads in the same WebView. Returning true tells
                // the WebView that the load was handled here.
                holder.description.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.endsWith(".pdf")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(url), "application/pdf");
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivity(intent);
                            } else {
                                view.loadUrl("https://docs.google.com/viewer?url=" + url);
                            }
                        } else {
                            view.loadUrl(url);
                        }
                        return true;
                    }
                });

                // The description is HTML text, loaded with a null base URL, a text/html MIME type
                // and UTF-8 encoding. JavaScript is enabled, and the view is rendered on a
                // hardware layer.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDefaultTextEncodingName("utf-8");
                webSettings.setPluginState(WebSettings.PluginState.ON);
                holder.description.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                holder.description.loadDataWithBaseURL(null, fileMetaArrayList.get(position - 1).getDescription(), "text/html", "UTF-8", null);
                holder.titleTV.setText(fileMetaArrayList.get(position - 1).getTitle());


                // position + 1 - 1 equals the adapter position, so the first data row at position
                // 1 shows "1". It is the same number setData gets from list index + 1.
                TextDrawable drawable1 = TextDrawable.builder()
                        .beginConfig()
                        .withBorder(2)
                        .textColor(activity.getResources().getColor(R.color.black))
                        .endConfig()
                        .buildRound(String.valueOf(position + 1 - 1), activity.getResources().getColor(R.color.white));
                holder.numbericTV.setBackground(drawable1);


                // The tag lets the bookmark click listener get this holder back from the clicked
                // view and store it in mainHolder.
                holder.bookmark.setTag(holder);
                // In this branch the bookmark flag is compared with "1" ignoring case.
                if (fileMetaArrayList.get(position - 1).getIs_bookmarked().equalsIgnoreCase("1"))
                    holder.bookmark.setImageResource(R.mipmap.yellowbookmarked);
                else
                    holder.bookmark.setImageResource(R.drawable.ibt_bookmark);

                // Captures the item's id and list index (position - 1) and the holder, then sends
                // remove if the item is bookmarked and add otherwise. position is the value from
                // this bind call.
                holder.bookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPostID = fileMetaArrayList.get(position - 1).getId();
                        currentPosition = position - 1;
                        Log.e(TAG, "onClick: " + currentPostID + "     " + currentPosition);

                        mainHolder = (ConceptsVH) v.getTag();

                        if (fileMetaArrayList.get(position - 1).getIs_bookmarked().equalsIgnoreCase("1"))
                            API_REMOVE_BOOKMARK();
                        else
                            API_ADD_BOOKMARK();

                    }
                });
            } else {
                // This local holds a single item and hides the fileMetaArrayList field inside this
                // block.
                Curriculam.File_meta fileMetaArrayList = conceptsList.get(position - 1);
                holder.setData(fileMetaArrayList, position - 1);
                holder.bookmark.setTag(holder);
            }

        } else if (viewHolder instanceof FirstItemViewHolder) {

            // The back icon is also hidden in the FirstItemViewHolder constructor; binding hides
            // it again each time.
            FirstItemViewHolder firstItemViewHolder = (FirstItemViewHolder) viewHolder;
            firstItemViewHolder.backIV.setVisibility(View.GONE);
        }

    }


    // Position 0 is the header row; list items follow from position 1.
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_FIRST_ITEM;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * One extra row for the header, so an empty list gives a count of 1 (the header only). At
     * least one of the two lists must be non-null, or conceptsList.size() throws.
     */
    @Override
    public int getItemCount() {
        return (fileMetaArrayList != null ? fileMetaArrayList.size() : conceptsList.size()) + 1;
    }

    /**
     * Holds one data row's views. setData binds a Curriculam.File_meta item, while the FileMeta
     * branch of onBindViewHolder sets the same fields directly.
     */
    class ConceptsVH extends RecyclerView.ViewHolder {
        TextView heading;
        ImageView bookmark, locIV, iconadd;
        NestedScrollView nested_scroll_view;
        LinearLayout conceptLL;
        TextView titleTV;

        public WebView description;
        private LinearLayout linearLayout;
        private RelativeLayout numbericTV;

        public ConceptsVH(View itemView) {
            super(itemView);

            heading = itemView.findViewById(R.id.concept_heading_TV);
            description = itemView.findViewById(R.id.concept_single_item_TV);
            description.getSettings().setJavaScriptEnabled(true);
            // Returns true for every touch event, so the WebView consumes them and does not react
            // to touch input itself.
            description.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            bookmark = itemView.findViewById(R.id.ibt_single_vd_iv_bookmark);
            titleTV = itemView.findViewById(R.id.titleTV);
            locIV = itemView.findViewById(R.id.locIV);
            nested_scroll_view = itemView.findViewById(R.id.nested_scroll_view);
            conceptLL = itemView.findViewById(R.id.conceptLL);
            iconadd = itemView.findViewById(R.id.iconadd);
            linearLayout = itemView.findViewById(R.id.upperLL);
            numbericTV = itemView.findViewById(R.id.numTV);

        }

        /**
         * position is the list index, since onBindViewHolder passes position - 1; it drives only
         * the badge number.
         */
        public void setData(final Curriculam.File_meta fileMetaArrayList, int position) {
            if (fileMetaArrayList.isSetExpanded()) {
                Log.e("IS_EXPANDED", "4");

            } else {
                iconadd.setImageDrawable(activity.getResources().getDrawable(R.drawable.down_arrow));
                ViewAnimation.collapse(conceptLL);
            }
            if (Constants.IS_PURCHASED.equals("1")) {
                // "1".equals(...) treats a null lock flag as unlocked. The click handler below
                // calls equals on getIs_locked() directly, so it needs a non-null value.
                if ("1".equals(fileMetaArrayList.getIs_locked())) {
                    locIV.setVisibility(View.VISIBLE);
                    conceptLL.setVisibility(View.GONE);
                    iconadd.setVisibility(View.GONE);
                    bookmark.setVisibility(View.GONE);
                } else {
                    locIV.setVisibility(View.GONE);
                    conceptLL.setVisibility(View.VISIBLE);
                    bookmark.setVisibility(View.VISIBLE);
                    iconadd.setVisibility(View.VISIBLE);
                }
            } else {
                locIV.setVisibility(View.GONE);
                conceptLL.setVisibility(View.VISIBLE);
                iconadd.setVisibility(View.VISIBLE);
                bookmark.setVisibility(View.VISIBLE);
            }
            // Handles taps on the row header. Behaviour differs by purchase flag: with
            // IS_PURCHASED "1", a collapsed unlocked item only logs. Otherwise a collapsed item
            // opens ConceptsDescriptionActivity.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constants.IS_PURCHASED.equals("1")) {
                        if (fileMetaArrayList.getIs_locked().equals("1")) {
                            Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                        } else {
                            if (fileMetaArrayList.isSetExpanded()) {
                                iconadd.setImageDrawable(activity.getResources().getDrawable(R.drawable.down_arrow));
                                ViewAnimation.collapse(conceptLL);
                                fileMetaArrayList.setSetExpanded(false);
                            } else {
                                Log.e("IS_EXPANDED", "5");
                            }
                        }
                    } else {
                        if (fileMetaArrayList.isSetExpanded()) {
                            iconadd.setImageDrawable(activity.getResources().getDrawable(R.drawable.down_arrow));
                            ViewAnimation.collapse(conceptLL);
                            fileMetaArrayList.setSetExpanded(false);
                        } else {
                            Log.e("IS_EXPANDED", "6");
                            Intent intent = new Intent(activity, ConceptsDescriptionActivity.class);
                            // The item is passed as an extra under "file_name", so
                            // Curriculam.File_meta must be Serializable or Parcelable for this
                            // putExtra call to compile.
                            intent.putExtra("file_name", fileMetaArrayList);
                            activity.startActivity(intent);
                        }
                    }
                }
            });
            titleTV.setText(fileMetaArrayList.getTitle());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            WebSettings webSettings = description.getSettings();
            description.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.endsWith(".pdf")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "application/pdf");
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        } else {
                            view.loadUrl("https://docs.google.com/viewer?url=" + url);
                        }
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });

            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setPluginState(WebSettings.PluginState.ON);
            description.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            description.loadDataWithBaseURL(null, fileMetaArrayList.getDescription(), "text/html", "UTF-8", null);


            heading.setVisibility(View.GONE);
            // The badge shows list index + 1, so index 0 shows "1".
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(2)
                    .textColor(activity.getResources().getColor(R.color.black))
                    .endConfig()
                    .buildRound(String.valueOf(position + 1), activity.getResources().getColor(R.color.white));
            numbericTV.setBackground(drawable);

            // Unlike the FileMeta branch, this comparison is case-sensitive, and isIs_bookmarked()
            // must not return null.
            if (fileMetaArrayList.isIs_bookmarked().equals("1")) {
                bookmark.setImageResource(R.mipmap.yellowbookmarked);
            } else {
                bookmark.setImageResource(R.drawable.ibt_bookmark);
            }
            bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPostID = fileMetaArrayList.getId();
                    // getAdapterPosition counts the header, so the first data row records 1.
                    // InitBookmark subtracts 1 before indexing conceptsList.
                    currentPosition = getAdapterPosition();
                    mainHolder = (ConceptsVH) v.getTag();

                    if (fileMetaArrayList.isIs_bookmarked().equals("1"))
                        API_REMOVE_BOOKMARK();
                    else
                        API_ADD_BOOKMARK();

                }
            });

        }
    }

    /**
     * With no network connection it shows a long toast and sends nothing. Otherwise it enqueues a
     * Retrofit call with the logged-in user's id, currentPostID and "2". On Android, Retrofit
     * delivers the callback on the main thread, so it can touch views directly.
     */
    private void API_ADD_BOOKMARK() {
        if (Helper.isNetworkConnected(activity)) {
            final WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> apiCall = webInterface.API_ADD_BOOKMARK(SharedPreference.getInstance().getLoggedInUser().getId(), currentPostID, String.valueOf(2));
            apiCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A null body (for example a non-2xx response) is ignored without a message.
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            // optString returns "" when "status" is missing, so a missing status
                            // counts as failure. On success the icon and flag are set to
                            // bookmarked and the server message is shown.
                            if (jsonObject.optString("status").equals("true")) {
                                InitBookmark(1);
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {

                                // On failure the auth_code is handed to
                                // RetrofitResponse.GetApiData, and the row is reset to not
                                // bookmarked.
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                InitBookmark(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirrors API_ADD_BOOKMARK with the remove endpoint. On success the row is set to not
     * bookmarked.
     */
    private void API_REMOVE_BOOKMARK() {
        if (Helper.isNetworkConnected(activity)) {
            final WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> apiCall = webInterface.API_REMOVE_BOOKMARK(SharedPreference.getInstance().getLoggedInUser().getId(), currentPostID, String.valueOf(2));
            apiCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                InitBookmark(0);
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {

                                // On failure the auth_code goes to GetApiData, and the message
                                // goes to ErrorCallBack with the endpoint string. getString throws
                                // JSONException if "message" is absent, and that exception is
                                // caught and printed below.
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                ErrorCallBack(jsonObject.getString("message"),
                                        "https://admin.learning-portal.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Type 1 marks the item as bookmarked; any other value unmarks it. The holder and position
     * come from the last tap. Example: in conceptsList mode, tapping the third data row stores
     * adapter position 3, so index 2 is updated; in FileMeta mode the stored value is already the
     * list index.
     */
    public void InitBookmark(int type) {
        if (type == 1) {
            mainHolder.bookmark.setImageResource(R.mipmap.yellowbookmarked);
            if (fileMetaArrayList != null)
                fileMetaArrayList.get(currentPosition).setIs_bookmarked("1");
            else
                conceptsList.get(currentPosition - 1).setIs_bookmarked("1");
        } else {
            mainHolder.bookmark.setImageResource(R.drawable.ibt_bookmark);
            if (fileMetaArrayList != null)
                fileMetaArrayList.get(currentPosition).setIs_bookmarked("0");
            else
                conceptsList.get(currentPosition - 1).setIs_bookmarked("0");
        }

    }

    public void ErrorCallBack(String message, String api) {

    }

    /**
     * The header row. The title is set to "Concept" only when the FileMeta list has exactly one
     * item; otherwise the layout's own text stays. The back icon is always hidden.
     */
    public class FirstItemViewHolder extends RecyclerView.ViewHolder {
        ImageView backIV;
        TextView title;

        FirstItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            backIV = itemView.findViewById(R.id.backIV);
            title = itemView.findViewById(R.id.title);

            // In conceptsList mode fileMetaArrayList is null, so the title is never changed here.
            if (fileMetaArrayList != null) {
                if (fileMetaArrayList.size() == 1) {
                    title.setText("Concept");
                }

            }
            backIV.setVisibility(View.GONE);

        }
    }
}
