/*
 * Shows a list of sub streams as cards with a title, a remotely loaded image and a checkbox, and
 * keeps the host activity's subStreamResponses list in step with which boxes are ticked. When a
 * row binds, it reads the activity's selectedExams map so that sub streams already chosen under
 * any stream start ticked. Taps on the card, title or image toggle the box and add or remove the
 * item. The host must be a ChooseCoursesActivityNew, since every selection path casts the activity
 * to it.
 */
package com.cybevan.main.app.Login.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Login.Activity.ChooseCoursesActivityNew;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SubStreamAdapter extends RecyclerView.Adapter<SubStreamAdapter.ViewHolder> {
    ArrayList<SubStreamResponse> streamList;
    Activity activity;
    StreamResponse streamResponse;

    public SubStreamAdapter(Activity activity, StreamResponse streamResponse, ArrayList<SubStreamResponse> streamList) {
        this.activity = activity;
        this.streamList = streamList;
        this.streamResponse = streamResponse;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_course_selection_single_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The local name hides the streamResponse field; the row only needs its own sub stream.
        SubStreamResponse streamResponse = streamList.get(position);
        holder.setData(streamResponse);
    }

    @Override
    public int getItemCount() {
        return streamList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView subCatTitleTV;
        CircleImageView subCatIV;
        CardView subCatLL;
        CheckBox check_box;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            subCatIV = itemView.findViewById(R.id.subCatIV);
            subCatTitleTV = itemView.findViewById(R.id.subCatTitleTV);
            check_box = itemView.findViewById(R.id.check_box);
            subCatLL = itemView.findViewById(R.id.subCatLL);

        }

        public void setData(SubStreamResponse subStreamResponse) {

            subCatTitleTV.setText(subStreamResponse.getText_name());
            // Tagging the image view with the bound item lets the asynchronous image callback tell
            // whether this recycled row still shows the same item.
            subCatIV.setTag(subStreamResponse);
            if (!TextUtils.isEmpty(subStreamResponse.getImage())) {
                Ion.with(itemView.getContext())
                        .load(subStreamResponse.getImage())
                        .withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder)
                        .asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap bitmap) {
                        // If the row was rebound while the image loaded, the tag is a different
                        // object (reference comparison), so the late bitmap is dropped instead of
                        // overwriting the new item's image.
                        if (subCatIV.getTag() != subStreamResponse) {
                            return;
                        }
                        if (e == null && bitmap != null) {
                            subCatIV.setImageBitmap(bitmap);
                        } else {
                            subCatIV.setImageResource(R.mipmap.thumbnail_placeholder);
                        }
                    }
                });
            } else {
                // With no image URL the placeholder is set directly, which also clears a bitmap
                // left from the row's previous item.
                subCatIV.setImageResource(R.mipmap.thumbnail_placeholder);
            }

            // Collect every sub stream already selected across all streams
            ArrayList<SubStreamResponse> subStreams = new ArrayList<>();
            for (StreamResponse streamResponse : ((ChooseCoursesActivityNew) activity).selectedExams.keySet()) {
                subStreams.addAll(((ChooseCoursesActivityNew) activity).selectedExams.get(streamResponse));
            }

            // Reset first because holders are recycled, otherwise a tick from an earlier item
            // would remain. Ids are compared case-insensitively, so "A1" matches "a1". Each match
            // also adds this item to the activity's subStreamResponses.
            check_box.setChecked(false);
            for (SubStreamResponse subStreamResponse1 : subStreams) {
                if (subStreamResponse.getId().equalsIgnoreCase(subStreamResponse1.getId())) {
                    check_box.setChecked(true);
                    ((ChooseCoursesActivityNew) activity).subStreamResponses.add(subStreamResponse);
                }
            }

            // All three views call the same toggle, so tapping anywhere on the card flips the box.
            subCatLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChecked(subStreamResponse);
                }
            });
            subCatTitleTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChecked(subStreamResponse);
                }
            });
            subCatIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChecked(subStreamResponse);
                }
            });
        }

        public void onChecked(SubStreamResponse subStreamResponse) {
            // The checkbox's current state drives the toggle: unticked becomes ticked and the item
            // is appended, ticked becomes unticked and the item is removed with
            // List.remove(Object), which matches by equals.
            if (!check_box.isChecked()) {
                check_box.setChecked(true);
                ((ChooseCoursesActivityNew) activity).subStreamResponses.add(subStreamResponse);
            } else {
                check_box.setChecked(false);
                ((ChooseCoursesActivityNew) activity).subStreamResponses.remove(subStreamResponse);
            }
        }
    }
}
