/*
 * Shows a fragment's list of question files in a RecyclerView inside StudyActivtiy, hiding the
 * activity's toolbar and sending its own back icon to the activity's onBackPressed. The list goes
 * from newInstance through the arguments bundle, is read back in onCreateView, and is bound to a
 * QuestionsAdapter in onViewCreated or, after a permission prompt, in onSuccessPermission.
 */
package com.cybevan.main.app.Study.Fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Activity.StudyActivtiy;
import com.cybevan.main.app.Study.Adapter.QuestionsAdapter;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;

import java.util.ArrayList;

public class StudyQuestionsFragment extends Fragment implements QuestionsAdapter.callFunction {

    RecyclerView frag_studyRV;
    LinearLayout notesLL;
    QuestionsAdapter questionsAdapter;
    ArrayList<Curriculam.File_meta> questionsList=new ArrayList<>();
    Context context;
    ImageView backIV;

    private SwipeRefreshLayout swipeRefreshLayout;

    public ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    public int types;
    /**
     * Request code passed to every checkPermission call here and matched in
     * onRequestPermissionsResult; results under any other code go to the superclass.
     */
    public final int REQUEST_CODE_PERMISSION_MULTIPLE=123;
    /**
     * Number of denied permission responses seen so far; nothing in this class resets it, so
     * denials add up for the life of this fragment instance.
     */
    public int multiplePermissionCounter=0;

    /**
     * The list is stored under the key "Question Set", which getBundleData reads back; create
     * fragments through here so that getArguments() is non-null there.
     */
    public static StudyQuestionsFragment newInstance(ArrayList<Curriculam.File_meta> questionArrayList) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("Question Set",questionArrayList);
        StudyQuestionsFragment studyQuestionsFragment=new StudyQuestionsFragment();
        studyQuestionsFragment.setArguments(bundle);
        return studyQuestionsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept so later code can cast it to StudyActivtiy; those casts throw ClassCastException if
        // the host is another activity.
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.ibt_fragment_study_questions,null);

        // Arguments are read before the views are set up, so questionsList holds the passed list
        // by the time it is bound.
        getBundleData();
        initView(view);
        return view;
    }

    private void initView(View view) {
        frag_studyRV=view.findViewById(R.id.frag_studyRV);
        notesLL=view.findViewById(R.id.notesLL);
        backIV=view.findViewById(R.id.backIV);
        swipeRefreshLayout=view.findViewById(R.id.frag_studySRL);
        // Only the spinner state is set; no refresh listener is attached in this class.
        swipeRefreshLayout.setRefreshing(false);

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StudyActivtiy) context).onBackPressed();
            }
        });
    }

    private void getBundleData() {

        questionsList=(ArrayList<Curriculam.File_meta>) getArguments().getSerializable("Question Set");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((StudyActivtiy)context).toolbar.setVisibility(View.GONE);

        // On Android 6 and later the list is bound here only if checkPermission reports the
        // storage permissions granted; otherwise binding waits for onRequestPermissionsResult to
        // reach onSuccessPermission. The permission list is built on the activity so the retry in
        // onRequestPermissionsResult asks for the same two permissions.
        try {
            //Check permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //for marshmallow(Android 6) or greater

                //Create the permission list
                ((StudyActivtiy)context).myPermissionConstantsArrayList=new ArrayList<>();
                //Add Read External Storage Permission
                ((StudyActivtiy)context).myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
                //Add Write External Storage Permission
                (((StudyActivtiy)context).myPermissionConstantsArrayList).add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);

                //call checkMultipePermissionFunction
                if (AppPermissionsRunTime.checkPermission((StudyActivtiy)context,((StudyActivtiy)context).myPermissionConstantsArrayList,REQUEST_CODE_PERMISSION_MULTIPLE))
                {
                    if( Helper.getStorageInstance(context).getRecordObject("pdf")!=null){

                        frag_studyRV.setLayoutManager(new LinearLayoutManager(context));
                        questionsAdapter=new QuestionsAdapter(context,questionsList);
                        frag_studyRV.setAdapter(questionsAdapter);

                    }
                    frag_studyRV.setLayoutManager(new LinearLayoutManager(context));
                    questionsAdapter = new QuestionsAdapter(context, questionsList);
                    frag_studyRV.setAdapter(questionsAdapter);

                }
            }
            else
                {
                    // Below Android 6 permissions are granted at install time, so the list is
                    // bound straight away.
                    frag_studyRV.setLayoutManager(new LinearLayoutManager(context));
                    questionsAdapter = new QuestionsAdapter(context, questionsList);
                    frag_studyRV.setAdapter(questionsAdapter);
                }
        }
        catch (Exception e){
            // An exception, such as a failed cast of context, is only logged, so a failure before
            // binding leaves the RecyclerView without an adapter.
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Each response handled here either binds the list, asks again, or, after two or more
        // counted denials, shows the denial dialog.
        if (requestCode==REQUEST_CODE_PERMISSION_MULTIPLE){

            // Starts true only when at least one result came back; the loop below can still turn
            // it false.
            boolean allPermissionIsGood=grantResults.length>0;
            if (!allPermissionIsGood) multiplePermissionCounter++;


            // The loop stops at the first denial, so the counter rises by at most one per
            // response. For example, a first denial makes it 1 and asks again; a second makes it 2
            // and shows the dialog. An empty grantResults array counts as a denial.
            for (int i=0;i<grantResults.length;i++)
            {
                //check Permission Granted or Not
                if (grantResults[i]!= PackageManager.PERMISSION_GRANTED)
                {
                    //if any permission Denied
                    multiplePermissionCounter++;
                    allPermissionIsGood=false;
                    break;
                }
            }

            //According Permission
            if (allPermissionIsGood==false)
            {
                //if Permission denied
                if (multiplePermissionCounter>=2)
                {
                    //denied repeatedly: show dialog
                    Helper.aDialogOnPermissionDenied((StudyActivtiy)context);
                }
                else
                {
                    //ask for the permissions again
                    AppPermissionsRunTime.checkPermission((StudyActivtiy)context,((StudyActivtiy)context).myPermissionConstantsArrayList,REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            }
            else
            {
                //all permissions granted
                onSuccessPermission();
            }


        }
        else
        {
            //call super class
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);

        }
    }

    /**
     * Builds a fresh layout manager and adapter on each call, replacing whatever was bound before,
     * so a repeat call rebinds the same questionsList. It needs initView to have run first, since
     * frag_studyRV is null until then.
     */
    @Override
    public void onSuccessPermission() {


        frag_studyRV.setLayoutManager(new LinearLayoutManager(context));
        questionsAdapter = new QuestionsAdapter(context, questionsList);
        frag_studyRV.setAdapter(questionsAdapter);
    }
}
