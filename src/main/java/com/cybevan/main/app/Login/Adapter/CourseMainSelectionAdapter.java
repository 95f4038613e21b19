/*
 * Lists every main category from the registration data as a row showing its name, a round image
 * and a nested vertical list of its subcategories. Each bind narrows the full subcategory list to
 * the entries whose parent_id matches the category id and hands them to a new SubStreamAdapter.
 * Image loads check the view tag, so a recycled row never shows a picture meant for another
 * category.
 */
package com.cybevan.main.app.Login.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterRegistrationResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CourseMainSelectionAdapter extends RecyclerView.Adapter<CourseMainSelectionAdapter.ViewHolder> {

    Activity activity;

    MasterRegistrationResponse masterRegistrationResponse;

    public CourseMainSelectionAdapter(Activity activity, MasterRegistrationResponse masterRegistrationResponse) {
        this.activity = activity;
        this.masterRegistrationResponse = masterRegistrationResponse;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_selection_single_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The whole subcategory list is passed on every bind; filtering happens in setData.
        holder.setData(masterRegistrationResponse.getMain_category().get(position), masterRegistrationResponse.getMain_sub_category());

    }

    @Override
    public int getItemCount() {

        // The row count follows the main categories only, so an empty list gives no rows.
        return masterRegistrationResponse.getMain_category().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        TextView examsCategoryTitleTV;
        CircleImageView examsCategoryIV;
        RecyclerView subCatRV;


        public ViewHolder(View itemView) {
            super(itemView);
            examsCategoryIV = (CircleImageView) itemView.findViewById(R.id.examsCategoryIV);
            examsCategoryTitleTV = (TextView) itemView.findViewById(R.id.examsCategoryTitleTV);
            subCatRV = (RecyclerView) itemView.findViewById(R.id.subCatRV);

        }


        /**
         * A new layout manager and adapter are set on every bind, so nested state such as scroll
         * position is not kept when a row is rebound.
         */
        public void setData(final StreamResponse mainCat, ArrayList<SubStreamResponse> list) {
            examsCategoryTitleTV.setText(mainCat.getText_name());
            subCatRV.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

            // The tag records the category this row now shows; the load callback compares it by
            // identity and discards the result if the row was rebound in the meantime.
            examsCategoryIV.setTag(mainCat);
            if (!TextUtils.isEmpty(mainCat.getImage())) {
                Ion.with(itemView.getContext())
                        .load(mainCat.getImage())
                        .withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder)
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if (examsCategoryIV.getTag() != mainCat) {
                                    return;
                                }
                                if (e == null && result != null) {
                                    examsCategoryIV.setImageBitmap(result);
                                } else {
                                    // A failed load or a null bitmap falls back to the
                                    // placeholder, so the row never keeps a stale image.
                                    examsCategoryIV.setImageResource(R.mipmap.thumbnail_placeholder);
                                }
                            }
                        });
            } else {
                examsCategoryIV.setImageResource(R.mipmap.thumbnail_placeholder);
            }
            // Matching ignores case, e.g. id "ab" matches parent_id "AB"; a subcategory whose
            // parent_id matches no category appears in no row.
            ArrayList<SubStreamResponse> filtList = new ArrayList<>();
            for (SubStreamResponse rr : list) {
                if (mainCat.getId().equalsIgnoreCase(rr.getParent_id())) {
                    filtList.add(rr);
                    Log.e("STREAM", "" + mainCat.getText_name());
                    Log.e("SUBSTREAM", "" + rr.getText_name());
                }

            }


            SubStreamAdapter adapter = new SubStreamAdapter(activity, mainCat, filtList);
            subCatRV.setAdapter(adapter);


        }
    }


}
