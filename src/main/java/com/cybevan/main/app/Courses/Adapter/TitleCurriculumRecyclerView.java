/*
 * Shows a list of content-type strings as rows, each with a fixed label and icon, and pops up a
 * toast with a row's raw string when it is tapped. onCreateViewHolder inflates a row layout, and
 * onBindViewHolder takes the string at that position and passes it to the holder's setData. The
 * list given to the constructor is kept by reference and shared with the inner holders, so item
 * count, binding and click toasts all read the same list.
 */
package com.cybevan.main.app.Courses.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.R;

import java.util.ArrayList;

public class TitleCurriculumRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> ListTitle;
    Context context;
    public TitleCurriculumRecyclerView(ArrayList<String> ListTitle,Context context) {
        this.ListTitle = ListTitle;
        this.context=context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params while leaving
        // RecyclerView to attach the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_list_group, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
       // The position lies between zero and getItemCount() minus one, so it always indexes a valid
       // list entry.
       String title= ListTitle.get(position);
        ((ViewHolder) holder).setData(title);
    }

    @Override
    public int getItemCount() {
        return ListTitle.size();
    }

    /**
     * Non-static inner class, so its click listener can read the adapter's ListTitle directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView listTV;
        ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            listTV = itemView.findViewById(R.id.listTitle);
            icon=itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast shows the stored string, such as "pdf", not the label "PDF" that
                    // setData puts on the row.
                    Toast.makeText(v.getContext(), ListTitle.get(getAdapterPosition()), Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Maps the content type to a label and icon; unknown types clear the label and icon
        public void setData(String txtTitle) {
            // Holders are recycled, so visibility is reset on every bind.
            listTV.setVisibility(View.VISIBLE);
            String imageUrl;
            // Entries must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (txtTitle) {
                case "video":
                    imageUrl = "demo";
                    break;
                case "doc":
                    imageUrl = "demo1";
                    break;
                case "test":
                    imageUrl = "demo2";
                    break;
                case "epub":
                    imageUrl = "demo3";
                    break;
                case "ppt":
                    imageUrl = "demo4";
                    break;
                case "pdf":
                    imageUrl = "demo5";
                    break;
                default:
                    imageUrl = "um";
                    break;
            }
            if (imageUrl.trim().length() > 0) {
                // Example: "pdf" maps to "demo5" in the first switch, which sets the label "PDF"
                // and the pdf icon; "doc" and "test" share the letter icon.
                switch (imageUrl) {
                    case "demo":
                        listTV.setText("VIDEO");
                        icon.setImageResource(R.mipmap.play_);
                        break;
                    case "demo1":
                        listTV.setText("Doc");
                        icon.setImageResource(R.mipmap.letter);
                        break;
                    case "demo2":
                        listTV.setText("Test");
                        icon.setImageResource(R.mipmap.letter);
                        break;
                    case "demo3":
                        listTV.setText("EPUB");
                        icon.setImageResource(R.mipmap.epub);
                        break;
                    case "demo4":
                        listTV.setText("PPT");
                        icon.setImageResource(R.mipmap.ppt);
                        break;
                    case "demo5":
                        listTV.setText("PDF");
                        icon.setImageResource(R.mipmap.pdf);
                        break;
                    default:
                        // Clearing is needed so that a recycled holder does not keep the previous
                        // row's label and icon.
                        listTV.setText("");
                        icon.setImageDrawable(null);
                        break;
                }
            }
        }
    }
}
