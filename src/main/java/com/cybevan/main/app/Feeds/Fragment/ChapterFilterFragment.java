/*
 * A dialog fragment that lists the UnitData entries passed to newInstance in a ListView and closes
 * when Done is pressed. newInstance sets notAlertDialog, so onCreateDialog returns a plain dialog
 * that hosts the inflated layout; without that flag it builds a stock alert with OK and Cancel.
 * onViewCreated binds the views, fills the list through getNavData, and loads the stored unit from
 * SharedPreference when one exists.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Feeds.Adapter.MyListAdapter;
import com.cybevan.main.app.Practice.Modal.Chapter;
import com.cybevan.main.app.Practice.Modal.UnitData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

public class  ChapterFilterFragment extends DialogFragment {
    Button btnDone;
    ListView listView;

    MyListAdapter listAdapter;
    RecyclerView rvChapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Starts empty and is replaced by the argument list in getNavData.
     */
    ArrayList<UnitData> data = new ArrayList<>();
    UnitData unitData;

    /**
     * The list travels as a Serializable argument under "unit_data", which getNavData reads back.
     * The "notAlertDialog" flag is set to true so the plain dialog shows the inflated view; the
     * "fullScreen" flag is not set here, so Bundle.getBoolean returns false for it.
     */
    public static ChapterFilterFragment newInstance(ArrayList<UnitData> data) {
        ChapterFilterFragment f = new ChapterFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable("unit_data", data);
        args.putBoolean("notAlertDialog", true);
        f.setArguments(args);
        return f;
    }

    /**
     * Depends on listView being bound already, which is why onViewCreated calls it only after
     * findViewById. The cast from Serializable is unchecked.
     */
    public void getNavData() {
        if (getArguments() != null) {
            data = (ArrayList<UnitData>) getArguments().getSerializable("unit_data");

            // The empty override means clicks on text in the list trigger no action.
            listAdapter = new MyListAdapter(getActivity(), data){
                @Override
                public void OnTextClick(String feed_id, int type) {
                }
            };
            listView.setAdapter(listAdapter);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments, or with the flag false, the fragment uses the alert branch, where
        // both buttons simply dismiss.
        if (getArguments() != null) {
            boolean notAlertDialog = getArguments().getBoolean("notAlertDialog");
            if (notAlertDialog == true)
                return super.onCreateDialog(savedInstanceState);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Alert Dialog");
        builder.setMessage("Alert Dialog inside DialogFragment");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_chapter_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        listView = view.findViewById(R.id.navLV);
        getNavData();
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // The unit is read only when the preference holds one, so unitData stays null otherwise
        // and its chapters are never passed on.
        if (SharedPreference.getInstance().getUnitData() != null) {
            setUnitData();
            InitTestAdapter(unitData.getChapter(), "video");
        }

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException unless the host activity implements
                // DialogListener.
                DialogListener activity = (DialogListener) getActivity();
                dismiss();
            }
        });

    }

    /**
     * The contract a host activity must implement to receive the chapter dialog's text result.
     */
    public interface DialogListener {
        void onFinishChapterDialog(String inputText);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void InitTestAdapter(List<Chapter> chapter, String type) {

    }

    public void setUnitData() {
        if (SharedPreference.getInstance().getUnitData() != null) {
            unitData = SharedPreference.getInstance().getUnitData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("API123", "onCreate");

        boolean fullScreen = false;
        // setStyle must run here in onCreate, before onCreateDialog builds the dialog, for the
        // full-screen theme to apply.
        if (getArguments() != null) fullScreen = getArguments().getBoolean("fullScreen");
        if (fullScreen) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    }
