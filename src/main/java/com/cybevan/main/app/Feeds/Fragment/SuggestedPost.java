/*
 * Shows a vertical list of suggested posts supplied through the fragment arguments. newInstance
 * stores the list as a Serializable under "suggested_arraylist". onCreate reads it back and caches
 * the host activity, and onViewCreated passes both to SuggestedPostAdapter on the RecyclerView.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Feeds.Adapter.SuggestedPostAdapter;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;

import java.util.ArrayList;

public class SuggestedPost extends MainFragment  {
    RecyclerView suggestedPostRV;
    ArrayList<PostResponse> suggestedPostModelArrayList;
    SuggestedPostAdapter suggestedPostAdapter;
    Activity activity;
    String frag_type;

    public SuggestedPost() {
    }

    public static SuggestedPost newInstance(String frag_type, ArrayList<PostResponse> suggestedPostModels) {
        Bundle args = new Bundle();
        // Kept in the arguments Bundle so the list is available again when the fragment is
        // recreated and onCreate reads it back.
        args.putSerializable("suggested_arraylist", suggestedPostModels);
        SuggestedPost fragment = new SuggestedPost();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_suggested_post, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onViewCreated uses it for both the layout manager and the adapter.
        activity = getActivity();
        // Without the key the list stays null and is handed to the adapter as is.
        if (getArguments() != null && getArguments().containsKey("suggested_arraylist"))
            suggestedPostModelArrayList = (ArrayList<PostResponse>) getArguments().getSerializable("suggested_arraylist");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        suggestedPostRV = view.findViewById(R.id.suggestedPostRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        suggestedPostRV.setLayoutManager(linearLayoutManager);
        suggestedPostAdapter = new SuggestedPostAdapter(activity, suggestedPostModelArrayList);

        suggestedPostRV.setAdapter(suggestedPostAdapter);

    }

}
