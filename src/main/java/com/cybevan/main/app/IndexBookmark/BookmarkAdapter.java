/*
 * Binds a list of Bookmark objects to rows that show each one's time and info, with a delete icon
 * on every row. A tap on the row or on the icon looks up the bookmark at the holder's current
 * position and passes it to the host activity. The adapter keeps the caller's list reference, so
 * the caller changes that list and notifies the adapter.
 */
package com.cybevan.main.app.IndexBookmark;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.Bookmark;
import com.cybevan.main.app.R;

import java.util.List;

/**
 * The user's own bookmarks of a video. Same rows as IndexAdapter, with the delete icon shown: a tap
 * on the row seeks, the icon removes the bookmark. Both go to the host through IndexBookmarkClicks,
 * so the activity must implement it (LiveAwsActivity1 does).
 */
public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.MyViewHolder> {
    private final List<Bookmark> data;
    /**
     * Cast to IndexBookmarkClicks on each tap, not here, so a host without it fails with
     * ClassCastException at the first tap rather than at construction.
     */
    private final Activity activity;

    public BookmarkAdapter(Activity activity, List<Bookmark> data) {
        this.activity = activity;
        this.data = data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tittleTV, timeTV;
        ImageView deleteIV;

        public MyViewHolder(View view) {
            super(view);
            tittleTV = view.findViewById(R.id.tittleTV);
            timeTV = view.findViewById(R.id.timeTV);
            deleteIV = view.findViewById(R.id.deleteIV);
            // Set once per holder, since the icon shows on every row of this adapter.
            deleteIV.setVisibility(View.VISIBLE);
            view.setOnClickListener(v -> {
                // Read at tap time so it follows rows that have moved; NO_POSITION, as during a
                // removal, makes the tap do nothing.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ((IndexBookmarkClicks) activity).onSeek(data.get(position));
                }
            });
            deleteIV.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ((IndexBookmarkClicks) activity).onDelete(data.get(position));
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bookmark_index_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Bookmark bookmark = data.get(position);
        holder.timeTV.setText(bookmark.getTime());
        holder.tittleTV.setText(bookmark.getInfo());
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return data == null ? 0 : data.size();
    }
}
