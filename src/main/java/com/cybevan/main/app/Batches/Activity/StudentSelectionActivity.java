/*
 * Lets the user pick students of the batch stored in SharedPreference and returns the picks to the
 * caller as a Serializable list under the "data" extra. initViews sets up the list, the search box
 * and the Add button, reads the caller's "student_ids" extra into ids, then fetches the batch's
 * students over Retrofit into userContacts. Rows toggle the selected flag on the shared
 * StudentModel objects, so picks made in a filtered list persist in userContacts, and that is
 * where the Add and back handlers collect them. Search rebuilds the adapter from the matching
 * names, and the all checkbox selects or clears every row the current adapter holds.
 */
package com.cybevan.main.app.Batches.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentSelectionActivity extends AppCompatActivity {

    private static final String TAG = StudentSelectionActivity.class.getSimpleName();
    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;
    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;
    @BindView(R.id.addStudentsBtn)
    TextView addStudentsBtn;
    @BindView(R.id.allCB)
    CheckBox allCB;
    /**
     * CompoundButton toggles itself before click listeners run, so isChecked() already holds the
     * new state. The adapter sets the flag and every listed model's selected flag, then redraws its
     * rows.
     */
    @OnClick(R.id.allCB)
    public void OnAllClick() {
        if(allCB.isChecked()){
            mAdapter.selectAll();
        }else {
            mAdapter.unselectall();
        }
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        // Scans the full userContacts rather than the visible rows, so picks hidden by a search
        // still count. Back always finishes with RESULT_OK. When nothing is selected, the result
        // carries an empty list plus an "error" extra of "Select Students" for the caller to
        // check.
        List<StudentModel> list = new ArrayList<>();
        for (int i = 0; i < userContacts.size(); i++) {
            StudentModel model = userContacts.get(i);
            if (model.isSelected()) {
                list.add(model);
            } else if (!model.isSelected()) {
                list.remove(model);
            }
        }
        if (list.size() > 0) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("data", (Serializable) list);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("data", (Serializable) list);
            resultIntent.putExtra("error", "Select Students");
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @BindView(R.id.recycler_view_contact_list)
    RecyclerView recyclerViewContacts;
    @BindView(R.id.layout_no_search_contact)
    RelativeLayout layoutNoSearchContact;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.layout_search)
    RelativeLayout searchLayout;
    SearchView searchView;


    BatchListModel batchData;
    /**
     * Master list shared with the unfiltered adapter, which holds this same object, so clearing
     * and refilling it changes what that adapter shows.
     */
    private List<StudentModel> userContacts = new ArrayList<>();
    private ContactsAdapter mAdapter;
    Progress mProgress;
    /**
     * Ids of students the caller already has; onBindViewHolder forces each matching row to
     * selected.
     */
    ArrayList<String> ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_student_selection);
        Helper.enableScreenShot(this);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mProgress = new Progress(this);
        // The batch whose students are fetched comes from preferences, not from the intent.
        batchData = SharedPreference.getInstance().getBatchDetailData();
        toolbarTitle.setText(R.string.select_students);
        recyclerViewContacts.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactsAdapter();
        recyclerViewContacts.setAdapter(mAdapter);
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(listener);
        searchView.setFocusable(false);

        ids = getIntent().getExtras().getStringArrayList("student_ids");

        // Unlike back, Add refuses to finish with an empty selection and shows a toast instead.
        addStudentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<StudentModel> list = new ArrayList<>();
                for (int i = 0; i < userContacts.size(); i++) {
                    StudentModel model = userContacts.get(i);
                    if (model.isSelected()) {
                        list.add(model);
                    }
                }
                if (list.size() > 0) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("data", (Serializable) list);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    Toast.makeText(StudentSelectionActivity.this, "Please Select Atleast one contact",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        callStudentDataApi();
    }

    /**
     * Sends system back through the same result logic as the toolbar button, so the activity never
     * closes without setting a result.
     */
    @Override
    public void onBackPressed() {
        OnBackClick();
    }

    /**
     * Offline, only a toast is shown and the list stays empty. Online, the progress dialog covers
     * the request, and both callbacks hide it first; Retrofit delivers them on the main thread, so
     * they can touch views.
     */
    private void callStudentDataApi() {
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            Call<JsonObject> jsonObjectCall = AppController.getRetrofitInstance().create(WebInterface.class)
                    .API_GET_BATCH_STUDENTS(batchData.getId());

            jsonObjectCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    // body() is null for unsuccessful HTTP responses; then only the progress is
                    // hidden and nothing is shown.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        Log.e("download_list", response.body().toString());
                        try {
                            JSONObject obj = new JSONObject(jsonObject.toString());
                            // optString returns an empty string for a missing key, so a response
                            // without "status" takes the error branch.
                            if (obj.optString("status").equals("true")) {
                                JSONArray dataArray = obj.getJSONArray("data");
                                if (dataArray.length() > 0) {
                                    // Cleared only when the array has entries, so an empty "data"
                                    // array leaves any earlier list in place.
                                    userContacts.clear();

                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject dataObj = dataArray.getJSONObject(i);
                                        StudentModel model = gson.fromJson(dataObj.toString(), StudentModel.class);
                                        userContacts.add(model);
                                    }
                                }
                                // Runs even for an empty array, swapping in a fresh adapter over
                                // userContacts.
                                InitSdudentAdapter();

                            } else {
                                Toast.makeText(StudentSelectionActivity.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
                                RetrofitResponse.GetApiData(StudentSelectionActivity.this, obj.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(StudentSelectionActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(StudentSelectionActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(StudentSelectionActivity.this, R.string.Retry_with_Internet_connection,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The new adapter starts with isSelectedAll false, whatever state allCB is in.
     */
    private void InitSdudentAdapter() {
        if (userContacts != null) {
            recyclerViewContacts.setVisibility(View.VISIBLE);
            mAdapter = new ContactsAdapter();
            recyclerViewContacts.setAdapter(mAdapter);
        }
    }

    private SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Names are compared in lower case, but the mobile is matched as stored, so a query of
            // "98" matches a mobile containing those digits.
            String text = newText.toLowerCase();
            List<String> filteredUserDetails = new ArrayList<>();
            for (StudentModel contact : userContacts) {
                String name = contact.getName().toLowerCase();
                String number = contact.getMobile();

                if (name.contains(text)) {
                    filteredUserDetails.add(contact.getName());
                }
                // A student matching on both name and mobile adds its name twice; the filtering
                // constructor stops at the first equal name, so the row still appears once.
                if (number.contains(text)) {
                    filteredUserDetails.add(contact.getName());
                }
            }


            // Every string contains the empty string, so a cleared query matches all students and
            // the full list returns; only an empty userContacts leaves the no-result layout
            // showing.
            if (text.length() == 0) {
                layoutNoSearchContact.setVisibility(View.GONE);
            }
            if (filteredUserDetails.size() == 0) {
                layoutNoSearchContact.setVisibility(View.VISIBLE);
                recyclerViewContacts.setVisibility(View.GONE);
            } else {
                layoutNoSearchContact.setVisibility(View.GONE);
                recyclerViewContacts.setVisibility(View.VISIBLE);
                recyclerViewContacts.setLayoutManager(
                        new LinearLayoutManager(StudentSelectionActivity.this));

                mAdapter = new ContactsAdapter(filteredUserDetails);
                // Copies the all-box state so that, when it is checked, rows in the new filtered
                // list are forced selected at bind.
                mAdapter.isSelectedAll = allCB.isChecked();
                recyclerViewContacts.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    public void hideProgress() {
        if (mProgress != null) {
            if (mProgress.isShowing())
                mProgress.dismiss();
        }
    }

    /**
     * Binds a list of StudentModel rows with checkboxes. The default constructor shows the whole
     * master list, and the list constructor shows a filtered subset of the same model objects.
     */
    public class ContactsAdapter extends RecyclerView.Adapter<CheckableContactViewHolder> {

        List<StudentModel> adapterContacts;
        boolean isSelectedAll;

        ContactsAdapter() {
            // Takes the same list object as userContacts rather than a copy.
            adapterContacts = userContacts;
        }

        // Keeps only the students whose name is in the filtered list
        ContactsAdapter(List<String> filteredModelList) {
            adapterContacts = new ArrayList<>();
            for (int i = 0; i < userContacts.size(); i++) {
                StudentModel studentModel = userContacts.get(i);
                for (String name : filteredModelList) {
                    if (name.equals(studentModel.getName())) {
                        adapterContacts.add(studentModel);
                        break;
                    }
                }
            }

        }


        @Override
        public CheckableContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater ll = LayoutInflater.from(StudentSelectionActivity.this);
            final View view = ll.inflate(R.layout.item_phone_contacts, parent, false);

            // The holder receives this adapter's list reference, which getStudentist returns.
            return new CheckableContactViewHolder(view, adapterContacts);
        }

        /**
         * Changes only the models this adapter holds, so under a filter only the visible students
         * are selected. It redraws through the mAdapter field, which is this adapter when called
         * from OnAllClick.
         */
        public void selectAll() {
            isSelectedAll=true;
            for (StudentModel model : adapterContacts) {
                model.setSelected(true);
            }
            mAdapter.notifyDataSetChanged();
        }

        public void unselectall(){
            isSelectedAll=false;
            for (StudentModel model : adapterContacts) {
                model.setSelected(false);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(CheckableContactViewHolder holder, final int position) {
            holder.txtName.setText(adapterContacts.get(position).getName().trim());
            holder.txtNumber.setText(adapterContacts.get(position).getMobile());

            // The model's flag is kept on bind unless isSelectedAll forces it to true; then any
            // id found in ids forces it to true.
            if(!isSelectedAll){
                holder.studentChkBx.setChecked(adapterContacts.get(position).isSelected());
            }else {
                holder.studentChkBx.setChecked(true);
                adapterContacts.get(position).setSelected(true);
            }




            // Students already in the batch stay selected
            for (int i = 0; i < ids.size(); i++) {
                if (adapterContacts.get(position).getStudentId().equals(ids.get(i))) {
                    holder.studentChkBx.setChecked(true);
                    adapterContacts.get(position).setSelected(true);
                }
            }
            // Reapplies the model's final flag after the all and ids overrides.
            holder.studentChkBx.setChecked(adapterContacts.get(position).isSelected());
            // The tag carries the row's model so the checkbox listener updates the right object.
            holder.studentChkBx.setTag(adapterContacts.get(position));
            // Row taps are consumed without changing the selection; only the checkbox toggles it.
            holder.itemHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // A checkbox toggles before its click listener runs, so isChecked already gives the
            // new state written to the model.
            holder.studentChkBx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    StudentModel contact = (StudentModel) cb.getTag();
                    contact.setSelected(cb.isChecked());
                    adapterContacts.get(position).setSelected(cb.isChecked());
                }
            });

            if (adapterContacts.get(position).getProfilePicture() != null) {
                holder.imageView.setImageURI(Uri.parse(adapterContacts.get(position).getProfilePicture()));
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.textImage.setVisibility(View.VISIBLE);
                String name = adapterContacts.get(position).getName();
                // TextUtils.isEmpty also covers null, so a missing or blank name falls back to the
                // placeholder icon.
                if (!TextUtils.isEmpty(name) && name != null) {
                    char ch = name.toUpperCase().charAt(0);
                    // The colour is chosen from the name, so the same name gets the same avatar
                    // colour on every bind.
                    int generator = ColorGenerator.MATERIAL.getColor(name);
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .toUpperCase()
                            .endConfig().buildRound(ch + "", generator);
                    holder.textImage.setImageDrawable(drawable);
                } else {
                    holder.textImage.setImageResource(R.drawable.ic_user_place_holder);
                }

            }

        }

        @Override
        public int getItemCount() {
            return adapterContacts.size();
        }

        /**
         * RecyclerView only reuses a holder for rows with the same view type. Models with
         * different hash codes therefore never share recycled holders, while onCreateViewHolder
         * ignores the type and inflates the same layout.
         */
        @Override
        public int getItemViewType(int position) {
            return Math.abs(adapterContacts.get(position).hashCode());
        }

    }

    /**
     * Caches the row's view lookups, along with the list of the adapter that created it.
     */
    public class CheckableContactViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtName;
        public final TextView txtNumber;
        public ImageView imageView, textImage;
        private RelativeLayout itemHolder;

        CheckBox studentChkBx;

        List<StudentModel> adapterContacts;

        public CheckableContactViewHolder(View itemView, List<StudentModel> adapterContacts) {
            super(itemView);
            this.adapterContacts = adapterContacts;
            txtName = (TextView) itemView.findViewById(R.id.label_user_name);
            txtNumber = (TextView) itemView.findViewById(R.id.label_user_info);
            imageView = (ImageView) itemView.findViewById(R.id.user_pic);
            itemHolder = (RelativeLayout) itemView.findViewById(R.id.item_holder);
            textImage = (ImageView) itemView.findViewById(R.id.textImage);
            studentChkBx = (CheckBox) itemView.findViewById(R.id.addCheckBox);
        }

        public List<StudentModel> getStudentist() {
            return adapterContacts;
        }
    }
}
