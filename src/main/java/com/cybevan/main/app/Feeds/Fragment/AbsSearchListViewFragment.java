/*
 * Gives subclasses a search dialog whose setup runs in a fixed order inside onViewCreated: find
 * the views, attach a vertical layout manager, take the adapter once from getListAdapter, attach a
 * text watcher that filters it, and only then call fetchList. Because of that order, fetchList can
 * fill the adapter as soon as data arrives.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.CustomViews.CustomSearchListAdapter;
import com.cybevan.main.app.R;

/**
 * Dialog with a search box over a list. The subclass names the layout (which holds searchListET
 * and searchListRV), supplies the adapter and fills it in fetchList; every change of the search
 * text filters a CustomSearchListAdapter.
 */
public abstract class AbsSearchListViewFragment extends DialogFragment {

    protected EditText searchET;
    protected RecyclerView listRV;
    /**
     * getListAdapter is called only once, so the list and the watcher share the same adapter
     * instance.
     */
    private RecyclerView.Adapter listAdapter;

    protected abstract void fetchList();

    protected abstract int getLayoutResID();

    protected abstract RecyclerView.Adapter getListAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchET = view.findViewById(R.id.searchListET);
        listRV = view.findViewById(R.id.searchListRV);
        listRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = getListAdapter();
        listRV.setAdapter(listAdapter);
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Adapters that are not CustomSearchListAdapter ignore typing; the filter gets the
                // whole text after each change.
                if (listAdapter instanceof CustomSearchListAdapter)
                    ((CustomSearchListAdapter<?>) listAdapter).filter(s.toString());
            }
        });
        // Runs last, after the adapter is attached and the watcher is in place.
        fetchList();
    }
}
