/*
 * Shows one row per main category with a circular image loaded in the background, an optional
 * background colour and the category name. Each category's sub-stream list is looked up in subCats
 * by the category key at bind time. Tapping a row records the category as selectedMainExam on the
 * host ChooseCatToPost and swaps in a ChooseSubExamToPost with that list, adding the change to the
 * back stack.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Feeds.Activity.ChooseCatToPost;
import com.cybevan.main.app.Feeds.Fragment.ChooseSubExamToPost;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChooseExamToPostNewAdapter extends RecyclerView.Adapter<ChooseExamToPostNewAdapter.ViewHolder> {

    Activity context;
    ArrayList<StreamResponse> mainCats;
    /**
     * Maps each main category to its sub-streams. The value for a row is fetched with the row's
     * StreamResponse as the key.
     */
    LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> subCats;

    public ChooseExamToPostNewAdapter(Activity context, ArrayList<StreamResponse> mainCats, LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> subCats) {
        this.context = context;
        this.mainCats = mainCats;
        this.subCats = subCats;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.ibt_course_selection_single_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder account, int i) {
        // A category with no entry in subCats yields null, which is passed through to setData and
        // on to the fragment unchanged.
        account.setData(mainCats.get(i), subCats.get(mainCats.get(i)));
    }

    @Override
    public int getItemCount() {
        return mainCats.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imageView;
        CircleImageView profileImageBG;
        TextView title, subTitle;
        LinearLayout parent;
        View view;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.profileImage);
            profileImageBG = view.findViewById(R.id.profileImageBG);
            title = view.findViewById(R.id.examsCategoryTitleTV);
            subTitle = view.findViewById(R.id.examsCategorySubtitleTV);
            parent = view.findViewById(R.id.examsCategoryMainLL);
            this.view = view.findViewById(R.id.dividerV);
        }

        public void setData(final StreamResponse mainCat, final ArrayList<SubStreamResponse> subStreamResponseList) {

            // The tag records which category this recycled holder currently shows, so that a late
            // image callback can tell whether it still applies.
            imageView.setTag(mainCat);
            if (!TextUtils.isEmpty(mainCat.getImage())) {
                Ion.with(context)
                        .load(mainCat.getImage())
                        .withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder)
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap icon) {
                                // Compares by reference. If the holder has been rebound to another
                                // category since the load began, the result is dropped rather than
                                // painting the wrong image into the row.
                                if (imageView.getTag() != mainCat) return;
                                if (e == null && icon != null) {
                                    imageView.setImageBitmap(icon);
                                } else {
                                    // On a failed load, or one that returned no bitmap, the row
                                    // shows the placeholder.
                                    imageView.setImageResource(R.mipmap.thumbnail_placeholder);
                                }
                            }
                        });
            } else {
                // A null or empty URL shows the placeholder directly. This also replaces whatever
                // image a recycled holder showed before.
                imageView.setImageResource(R.mipmap.thumbnail_placeholder);
            }

            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such
            // as a colour name it does not know.
            if (!TextUtils.isEmpty(mainCat.getColor()))
                profileImageBG.setImageDrawable(new ColorDrawable(Color.parseColor(mainCat.getColor())));
            title.setText(mainCat.getText_name());
            // The category is stored on the activity before the fragment swap, so the activity
            // already holds the chosen category when ChooseSubExamToPost is shown.
            parent.setOnClickListener(v -> {
                ((ChooseCatToPost) context).selectedMainExam = mainCat;
                ((ChooseCatToPost) context).getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container_fragment_FL, ChooseSubExamToPost.newInstance(mainCat, mainCat.getText_name(), subStreamResponseList))
                        .addToBackStack("sub_cat")
                        .commit();
            });
        }
    }
}
