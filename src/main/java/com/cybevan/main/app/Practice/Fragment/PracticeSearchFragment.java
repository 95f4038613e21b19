/*
 * Shows a list of courses, passed in as arguments, under a search-result header with its own back
 * button, in place of the host's regular toolbar. The host must be a BaseABNavActivity: onCreate
 * registers this fragment as the host's current fragment, and onViewCreated hides the host's
 * toolbar.
 */
package com.cybevan.main.app.Practice.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.Practice.Adapter.IBTPracticeViewAllAdapter;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;

import java.util.ArrayList;

public class PracticeSearchFragment extends MainFragment {
    private RecyclerView recyclerView;
    private IBTPracticeViewAllAdapter adapter;
    private ArrayList<Courselist> courses;
    private RelativeLayout search_toolbar;
    private ImageView back;
    private TextView tv_search_title;

    /**
     * The list is stored as a Serializable, so every Courselist element must be serializable too.
     */
    public static PracticeSearchFragment newInstance(ArrayList<Courselist> courseList) {
        Bundle args = new Bundle();
        args.putSerializable("course_data", courseList);
        PracticeSearchFragment fragment = new PracticeSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * activity comes from MainFragment and is cast to BaseABNavActivity after the base onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseABNavActivity) activity).fragment = this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout params from the XML are not applied.
        return inflater.inflate(R.layout.ibt_fragment_daily_dose_current_affair, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        search_toolbar = view.findViewById(R.id.search_toolbar);
        // The search bar is shown here, and the host toolbar is hidden a few lines below, so only
        // one bar appears at a time.
        search_toolbar.setVisibility(View.VISIBLE);
        tv_search_title = view.findViewById(R.id.tv_search_title);
        back = view.findViewById(R.id.back_search);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is handed to the activity, so it behaves the same as the system back
                // button.
                activity.onBackPressed();
            }
        });

        ((BaseABNavActivity) activity).toolbar.setVisibility(View.GONE);
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to the
        // generic search-result title.
        tv_search_title.setText(!TextUtils.isEmpty(SharedPreference.getInstance().getString("searched_query"))?SharedPreference.getInstance().getString("searched_query"): getString(R.string.search_result));
        recyclerView = view.findViewById(R.id.ibt_daily_dose_RV);
        // This needs arguments from newInstance; without them, getArguments returns null and this
        // line throws.
        courses = (ArrayList<Courselist>) getArguments().getSerializable("course_data");
        adapter = new IBTPracticeViewAllAdapter(activity, courses, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }
}
