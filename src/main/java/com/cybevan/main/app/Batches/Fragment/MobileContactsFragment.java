/*
 * Lists the device's phone contacts that have a usable mobile number, lets the user tick some and
 * search them by name or number, and hands the ticked ones to the host activity to add as
 * students. onCreateView checks the READ_CONTACTS permission. Once it is granted,
 * GetContactListAsynTask queries the contacts provider, cuts each number to its last ten digits,
 * drops repeated numbers and stores the sorted result in userContacts. ContactsAdapter shows
 * either all of userContacts or a search-filtered subset. Both hold the same model objects, so a
 * tick made while a search is active still applies after the search changes. The search listener,
 * the adapters and the add button all read userContacts, which stays empty until the load
 * finishes.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.cybevan.main.app.Batches.Activity.BaseAddStudentsActivity;
import com.cybevan.main.app.Batches.Model.MobileContactsModel;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class MobileContactsFragment extends MainFragment {


    private static final String TAG = MobileContactsFragment.class.getSimpleName();
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; the
     * first request and the re-requests from both snackbars all use it.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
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
     * Looked up by id in onCreateView rather than bound by annotation; the loader and the checkbox
     * handler both overwrite its query hint.
     */
    SearchView searchView;
    private Context context;
    private String mParam1;
    private String mParam2;
    /**
     * Replaced whenever the list is loaded or the search text changes; only the instance currently
     * set on recyclerViewContacts is on screen.
     */
    private ContactsAdapter mAdapter;
    private GetContactListAsynTask getContactListAsynTask;
    private final String regex = "[789]\\d{9}$";

    private final Pattern pattern = Pattern.compile(regex);
    /**
     * Master list of loaded contacts, empty until the loader finishes; onPostExecute replaces the
     * list object rather than filling it, so an adapter built earlier with the no-argument
     * constructor still points at the old empty list.
     */
    private List<MobileContactsModel> userContacts = new ArrayList<>();
    private SearchView.OnQueryTextListener listener;

    {
        // Built in an instance initializer so the anonymous listener can reach userContacts and
        // the bound views; onCreateView attaches it to searchView.
        this.listener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Names are compared in lower case; numbers are compared as stored, since
                // ten-digit strings have no case.
                String text = newText.toLowerCase();
                List<String> filteredStudentsList = new ArrayList<>();

                // A contact matching on both name and number has its name added twice, which does
                // no harm because the filtering adapter breaks on the first name hit; an empty
                // query is contained in every name, so it matches every contact.
                for (int position = 0; position < userContacts.size(); position++) {
                    String contactName = userContacts.get(position).getName().toLowerCase();
                    String contactNumber = userContacts.get(position).getPhoneNumber();
                    if (contactName.contains(text)) {
                        filteredStudentsList.add(userContacts.get(position).getName());
                    }
                    if (contactNumber.contains(text)) {
                        filteredStudentsList.add(userContacts.get(position).getName());
                    }

                }

                // Only hides the no-results view when the box is cleared; the check below sets the
                // final visibility and still shows it when no contacts are loaded.
                if (text.length() == 0) {

                    layoutNoSearchContact.setVisibility(View.GONE);
                }

                // Nothing matched, or userContacts is still empty, so the no-results layout takes
                // the list's place.
                if (filteredStudentsList.size() == 0) {

                    layoutNoSearchContact.setVisibility(View.VISIBLE);
                    recyclerViewContacts.setVisibility(View.GONE);
                } else {
                    layoutNoSearchContact.setVisibility(View.GONE);
                    recyclerViewContacts.setVisibility(View.VISIBLE);
                    recyclerViewContacts.setLayoutManager(new LinearLayoutManager(getActivity()));

                    // The filtering adapter keeps every loaded contact whose name equals a
                    // collected name, so a contact that shares a name with a match is listed too,
                    // even if its own number does not contain the query.
                    mAdapter = new ContactsAdapter(filteredStudentsList);
                    recyclerViewContacts.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                }
                return true;
            }
        };
    }

    public MobileContactsFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the arguments bundle, which Android keeps when it re-creates the
     * fragment; onCreate reads them back.
     */
    public static MobileContactsFragment newInstance(String param1, String param2) {
        MobileContactsFragment fragment = new MobileContactsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are absent when the fragment is made with the bare constructor, and both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        // Fills the annotated view fields from the inflated layout; every use of those fields
        // below must come after this call.
        ButterKnife.bind(this, view);
        context = getActivity();
        // Keeps this fragment instance across configuration changes, so userContacts survives and
        // the isEmpty check below skips a second load when the view is re-created.
        setRetainInstance(true);
        recyclerViewContacts.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an adapter over the current userContacts: empty on first creation, the
        // retained list after re-creation.
        mAdapter = new ContactsAdapter();
        recyclerViewContacts.setAdapter(mAdapter);

        searchView = view.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this.listener);
        // Stops the search box from taking focus on its own when the screen opens.
        searchView.setFocusable(false);

        addStudentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects ticked models from the full list, not just those shown by the current
                // search.
                List<MobileContactsModel> contactModelList = new ArrayList<>();
                // The joined names serve only to test whether anything was ticked.
                String contactsList = "";


                for (int i = 0; i < userContacts.size(); i++) {
                    MobileContactsModel pojo = userContacts.get(i);
                    if (pojo.isSelected()) {
                        contactsList += "\n" + pojo.getName();

                        contactModelList.add(pojo);

                    }
                }
                // With nothing ticked only a toast appears; otherwise the ticked models go to the
                // host activity, which must be a BaseAddStudentsActivity or the cast throws
                // ClassCastException.
                if (TextUtils.isEmpty(contactsList)) {
                    Toast.makeText(context, "Please select atleast one contact", Toast.LENGTH_SHORT).show();
                } else {

                    ((BaseAddStudentsActivity) activity).callAddStudentAPI(contactModelList);

                    // Saves how many contacts were sent under the "student_count" key.
                    SharedPreference.getInstance().putInt("student_count", contactModelList.size());
                }
            }
        });

        // Loads only when permission is already granted and nothing has been loaded yet; if
        // permission is missing the check has already asked for it, and the load then starts from
        // onRequestPermissionsResult.
        if (checkPhoneContactPermissions() && userContacts.isEmpty()) {
            getContactListAsynTask = new GetContactListAsynTask();
            getContactListAsynTask.execute();
        }

        return view;
    }

    /**
     * Returns true if READ_CONTACTS is granted; otherwise it opens the system permission request
     * as a side effect and returns false.
     */
    private Boolean checkPhoneContactPermissions() {
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(
                    new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSIONS_REQUEST_READ_CONTACTS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the contacts request code is handled; any other code does nothing.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS: {

                // Reads the current permission state instead of grantResults, so the result does
                // not depend on how the dialog was closed.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.READ_CONTACTS)) {

                        // A rationale is due when the user has denied before but can still be
                        // asked, so Ok simply asks again.
                        Snackbar rationale = Snackbar.make(activity.findViewById(android.R.id.content), "Contacts permission is needed to list your contacts", Snackbar.LENGTH_INDEFINITE);
                        rationale.setAction("Ok", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobileContactsFragment.this.requestPermissions(
                                        new String[]{Manifest.permission.READ_CONTACTS},
                                        PERMISSIONS_REQUEST_READ_CONTACTS);
                            }
                        });
                        rationale.show();
                    } else {
                        // When no rationale is due the system may no longer show the dialog, so Ok
                        // opens this app's settings page and also issues the request again.
                        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "First you need to grant permission", Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction("Ok", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);

                                MobileContactsFragment.this.requestPermissions(
                                        new String[]{Manifest.permission.READ_CONTACTS},
                                        PERMISSIONS_REQUEST_READ_CONTACTS);
                            }


                        });
                        snackbar.show();

                    }
                } else {
                    // permission was granted, load the contacts
                    getContactListAsynTask = new GetContactListAsynTask();
                    // A new task is made here because an AsyncTask instance can execute only once.
                    getContactListAsynTask.execute();

                }
            }
        }
    }


    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Loads phone numbers in three steps: the query runs in onPreExecute, doInBackground turns the
     * rows into models, and onPostExecute publishes the list to userContacts and the RecyclerView;
     * the cursor field carries the open query from the first step to the second.
     */
    private class GetContactListAsynTask extends AsyncTask<Void, Integer, List<MobileContactsModel>> {

        ContentResolver contentResolver;
        Cursor cursor;

        public GetContactListAsynTask() {
            // The resolver is taken at construction from the activity's application context, so
            // the fragment must be attached when the task is created.
            contentResolver = getActivity().getApplicationContext().getContentResolver();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "onPreExecute: Init");
            // The columns are gathered in a HashSet, so their order in the cursor is unspecified;
            // doInBackground therefore looks up each column index by name.
            Set<String> projection = new HashSet<>();
            projection.add(ContactsContract.Data.MIMETYPE);
            projection.add(ContactsContract.Data.CONTACT_ID);
            projection.add(ContactsContract.CommonDataKinds.Phone.NUMBER);
            projection.add(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);
            projection.add(ContactsContract.Data.PHOTO_URI);
            projection.add(ContactsContract.Data.HAS_PHONE_NUMBER);
            projection.add(ContactsContract.Data.DISPLAY_NAME);

            // Keeps only phone-number data rows of contacts flagged as having a number; the MIME
            // type is bound through the ? argument.
            String select = ContactsContract.Data.MIMETYPE + " in (?) AND " + ContactsContract.Data.HAS_PHONE_NUMBER + " = 1 ";
            String[] args = {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
            // Rows arrive in alternative sort-key order, but the final order comes from the sort
            // at the end of doInBackground.
            String sortOrder = ContactsContract.Data.SORT_KEY_ALTERNATIVE;

            cursor = contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    projection.toArray(new String[0]),
                    select,
                    args,
                    sortOrder);

        }

        @Override
        protected void onPostExecute(List<MobileContactsModel> contactList) {

            // Replaces the shared list, then builds a new adapter because the existing no-argument
            // adapter still holds the previous list object.
            userContacts = contactList;
            if (contactList != null) {
                recyclerViewContacts.setVisibility(View.VISIBLE);
                mAdapter = new ContactsAdapter();
                recyclerViewContacts.setAdapter(mAdapter);
                // The hint shows the total, e.g. "42 Contacts", until a tick replaces it with the
                // selected count.
                searchView.setQueryHint(contactList.size() + " Contacts");
            }
            Log.d(TAG, "onPostExecute:");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            cancel(true);
        }


        @Override
        protected List<MobileContactsModel> doInBackground(Void... voids) {
            // contacts is the output list, duplicateContactCheck holds the ten-digit numbers
            // already used, and rawContacts maps a contact id to the first model stored for it.
            List<MobileContactsModel> contacts = new ArrayList();
            Set<String> duplicateContactCheck = new HashSet<>();
            LongSparseArray<MobileContactsModel> rawContacts = new LongSparseArray<>();
            int mimeTypeColumn = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
            int idColumn = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
            int phoneNoColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);
            int MobileNumberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameColumn = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
            int photoUriColumn = cursor.getColumnIndex(ContactsContract.Data.PHOTO_URI);

            try {
                while (cursor.moveToNext()) {
                    // onProgressUpdate only calls super, so these updates change nothing on
                    // screen.
                    publishProgress(cursor.getPosition(), cursor.getCount());
                    long id = cursor.getLong(idColumn);

                    String mNumber = cursor.getString(phoneNoColumn);
                    String mMobilenNumber = cursor.getString(MobileNumberColumn);
                    String mcontactName = cursor.getString(nameColumn);
                    String mPhotoUri = cursor.getString(photoUriColumn);
                    Log.d(TAG, "cursor id: " + id + "[" + mNumber + " | " + mcontactName + " | " + mPhotoUri + "|" + mMobilenNumber);
                    // Reuses the model of a contact already stored; until a row for that contact
                    // is accepted, each row gets a fresh model.
                    MobileContactsModel pojo = rawContacts.get(id);
                    if (pojo == null)
                        pojo = new MobileContactsModel(id);
                    if (mPhotoUri != null) {
                        pojo.setImageUri(mPhotoUri);
                    }
                    if (mcontactName != null) {
                        pojo.setName(mcontactName);
                    }

                    String mimeType = cursor.getString(mimeTypeColumn);
                    // The selection in onPreExecute returns only phone rows, so this case applies
                    // to every row; each continue drops the row without storing its model.
                    switch (mimeType) {
                        case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                            // prefer the normalized number, fall back to the raw one
                            String mobilePhone = mNumber;
                        if (mobilePhone == null)
                            mobilePhone = mMobilenNumber;
                        if (mobilePhone == null) {
                            continue;
                        }
                        Integer stringLength = mobilePhone.length();
                        // The length test runs on the string before cleaning: "+919876543210" has
                        // 13 characters and passes, while "+91 98765 43210" has 15 and is dropped
                        // before any cleaning.
                        if (stringLength > 13 || stringLength < 10) {
                            continue;
                        }
                        // Strips separators, e.g. "98765 43210" or "98765-43210" becomes "9876543210".
                        if (!TextUtils.isDigitsOnly(mobilePhone)) {
                            mobilePhone = PhoneNumberUtils.normalizeNumber(mobilePhone);
                        }
                        // Cleaning can leave fewer than ten characters, and those rows are dropped
                        // so the substring below cannot fail.
                        if (mobilePhone.length() < 10) {
                            continue;
                        }
                        // Keeps the last ten characters, so "+919876543210" becomes "9876543210"
                        // and the same number with or without a country code compares equal.
                        mobilePhone = mobilePhone.substring(mobilePhone.length() - 10);
                        // A number taken by any earlier row, from this contact or another, is
                        // skipped; the first contact in cursor order keeps it.
                        if (duplicateContactCheck.contains(mobilePhone)) {
                            continue;
                        }
                        duplicateContactCheck.add(mobilePhone);

                        // a contact with several numbers gets one entry per number
                        if (pojo.getPhoneNumber() != null) {
                            // The clone carries this number and goes straight into contacts
                            // without entering rawContacts, so the stored model keeps its first
                            // number.
                            MobileContactsModel contactPOJO = pojo.clone();
                            contactPOJO.setPhoneNumber(mobilePhone);
                            contacts.add(contactPOJO);
                            continue;
                        }
                        // First accepted number for this model; the break leads to the rawContacts
                        // check below, which stores the model.
                        pojo.setPhoneNumber(mobilePhone);
                        break;
                    }
                    //this should only ever execute one time, the first time we see a new contact
                    if (rawContacts.get(id) == null) {
                        // A model is stored and listed only after its first number is accepted,
                        // since rows skipped by continue never reach this point.
                        rawContacts.put(id, pojo);
                        contacts.add(pojo);

                    }
                }
            } catch (Exception e) {
                // Any failure while reading rows ends the loop; the cursor is still closed, and
                // the rows gathered so far are still sorted and returned.
                e.printStackTrace();
            }


            cursor.close();

            // Sorted by the natural ordering of MobileContactsModel.
            Collections.sort(contacts);

            return contacts;
        }

    }

    /**
     * Binds contact rows with a checkbox; adapterContacts is either userContacts itself or a new
     * list of the same model objects, so ticks reach userContacts either way.
     */
    public class ContactsAdapter extends RecyclerView.Adapter<CheckableContactViewHolder> {

        List<MobileContactsModel> adapterContacts;
        private int count = 0;

        ContactsAdapter() {
            // Shares the list object rather than copying it, so the adapter shows whatever list
            // userContacts pointed to at construction.
            adapterContacts = userContacts;
        }

        /**
         * Walks userContacts in order and adds each contact once if its name equals any name in
         * filteredList.
         */
        ContactsAdapter(List<String> filteredList) {
            adapterContacts = new ArrayList<>();
            for (MobileContactsModel contact : userContacts) {
                for (String contactName : filteredList) {
                    if (contactName.equals(contact.getName())) {
                        adapterContacts.add(contact);
                        break;
                    }
                }
            }

        }

        /**
         * Counts ticks over the whole of userContacts, so the hint includes contacts hidden by the
         * current search.
         */
        private int countSelected() {
            int selected = 0;
            for (MobileContactsModel contact : userContacts) {
                if (contact.isSelected()) {
                    selected++;
                }
            }
            return selected;
        }

        @NonNull
        @Override
        public CheckableContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_phone_contacts, parent, false);
            return new CheckableContactViewHolder(view, adapterContacts);

        }

        @Override
        public void onBindViewHolder(@NonNull CheckableContactViewHolder holder, int position) {
            holder.txtName.setText(adapterContacts.get(position).getName());
            holder.txtNumber.setText(adapterContacts.get(position).getPhoneNumber());

            holder.studentChkBx.setChecked(adapterContacts.get(position).isSelected());
            // The model is stored on the checkbox so the click handler updates the object this row
            // is showing.
            holder.studentChkBx.setTag(adapterContacts.get(position));
            holder.itemHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Ticking or unticking sets the model's flag and rewrites the hint with the overall
            // count, e.g. "3 Contact Seleted".
            holder.studentChkBx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    MobileContactsModel pojo = (MobileContactsModel) cb.getTag();
                    pojo.setSelected(cb.isChecked());
                    adapterContacts.get(position).setSelected(cb.isChecked());
                    if (cb.isChecked()) {
                        // count is recomputed from userContacts, so the hint also covers ticks
                        // made through earlier adapters.
                        count = countSelected();

                        searchView.setQueryHint(count + " Contact Seleted");
                    } else {
                        count = countSelected();
                        searchView.setQueryHint(count + " Contact Seleted");

                    }
                }
            });

            // A photo URI shows the photo; otherwise a round letter avatar is shown, or a
            // placeholder when the name is empty.
            if (adapterContacts.get(position).getImageUri() != null) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textImage.setVisibility(View.GONE);
                holder.imageView.setImageURI(Uri.parse(adapterContacts.get(position).getImageUri()));
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.textImage.setVisibility(View.VISIBLE);
                String name = adapterContacts.get(position).getName();
                if (!TextUtils.isEmpty(name) && name != null) {

                    char letter = name.toUpperCase().charAt(0);
                    // The colour is derived from the name, so a given name gets the same colour
                    // each time it is bound.
                    int color = ColorGenerator.MATERIAL.getColor(name);
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .toUpperCase()
                            .endConfig()
                            .buildRound("" + letter, color);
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


        @Override
        public int getItemViewType(int position) {
            // Each item's view type is the absolute value of its model's hash code, so the
            // RecyclerView reuses a holder only for an item of the same type.
            return (Math.abs(adapterContacts.get(position).hashCode()));
        }


    }

    /**
     * Holds the row's views, found by id, plus the adapter list passed in at creation.
     */
    public class CheckableContactViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtName;
        public final TextView txtNumber;
        public ImageView imageView;
        public ImageView textImage;
        private RelativeLayout itemHolder;
        List<MobileContactsModel> adapterContacts;

        CheckBox studentChkBx;

        public CheckableContactViewHolder(View itemView, List<MobileContactsModel> adapterStudents) {
            super(itemView);
            this.adapterContacts = adapterStudents;
            txtName = (TextView) itemView.findViewById(R.id.label_user_name);
            txtNumber = (TextView) itemView.findViewById(R.id.label_user_info);
            imageView = (ImageView) itemView.findViewById(R.id.user_pic);
            textImage = (ImageView) itemView.findViewById(R.id.textImage);
            itemHolder = itemView.findViewById(R.id.item_holder);
            studentChkBx = itemView.findViewById(R.id.addCheckBox);

        }

        public List<MobileContactsModel> getStudentist() {
            return adapterContacts;
        }
    }

}
