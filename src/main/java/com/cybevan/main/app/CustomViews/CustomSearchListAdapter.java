package com.cybevan.main.app.CustomViews;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for searchable lists. masterItems holds every item; the rows shown are the result of
 * getFilteredList for the current query. Call filter(String) when the search text changes.
 */
public abstract class CustomSearchListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected ArrayList<T> masterItems = new ArrayList<>();
    protected String query;
    private List<T> filteredItems = new ArrayList<>();

    /**
     * Returns the items matching query (all items for an empty query).
     */
    protected abstract List<T> getFilteredList(String query);

    protected abstract RecyclerView.ViewHolder createViewholder(ViewGroup parent, int viewType);

    protected abstract void bindViewholder(RecyclerView.ViewHolder holder, int pos);

    /**
     * Appends the items to the full list and refreshes the rows for the current query.
     */
    public void addAllItems(ArrayList<T> items) {
        if (items != null) {
            masterItems.addAll(items);
        }
        filter(query);
    }

    /**
     * Stores the search text and shows only the matching items.
     */
    public void filter(String query) {
        this.query = query;
        List<T> result = getFilteredList(query);
        filteredItems = result != null ? result : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return filteredItems.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewholder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewholder(holder, position);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }
}
