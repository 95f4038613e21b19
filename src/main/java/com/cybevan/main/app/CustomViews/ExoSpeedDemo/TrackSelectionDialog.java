/*
 * Lets the user pick video, audio and text tracks and applies the picks to a DefaultTrackSelector.
 * createForTrackSelector reads the selector's mapped tracks and parameters. init then builds one
 * TrackSelectionViewFragment for each renderer that has tracks of those types, seeded with the
 * renderer's current disabled flag and override. The ViewPager shows these tabs, and each tab
 * records the user's changes through onTrackSelectionChanged. OK runs the listener built in
 * createForTrackSelector, which reads the tabs back through getIsDisabled and getOverrides and
 * sets new parameters on the selector. Both the dialog and its tabs are retained, so this state
 * lives through configuration changes.
 */
package com.cybevan.main.app.CustomViews.ExoSpeedDemo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cybevan.main.app.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Quality / audio / subtitle picker for the ExoPlayer screens. One tab per renderer of the current
 * media (video, audio, text) that has tracks; each tab is a TrackSelectionView. OK writes the
 * choices back into the DefaultTrackSelector's parameters as renderer-disabled flags and selection
 * overrides.
 */
public final class TrackSelectionDialog extends DialogFragment {

    /**
     * Keyed by renderer index, so indexes without a tab are simply absent; valueAt walks the keys
     * in ascending order.
     */
    private final SparseArray<TrackSelectionViewFragment> tabFragments = new SparseArray<>();
    /**
     * Holds the track type of each tab in tab order. init adds renderers in ascending index order,
     * matching the SparseArray's order, so position n here and valueAt(n) describe the same tab.
     */
    private final ArrayList<Integer> tabTrackTypes = new ArrayList<>();

    private int titleId;
    private DialogInterface.OnClickListener onClickListener;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Builds the dialog for the selector's current mapped tracks. The selector must already have
     * tracks (the player has prepared the media); pressing OK applies the selection to it.
     */
    public static TrackSelectionDialog createForTrackSelector(
            DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener) {
        // May be null when the selector holds no tracks; init then builds no tabs.
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        dialog.init(
                R.string.track_selection_title,
                mappedTrackInfo,
                parameters,
                (dialogInterface, which) -> {
                    // Starts from the parameters captured when the dialog was built, not from
                    // those current when OK is pressed.
                    DefaultTrackSelector.ParametersBuilder builder = parameters.buildUpon();
                    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                        // Runs for every renderer. A renderer without a tab gets its overrides
                        // cleared and its disabled flag set to false, because getIsDisabled
                        // returns false and getOverrides an empty list for it.
                        builder.clearSelectionOverrides(i)
                                .setRendererDisabled(i, dialog.getIsDisabled(i));
                        List<DefaultTrackSelector.SelectionOverride> overrides = dialog.getOverrides(i);
                        if (!overrides.isEmpty()) {
                            // The tabs allow at most one override, so only the first is applied;
                            // an empty list leaves the renderer on automatic selection.
                            builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), overrides.get(0));
                        }
                    }
                    trackSelector.setParameters(builder);
                },
                onDismissListener);
        return dialog;
    }

    public TrackSelectionDialog() {
        // Keeps the instance across configuration changes, since the selector it edits is not
        // parcelable.
        setRetainInstance(true);
    }

    private void init(int titleId, @Nullable MappedTrackInfo mappedTrackInfo,
                      DefaultTrackSelector.Parameters initialParameters,
                      DialogInterface.OnClickListener onClickListener,
                      DialogInterface.OnDismissListener onDismissListener) {
        this.titleId = titleId;
        this.onClickListener = onClickListener;
        this.onDismissListener = onDismissListener;
        // With no track info the dialog keeps its title and listeners but has no tabs.
        if (mappedTrackInfo == null) {
            return;
        }
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (showTabForRenderer(mappedTrackInfo, i)) {
                int trackType = mappedTrackInfo.getRendererType(i);
                TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(i);
                TrackSelectionViewFragment tabFragment = new TrackSelectionViewFragment();
                // The existing override for this renderer's current track groups becomes the tab's
                // starting choice, wrapped as a one-element list.
                DefaultTrackSelector.SelectionOverride override =
                        initialParameters.getSelectionOverride(i, trackGroupArray);
                tabFragment.init(mappedTrackInfo, i, initialParameters.getRendererDisabled(i),
                        override == null ? Collections.emptyList() : Collections.singletonList(override));
                tabFragments.put(i, tabFragment);
                tabTrackTypes.add(trackType);
            }
        }
    }

    /** Whether the renderer at this index gets a tab: it must have tracks of a pickable type. */
    private static boolean showTabForRenderer(MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
        // A renderer with no track groups has nothing to choose.
        if (trackGroupArray.length == 0) {
            return false;
        }
        int trackType = mappedTrackInfo.getRendererType(rendererIndex);
        return trackType == C.TRACK_TYPE_VIDEO
                || trackType == C.TRACK_TYPE_AUDIO
                || trackType == C.TRACK_TYPE_TEXT;
    }

    /** True when the renderer's tab has "none" chosen. Renderers without a tab stay as they are. */
    public boolean getIsDisabled(int rendererIndex) {
        TrackSelectionViewFragment rendererView = tabFragments.get(rendererIndex);
        return rendererView != null && rendererView.isDisabled;
    }

    /** The tracks chosen in the renderer's tab; empty means automatic. */
    public List<DefaultTrackSelector.SelectionOverride> getOverrides(int rendererIndex) {
        TrackSelectionViewFragment rendererView = tabFragments.get(rendererIndex);
        return rendererView == null ? Collections.emptyList() : rendererView.overrides;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the title is set on the dialog itself; the content comes from onCreateView.
        AppCompatDialog dialog = new AppCompatDialog(getActivity(), R.style.TrackSelectionDialogThemeOverlay);
        dialog.setTitle(titleId);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Tells the caller the dialog closed, whether through OK or Cancel.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.track_selection_dialog, container, false);
        TabLayout tabLayout = dialogView.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = dialogView.findViewById(R.id.track_selection_dialog_view_pager);
        Button cancelButton = dialogView.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = dialogView.findViewById(R.id.track_selection_dialog_ok_button);
        // The tabs are nested fragments, hence the child fragment manager.
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // A single tab needs no tab strip.
        tabLayout.setVisibility(tabFragments.size() > 1 ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(view -> dismiss());
        // OK applies the selection and then dismisses; Cancel only dismisses and applies nothing.
        okButton.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        });
        return dialogView;
    }

    private String getTrackTypeString(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
                return getString(R.string.exo_track_selection_title_video);
            case C.TRACK_TYPE_AUDIO:
                return getString(R.string.exo_track_selection_title_audio);
            case C.TRACK_TYPE_TEXT:
                return getString(R.string.exo_track_selection_title_text);
            default:
                // Not reached for the types showTabForRenderer allows; any other type would get an
                // empty title.
                return "";
        }
    }

    private final class FragmentAdapter extends FragmentPagerAdapter {

        FragmentAdapter(FragmentManager fragmentManager) {
            // Only the visible tab is resumed; the others stay started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return tabFragments.valueAt(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTrackTypeString(tabTrackTypes.get(position));
        }
    }

    /** One tab: a TrackSelectionView for one renderer, remembering what the user picked. */
    public static final class TrackSelectionViewFragment extends Fragment
            implements com.google.android.exoplayer2.ui.TrackSelectionView.TrackSelectionListener {

        /**
         * Set by init before the view is created, because onCreateView needs both.
         */
        private MappedTrackInfo mappedTrackInfo;
        private int rendererIndex;
        /**
         * Package-private so the dialog can read the current choice. These fields start as the
         * initial values and follow each change in the view.
         */
        boolean isDisabled;
        List<DefaultTrackSelector.SelectionOverride> overrides = Collections.emptyList();

        public TrackSelectionViewFragment() {
            setRetainInstance(true);
        }

        void init(MappedTrackInfo mappedTrackInfo, int rendererIndex, boolean initialIsDisabled,
                  List<DefaultTrackSelector.SelectionOverride> initialOverrides) {
            this.mappedTrackInfo = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            this.isDisabled = initialIsDisabled;
            this.overrides = initialOverrides;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            ScrollView scrollView = new ScrollView(inflater.getContext());
            com.google.android.exoplayer2.ui.TrackSelectionView trackSelectionView =
                    new com.google.android.exoplayer2.ui.TrackSelectionView(inflater.getContext());
            // The "none" row maps to isDisabled. Single-track, non-adaptive choice keeps each
            // override to one track, which matches the dialog applying only the first override.
            trackSelectionView.setShowDisableOption(true);
            trackSelectionView.setAllowMultipleOverrides(false);
            trackSelectionView.setAllowAdaptiveSelections(false);
            // This fragment is passed as the listener, so changes in the view reach
            // onTrackSelectionChanged.
            trackSelectionView.init(mappedTrackInfo, rendererIndex, isDisabled, overrides, null, this);
            scrollView.addView(trackSelectionView);
            return scrollView;
        }

        @Override
        public void onTrackSelectionChanged(boolean isDisabled,
                                            @NonNull List<DefaultTrackSelector.SelectionOverride> overrides) {
            // Only stores the choice; nothing reaches the selector until OK is pressed.
            this.isDisabled = isDisabled;
            this.overrides = overrides;
        }
    }
}
