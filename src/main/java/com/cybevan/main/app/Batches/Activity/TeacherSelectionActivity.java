/*
 * Shows the faculty list for the batch kept in SharedPreference, lets the user tick entries, and
 * returns the ticked expert ids to the calling activity. onCreate applies the theme, inflates the
 * layout and binds views before initViews runs, because initViews uses those views to set up the
 * list and search and then starts the faculty request. The response fills userContacts. Every
 * ContactsAdapter either shows that list directly or filters it. A filtered adapter holds the same
 * StudentModel objects, so a tick made during a search stays on the shared model and still counts
 * when the add button builds the result.
 */
package com.cybevan.main.app.Batches.Activity;

import android.app.Activity;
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
import android.widget.LinearLayout;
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

public class TeacherSelectionActivity extends AppCompatActivity {
    private static final String TAG = TeacherSelectionActivity.class.getSimpleName();
    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;
    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;
    @BindView(R.id.addStudentsBtn)
    TextView addStudentsBtn;
    @BindView(R.id.recycler_view_contact_list)
    RecyclerView recyclerViewContacts;
    @BindView(R.id.layout_no_search_contact)
    RelativeLayout layoutNoSearchContact;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.layout_search)
    LinearLayout searchLayout;
    /**
     * Replaced after each load and each non-empty search, so the recycler view always shows the
     * instance assigned last.
     */
    private ContactsAdapter mAdapter;
    /**
     * Master list filled from the faculty response. It is the list the no-argument ContactsAdapter
     * shows, the list the filtering constructor and search read, and the list the add button
     * collects ticks from. It starts empty, so nothing is listed until a request succeeds.
     */
    private List<StudentModel> userContacts = new ArrayList<>();
    Progress mProgress;
    /**
     * Read in initViews before the request is made; its id and sub stream are sent as request
     * parameters.
     */
    BatchListModel batchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views pick it up.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_student_selection);
        Helper.enableScreenShot(this);
        // Binding must happen before initViews, which uses the bound toolbar, button and recycler
        // view.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mProgress = new Progress(this);
        batchData = SharedPreference.getInstance().getBatchDetailData();
        toolbarTitle.setText(R.string.select_faculty);
        recyclerViewContacts.setLayoutManager(new LinearLayoutManager(this));
        // An adapter over the still-empty list is attached at once, so the recycler view has an
        // adapter before the response arrives.
        mAdapter = new ContactsAdapter();
        recyclerViewContacts.setAdapter(mAdapter);

        SearchView searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(listener);
        searchView.setFocusable(false);

        addStudentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Walks the whole of userContacts rather than the filtered rows, so ticked entries
                // hidden by the current search are still returned. Example: three faculty with the
                // first and third ticked give those two expert ids in list order. With nothing
                // ticked, an empty list is returned.
                List<String> selectedYears = new ArrayList<>();
                for (int i = 0; i < userContacts.size(); i++) {
                    StudentModel studentModel = userContacts.get(i);
                    if (studentModel.isSelected()) {
                        selectedYears.add(studentModel.getExpertId());
                    }
                }
                Intent intent = new Intent();
                // The cast selects the Serializable overload of putExtra; the caller reads the
                // list back under the key "data".
                intent.putExtra("data", (Serializable) selectedYears);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // Called last, once the adapter and batch data are in place.
        callFacultyDataApi();
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        onBackPressed();
    }

    private void callFacultyDataApi() {
        // Without a connection only a toast is shown, and the list keeps its current contents.
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            AppController.getRetrofitInstance()
                    .create(WebInterface.class)
                    .API_GET_FACULTY(batchData.getId(), batchData.getSubStream(),
                            SharedPreference.getInstance().getString("app_id"))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            Gson gson = new Gson();
                            // A missing body, as Retrofit gives for a non-success status, ends
                            // here with only the progress dialog hidden.
                            if (response.body() != null) {
                                JsonObject jsonObjectResponse = response.body();
                                Log.e("download_list", response.body().toString());
                                try {
                                    JSONObject jObjResp = new JSONObject(jsonObjectResponse.toString());
                                    // Status is compared as the string "true"; a missing status
                                    // field reads as an empty string and takes the error branch.
                                    if (jObjResp.optString("status").equals("true")) {
                                        JSONArray data = jObjResp.getJSONArray("data");

                                        // An empty data array leaves userContacts untouched, but
                                        // the adapter is still rebuilt below.
                                        if (data.length() > 0) {
                                            userContacts.clear();
                                            for (int i = 0; i < data.length(); i++) {
                                                JSONObject jsonObject = data.getJSONObject(i);
                                                StudentModel studentModel = gson.fromJson(jsonObject.toString(), StudentModel.class);
                                                // isExist "1" pre-ticks the entry; any other value,
                                                // or none, keeps whatever selection Gson parsed.
                                                if ("1".equals(studentModel.getIsExist())) {
                                                    studentModel.setSelected(true);
                                                }
                                                userContacts.add(studentModel);
                                            }
                                        }
                                        // The adapter is rebuilt rather than notified, so the list
                                        // goes back to showing all of userContacts even if a
                                        // search had swapped in a filtered adapter.
                                        InitSdudentAdapter();
                                    } else {
                                        Toast.makeText(TeacherSelectionActivity.this, jObjResp.optString("message"), Toast.LENGTH_SHORT).show();
                                        // After the message toast, the auth code is passed to
                                        // RetrofitResponse together with this activity.
                                        RetrofitResponse.GetApiData(TeacherSelectionActivity.this, jObjResp.optString("auth_code"));
                                    }
                                } catch (JSONException e) {
                                    // A malformed payload is only logged, and the list keeps what
                                    // it had.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            hideProgress();
                            Toast.makeText(TeacherSelectionActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void InitSdudentAdapter() {
        if (userContacts != null) {
            recyclerViewContacts.setVisibility(View.VISIBLE);
            mAdapter = new ContactsAdapter();
            recyclerViewContacts.setAdapter(mAdapter);
        }
    }

    public void showProgress() {
        // The null check covers calls made before initViews creates the dialog.
        if (mProgress != null)
            mProgress.show();
    }

    public void hideProgress() {
        // Dismisses only a dialog that is showing, so calling this when nothing is shown does
        // nothing.
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
    }

    private SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // happens on every text change instead.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String searchText) {
            // Matching is a case-insensitive substring test on names. Example: "RA" becomes "ra",
            // which matches both "Rahul" and "Kiran". An empty query matches every name.
            searchText = searchText.toLowerCase();
            List<String> searchResult = new ArrayList<>();
            for (StudentModel contact : userContacts) {
                if (contact.getName().toLowerCase().contains(searchText)) {
                    searchResult.add(contact.getName());
                }
            }

            // An empty query hides the no-result view, but when userContacts is empty the check
            // below shows it again.
            if (searchText.length() == 0) {
                layoutNoSearchContact.setVisibility(View.GONE);
            }

            if (searchResult.size() == 0) {
                layoutNoSearchContact.setVisibility(View.VISIBLE);
                recyclerViewContacts.setVisibility(View.GONE);
            } else {
                layoutNoSearchContact.setVisibility(View.GONE);
                recyclerViewContacts.setVisibility(View.VISIBLE);
                // Each change builds a new adapter over the matching models. These are the same
                // objects held in userContacts, so ticks survive filtering.
                recyclerViewContacts.setLayoutManager(new LinearLayoutManager(TeacherSelectionActivity.this));
                mAdapter = new ContactsAdapter(searchResult);
                recyclerViewContacts.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    public class ContactsAdapter extends RecyclerView.Adapter<CheckableContactViewHolder> {
        List<StudentModel> adapterContacts;

        ContactsAdapter() {
            this.adapterContacts = userContacts;
        }

        /**
         * Keeps the order of userContacts and adds each model once if its name equals any result.
         * Entries that share a name all appear, because that name is in the result.
         */
        ContactsAdapter(List<String> searchResult) {
            adapterContacts = new ArrayList<>();
            for (StudentModel model : userContacts) {
                for (String s : searchResult) {
                    if (s.equals(model.getName())) {
                        adapterContacts.add(model);
                        break;
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from the model's hash, so RecyclerView reuses a holder only for
            // positions that map to the same type.
            return Math.abs(adapterContacts.get(position).hashCode());
        }

        @Override
        public CheckableContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contactView = LayoutInflater.from(TeacherSelectionActivity.this).inflate(R.layout.item_phone_contacts, parent, false);
            return new CheckableContactViewHolder(contactView, adapterContacts);
        }

        @Override
        public void onBindViewHolder(final CheckableContactViewHolder holder, final int position) {
            holder.txtName.setText(adapterContacts.get(position).getName());
            // Only the name is shown; the secondary text line is hidden on every row.
            holder.txtNumber.setVisibility(View.GONE);

            // isExist "1" marks a contact as already chosen; it is applied once when the list is
            // loaded, and every bind shows the model's current selection.
            holder.studentChkBx.setChecked(adapterContacts.get(position).isSelected());

            // The model is stored on the checkbox so the click handler can reach the model the row
            // was bound to.
            holder.studentChkBx.setTag(adapterContacts.get(position));
            // The row gets a listener that does nothing; selection changes only through the
            // checkbox.
            holder.itemHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            holder.studentChkBx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    StudentModel contact = (StudentModel) cb.getTag();
                    contact.setSelected(cb.isChecked());
                    // This normally updates the same model as the tagged one, since both come from
                    // the position the row was bound with.
                    adapterContacts.get(position).setSelected(cb.isChecked());
                }
            });

            // A non-null picture string is loaded as a URI; otherwise a round letter avatar
            // replaces the picture view.
            if (adapterContacts.get(position).getProfilePicture() != null) {
                holder.imageView.setImageURI(Uri.parse(adapterContacts.get(position).getProfilePicture()));
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.textImage.setVisibility(View.VISIBLE);
                String name = adapterContacts.get(position).getName();
                if (!TextUtils.isEmpty(name) && name != null) {
                    char firstchar = name.toUpperCase().charAt(0);
                    // The colour is chosen by ColorGenerator from the full name, so the same name
                    // always gets the same colour.
                    int color = ColorGenerator.MATERIAL.getColor(name);
                    TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT).toUpperCase().endConfig().buildRound("" + firstchar, color);
                    holder.textImage.setImageDrawable(drawable);
                } else {
                    // A null or empty name falls back to the placeholder image.
                    holder.textImage.setImageResource(R.drawable.ic_user_place_holder);
                }
            }
        }

        @Override
        public int getItemCount() {
            return adapterContacts.size();
        }
    }

    @SuppressWarnings("WeakerAccess")
    public class CheckableContactViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtNumber;
        ImageView imageView;
        List<StudentModel> adapterContacts;
        private RelativeLayout itemHolder;
        CheckBox studentChkBx;
        ImageView textImage;

        CheckableContactViewHolder(View itemView, List<StudentModel> adapterContactList) {
            super(itemView);
            this.adapterContacts = adapterContactList;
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
