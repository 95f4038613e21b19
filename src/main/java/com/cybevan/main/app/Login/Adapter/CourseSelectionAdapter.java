/*
 * Lists main categories as tappable rows on a course-selection screen, each with a name, an image,
 * an optional background colour and a subtitle of the subcategories picked for it. The activity
 * passed in must be a ChooseCoursesActivity, because binding reads its selectedExams map and
 * clicks look up its current fragment. Tapping a row asks the CourseSelectionFragmentIBT shown in
 * the container to open that row's subcategories, then hides the keyboard.
 */
package com.cybevan.main.app.Login.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Login.Fragment.CourseSelectionFragmentIBT;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterRegistrationResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CourseSelectionAdapter extends RecyclerView.Adapter<CourseSelectionAdapter.ViewHolder> {

    Activity activity;
    Context context;
    MasterRegistrationResponse masterRegistrationResponse;

    public CourseSelectionAdapter(Activity activity, MasterRegistrationResponse masterRegistrationResponse) {
        this.activity = activity;
        this.masterRegistrationResponse = masterRegistrationResponse;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ibt_course_selection_single_item, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.title.setText(masterRegistrationResponse.getMain_category().get(position).getText_name());

        final StreamResponse data = masterRegistrationResponse.getMain_category().get(position);
        // The tag marks which category this holder shows; the load callback checks it by identity,
        // so a late image for an earlier position is discarded.
        holder.imageView.setTag(data);
        if (!TextUtils.isEmpty(masterRegistrationResponse.getMain_category().get(position).getImage())) {
            // The placeholder is set first, so a recycled holder does not show the previous row's
            // picture while the new one loads.
            holder.imageView.setImageResource(R.mipmap.thumbnail_placeholder);
            Ion.with(activity)
                    .load(masterRegistrationResponse.getMain_category().get(position).getImage())
                    .withBitmap()
                    .placeholder(R.mipmap.thumbnail_placeholder)
                    .error(R.mipmap.thumbnail_placeholder)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (holder.imageView.getTag() != data) {
                                return;
                            }
                            if (e == null && result != null) {
                                holder.imageView.setImageBitmap(result);
                            } else {
                                holder.imageView.setImageResource(R.mipmap.thumbnail_placeholder);
                            }
                        }
                    });
        } else {
            holder.imageView.setImageResource(R.mipmap.thumbnail_placeholder);
        }

        // The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB"; an
        // empty value leaves the background drawable unchanged.
        if (!TextUtils.isEmpty(masterRegistrationResponse.getMain_category().get(position).getColor())) {
            holder.profileImageBG.setImageDrawable(new ColorDrawable(Color.parseColor(masterRegistrationResponse.getMain_category().get(position).getColor())));

        }

        // The subtitle is cleared first, so a reused row with no selection shows empty text.
        holder.subTitle.setText("");
        // Keys are matched by id rather than by map lookup, so a StreamResponse from another list
        // still matches; the first match ends the search. The subtitle view is visible whenever
        // any category has a selection, even on rows that have none.
        if (!((ChooseCoursesActivity) activity).selectedExams.isEmpty()) {
            for (StreamResponse categories : ((ChooseCoursesActivity) activity).selectedExams.keySet()) {
                if (categories.getId().equals(masterRegistrationResponse.getMain_category().get(position).getId())) {
                    ArrayList<SubStreamResponse> subCategoriesSelectedList = ((ChooseCoursesActivity) activity).selectedExams.get(categories);
                    if (subCategoriesSelectedList != null && !subCategoriesSelectedList.isEmpty())
                        holder.subTitle.setText(TextUtils.join(", ", getSubCategoryString(subCategoriesSelectedList, masterRegistrationResponse.getMain_category().get(position).getId())));
                    break;
                }
            }
            holder.subTitle.setVisibility(View.VISIBLE);
        } else {
            holder.subTitle.setVisibility(View.GONE);
        }

        holder.parentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap has an effect only when the fragment in container_fragment_FL is a
                // CourseSelectionFragmentIBT, and it uses the position captured when this row was
                // bound.
                if (((ChooseCoursesActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL) instanceof CourseSelectionFragmentIBT) {
                    ((CourseSelectionFragmentIBT) ((ChooseCoursesActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL)).chooseSubCategory(position);
                }
                Helper.closeKeyboard(activity);
            }
        });
    }

    /**
     * Keeps, in list order, the names of selected subcategories whose parent_id equals
     * mainCategoryId exactly, with case counting; an empty input gives an empty list, which joins
     * to "".
     */
    private ArrayList<String> getSubCategoryString(ArrayList<SubStreamResponse> subCategoriesSelectedList, String mainCategoryId) {
        ArrayList<String> subCategoryStringList = new ArrayList<>();

        for (SubStreamResponse subCategory : subCategoriesSelectedList) {
            if (subCategory.getParent_id().equals(mainCategoryId)) {
                subCategoryStringList.add(subCategory.getText_name());
            }
        }
        return subCategoryStringList;
    }

    @Override
    public int getItemCount() {
        return masterRegistrationResponse.getMain_category().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        CircleImageView imageView, profileImageBG;
        View view;
        TextView title, subTitle;
        /**
         * Public so the whole row can serve as the tap target set in onBindViewHolder.
         */
        public RelativeLayout parentLL;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (CircleImageView) itemView.findViewById(R.id.profileImage);
            profileImageBG = (CircleImageView) itemView.findViewById(R.id.profileImageBG);
            title = (TextView) itemView.findViewById(R.id.examsCategoryTitleTV);
            subTitle = (TextView) itemView.findViewById(R.id.examsCategorySubtitleTV);
            parent = (LinearLayout) itemView.findViewById(R.id.examsCategoryMainLL);
            parentLL = (RelativeLayout) itemView.findViewById(R.id.parentLL);
            view = itemView.findViewById(R.id.dividerV);
        }
    }
}
