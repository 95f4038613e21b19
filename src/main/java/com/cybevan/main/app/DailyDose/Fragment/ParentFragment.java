/*
 * Shows the fragment_parent layout, inflated into the container without attaching it, and keeps
 * the public no-argument constructor that the fragment framework uses to recreate the fragment.
 */
package com.cybevan.main.app.DailyDose.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cybevan.main.app.R;

public class ParentFragment extends Fragment {


    public ParentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_parent, container, false);
    }


}
