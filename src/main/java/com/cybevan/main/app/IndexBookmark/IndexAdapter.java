/*
 * A RecyclerView adapter that shows a list of Bookmark items, one row each, with the time and the
 * info text. Each row's delete icon is hidden. A tap on a row passes that row's Bookmark to onSeek
 * on the hosting activity.
 */
package com.cybevan.main.app.IndexBookmark;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.cybevan.main.app.Model.Bookmark;
import com.cybevan.main.app.R;

import java.util.List;

public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed to the constructor, held by reference. The adapter reads it by position when
     * binding a row and when handling a click, and getItemCount reports its size.
     */
    List<Bookmark> data;
    Activity activity;
    public int position;

    public IndexAdapter(Activity activity, List<Bookmark> data) {
        this.data = data;
        this.activity = activity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tittleTV, timeTV;
        ImageView deleteIV;

        public MyViewHolder(View view) {
            super(view);
            tittleTV = view.findViewById(R.id.tittleTV);
            timeTV = view.findViewById(R.id.timeTV);
            deleteIV = view.findViewById(R.id.deleteIV);
            // The delete icon is hidden in every row, so these rows only support seeking.
            deleteIV.setVisibility(View.GONE);
            // The position is read at click time, not when the holder is built, because
            // RecyclerView reuses a holder for different positions. The activity must be a
            // LiveAwsActivity1, or the cast throws ClassCastException.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   ((LiveAwsActivity1)activity).onSeek(data.get(getAdapterPosition()));
                }
            });


        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bookmark_index_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, and that only builds MyViewHolder, so this
        // cast always matches.
        MyViewHolder holders = (MyViewHolder) holder;

        holders.timeTV.setText(data.get(position).getTime());
        holders.tittleTV.setText(data.get(position).getInfo());


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
