/*
 * Shows a checklist of the sub-courses that belong to one chosen stream and writes the user's
 * picks back into the host ChooseCoursesActivity's selectedExams map. newInstance packs the
 * stream, a title and the full sub-course list into arguments, and onViewCreated unpacks them,
 * filters the list by parent id, binds the views, builds one checkbox row per matching sub-course
 * and attaches the listeners. The rows, the subCatselection map and the allSelected flag are
 * shared state: row listeners keep the map and the select-all label in step, and the select-all
 * click drives every row through those same listeners. Done copies the checked sub-courses into
 * selectedExams, or removes the stream's entry when none are checked, and then navigates back.
 */
package com.cybevan.main.app.Login.Fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The host must be ChooseCoursesActivity, because getActivity() is cast to it to read and write
 * selectedExams.
 */
public class ChooseSubCourseIBT extends Fragment
{


    LinearLayout linearLayout;

    ImageView back;

    TextView title;

    Button doneBtn;

    TextView select_all_exams;

    String mainCatName;

    /**
     * Sub-courses whose parent id matches the stream; its size is the count that means "all
     * selected".
     */
    ArrayList<SubStreamResponse> selectedStreamSubCatList;

    /**
     * Full sub-course list as passed in, covering all streams, not only this one.
     */
    ArrayList<SubStreamResponse> subCatList;

    /**
     * Counts every checked-state change made after the row listeners are attached; it is never
     * reset, so it only grows.
     */
    private int checkNum = 0;

    /**
     * Holds only checked sub-courses: unchecking removes the entry, so its size equals the number
     * of checked rows, and insertion order sets the order of the list built on Done.
     */
    LinkedHashMap<SubStreamResponse, Boolean> subCatselection;

    /**
     * Decides which way the next select-all click goes: true means the click will uncheck every
     * row.
     */
    private boolean allSelected;

    StreamResponse streamResponses;

    /**
     * Set by a select-all click and cleared in the row listener once checkNum has reached its
     * threshold.
     */
    private boolean selectAllClicked = false;

    /**
     * Stores the stream, title and full list under the keys that getBundleData reads back;
     * putSerializable requires the stream and the list to be Serializable.
     */
    public static ChooseSubCourseIBT newInstance(StreamResponse streamResponseSele, String mainCatName, ArrayList<SubStreamResponse> selectedSubCatList)
    {
        Bundle args = new Bundle();
        args.putSerializable("examcategory", streamResponseSele);
        args.putString("exam_cat_name", mainCatName);
        args.putSerializable("sub_cat", selectedSubCatList);
        ChooseSubCourseIBT fragment = new ChooseSubCourseIBT();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflating with a null parent means the layout's root layout_ attributes are not applied
        // from the container.
        return inflater.inflate(R.layout.ibt_fragment_choose_sub_exam, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setData needs streamResponses from the arguments and the title and
        // container views from initView, and setListeners needs those views.
        getBundleData();
        initView(view);
        setData();
        setListeners();
    }

    private void getBundleData()
    {
        Bundle args = getArguments();
        // Assumes the fragment was built by newInstance; with no arguments, args is null and this
        // call throws.
        streamResponses = (StreamResponse) args.getSerializable("examcategory");
        mainCatName = args.getString("exam_cat_name");
        // Unchecked cast; the list is expected to hold only SubStreamResponse items.
        subCatList = (ArrayList<SubStreamResponse>) args.getSerializable("sub_cat");
        getSubCategory();
    }

    private void getSubCategory()
    {
        selectedStreamSubCatList = new ArrayList<>();
        for (SubStreamResponse subStreamResponse : subCatList)
        {
            // Parent ids match case-insensitively, so a parent id "a1" matches a stream id "A1".
            if (subStreamResponse.getParent_id().equalsIgnoreCase(streamResponses.getId()))
            {
                selectedStreamSubCatList.add(subStreamResponse);
            }
        }
    }


    private void setData()
    {
        // Selection state starts empty each time the view is created and is rebuilt from
        // selectedExams in showsubCat.
        allSelected = false;
        subCatselection = new LinkedHashMap<>();
        title.setText(mainCatName);
        showsubCat(getLayoutInflater());
    }


    private void showsubCat(LayoutInflater layoutInflater)
    {

        if (!subCatList.isEmpty())
        {
            for (SubStreamResponse subStreamResponse : subCatList)
            {
                if (subStreamResponse.getParent_id().equalsIgnoreCase(streamResponses.getId()))
                {
                    // One row per matching sub-course, tagged with its SubStreamResponse.
                    View linearView = layoutInflater.inflate(R.layout.ibt_sub_cat_with_check_box, null);
                    linearView.setTag(subStreamResponse);
                    CheckBox subCatcb = linearView.findViewById(R.id.sub_cat_cb);
                    CircleImageView imageView = linearView.findViewById(R.id.profileImage);
                    CircleImageView bgImageView = linearView.findViewById(R.id.profileImageBG);
                    try
                    {
                        // Restore sub-courses already chosen for this stream
                        for (StreamResponse streamResponse : ((ChooseCoursesActivity) getActivity()).selectedExams.keySet())
                        {
                            if (streamResponse.getId().equals(this.streamResponses.getId()))
                            {
                                if (((ChooseCoursesActivity) getActivity()).selectedExams.get(streamResponse) != null)
                                {
                                    if (!((ChooseCoursesActivity) getActivity()).selectedExams.get(streamResponse).isEmpty())
                                    {
                                        for (SubStreamResponse subStreamResponse1 : ((ChooseCoursesActivity) getActivity()).selectedExams.get(streamResponse))
                                        {
                                            if (subStreamResponse.getId().equals(subStreamResponse1.getId()))
                                            {
                                                // The box is checked before its listener is attached
                                                // further down, so restoring a selection does not
                                                // run onCheckedChanged or raise checkNum.
                                                subCatselection.put(subStreamResponse, true);
                                                subCatcb.setChecked(true);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Runs after each row is built, so only the last row decides the final
                        // label; for example, with 3 sub-courses all chosen before, the map
                        // reaches size 3 on the third row, setting allSelected and showing the
                        // unselect label.
                        if (subCatselection.size() == selectedStreamSubCatList.size())
                        {
                            allSelected = true;
                            select_all_exams.setText(getResources().getString(R.string.unselect_all));
                        }
                        else
                        {
                            select_all_exams.setText(getResources().getString(R.string.selectAll));
                        }
                    }
                    catch (Exception e)
                    {
                    }
                    // Ion loads the image asynchronously and the callback sets it on this row's
                    // view, falling back to the placeholder on error or a null bitmap.
                    if (!TextUtils.isEmpty(subStreamResponse.getImage()))
                    {
                        Ion.with(getActivity()).load(subStreamResponse.getImage()).withBitmap().placeholder(R.mipmap.thumbnail_placeholder).error(R.mipmap.thumbnail_placeholder).asBitmap().setCallback(new FutureCallback<Bitmap>()
                        {
                            @Override
                            public void onCompleted(Exception e, Bitmap result)
                            {
                                if (e == null && result != null)
                                {
                                    imageView.setImageBitmap(result);
                                }
                                else
                                {
                                    imageView.setImageResource(R.mipmap.thumbnail_placeholder);
                                }
                            }
                        });
                    }
                    else
                    {
                        imageView.setImageResource(R.mipmap.thumbnail_placeholder);
                    }
                    if (!TextUtils.isEmpty(subStreamResponse.getColor()))
                    {
                        // The colour string must be in a form Color.parseColor accepts, such as
                        // #RRGGBB; any other string throws IllegalArgumentException.
                        bgImageView.setImageDrawable(new ColorDrawable(Color.parseColor(subStreamResponse.getColor())));
                    }
                    subCatcb.setText(subStreamResponse.getText_name());
                    subCatcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                        {
                            // Also counts changes caused by select-all, since that click sets each
                            // box and so runs this listener.
                            checkNum = checkNum + 1;
                            subCatselection.put(subStreamResponse, isChecked);
                            if (isChecked)
                            {
                                subCatselection.put(subStreamResponse, isChecked);
                            }
                            else
                            {
                                // Any uncheck clears allSelected, so the next select-all click
                                // checks every row.
                                allSelected = false;
                                subCatselection.remove(subStreamResponse);
                            }

                            // Keeps allSelected and the label in step with single-box clicks, so
                            // select-all toggles the right way.
                            if (subCatselection.size() == selectedStreamSubCatList.size())
                            {
                                allSelected = true;
                                select_all_exams.setText(getResources().getString(R.string.unselect_all));
                            }
                            else
                            {
                                select_all_exams.setText(getResources().getString(R.string.selectAll));
                            }

                            // With 4 sub-courses, this block runs from the third change onward,
                            // for example the third and fourth rows set by a select-all click.
                            if (checkNum >= selectedStreamSubCatList.size() - 1)
                            {
                                // Count leading checked boxes until the first unchecked one
                                int checkedCount = 0;
                                // Counts checked rows from the top and stops at the first
                                // unchecked one; for rows checked, checked, unchecked, checked it
                                // gives 2.
                                for (int i = 0; i < linearLayout.getChildCount(); i++)
                                {
                                    View view1 = linearLayout.getChildAt(i);
                                    if (!((CheckBox) view1.findViewById(R.id.sub_cat_cb)).isChecked())
                                    {
                                        break;
                                    }
                                    else
                                    {
                                        checkedCount = checkedCount + 1;
                                    }
                                }
                                // The label is rewritten only after a select-all click, and only
                                // when exactly one of the leading rows is unchecked or the stream
                                // has a single sub-course.
                                if (selectAllClicked && (checkedCount == selectedStreamSubCatList.size() - 1 || selectedStreamSubCatList.size() == 1))
                                {
                                    if (allSelected)
                                    {
                                        select_all_exams.setText(getResources().getString(R.string.unselect_all));
                                    }
                                    else
                                    {
                                        select_all_exams.setText(getResources().getString(R.string.selectAll));
                                    }
                                }
                                // Clearing the flag means only the first change past the threshold
                                // after a select-all click can rewrite the label this way.
                                selectAllClicked = false;
                            }
                        }
                    });
                    linearLayout.addView(linearView);
                }
            }
        }
    }

    private void setListeners()
    {

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ArrayList<SubStreamResponse> selectedList = new ArrayList<>();
                // Unchecked entries are removed from the map, so every remaining value is true and
                // the list holds exactly the checked rows in map order.
                for (SubStreamResponse subStreamResponse : subCatselection.keySet())
                {
                    if (subCatselection.get(subStreamResponse))
                    {
                        selectedList.add(subStreamResponse);
                    }
                }

                if (!selectedList.isEmpty())
                {
                    boolean isExists = false;
                    for (StreamResponse streamResponse : ((ChooseCoursesActivity) getActivity()).selectedExams.keySet())
                    {
                        // Matching by id keeps the existing key object and replaces only its list.
                        if (streamResponse.getId().equals(streamResponses.getId()))
                        {
                            ((ChooseCoursesActivity) getActivity()).selectedExams.put(streamResponse, selectedList);
                            isExists = true;
                            break;
                        }
                    }
                    // No entry with this id exists yet, so this stream's object becomes a new key.
                    if (!isExists)
                    {
                        ((ChooseCoursesActivity) getActivity()).selectedExams.put(streamResponses, selectedList);
                    }
                }
                else
                {
                    // With nothing checked, this stream's entry is dropped from the activity's
                    // map.
                    for (StreamResponse streamResponse : ((ChooseCoursesActivity) getActivity()).selectedExams.keySet())
                    {
                        if (streamResponse.getId().equals(streamResponses.getId()))
                        {
                            ((ChooseCoursesActivity) getActivity()).selectedExams.remove(streamResponse);
                            // Stopping right after the removal avoids going on iterating a key set
                            // that has just been changed, which would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }
                // Goes back to the previous screen both after saving and after removing.
                getActivity().onBackPressed();

            }
        });

        select_all_exams.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Flips allSelected and the label first, then sets every row to the new state;
                // each row whose state changes runs its listener, which updates subCatselection
                // and checkNum.
                selectAllClicked = true;
                if (allSelected)
                {
                    allSelected = false;
                    select_all_exams.setText(getResources().getString(R.string.selectAll));
                }
                else
                {
                    allSelected = true;
                    select_all_exams.setText(getResources().getString(R.string.unselect_all));
                }

                // Rows already in the target state are left unchanged, because CompoundButton only
                // notifies its listener when the checked state actually changes.
                for (int i = 0; i < linearLayout.getChildCount(); i++)
                {
                    View view1 = linearLayout.getChildAt(i);
                    ((CheckBox) (view1.findViewById(R.id.sub_cat_cb))).setChecked(allSelected);
                }

            }
        });
    }


    /**
     * Must run before setData and setListeners, which use these views; linearLayout is the
     * container that receives the sub-course rows.
     */
    private void initView(View v)
    {
        doneBtn = (Button) v.findViewById(R.id.btn_done);
        linearLayout = v.findViewById(R.id.ibt_frag_choose_sub_exam_LL);

        back = (ImageView) v.findViewById(R.id.back);
        title = (TextView) v.findViewById(R.id.title);
        select_all_exams = (TextView) v.findViewById(R.id.select_all_exams);

    }

}
