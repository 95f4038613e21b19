/*
 * Lists the phone's contacts that have a usable number, lets the user filter them by name or
 * number, and lets the user tick them, handing ticked contacts to the hosting AddFacultyActivity
 * through callAddFacultyApi. When the view is created, the READ_CONTACTS permission is checked. If
 * it is granted and no contacts are held yet, GetContactListAsynTask queries the contacts
 * provider, drops repeated numbers by their last ten digits and stores the sorted result in
 * userContacts. If the permission is missing, the outcome of the request in
 * onRequestPermissionsResult starts the same task. Every ContactsAdapter, whether it shows the
 * full list or a search result, holds the same MobileContactsModel objects, so a tick stored on a
 * model survives filtering and is read back from userContacts.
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

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.cybevan.main.app.Batches.Activity.AddFacultyActivity;
import com.cybevan.main.app.Batches.Model.MobileContactsModel;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class AddFacultyByContactsFragment extends MainFragment {
    private static final String TAG = AddFacultyByContactsFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the contacts request.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    @BindView(R.id.recycler_view_contact_list)
    RecyclerView recyclerViewContacts;
    @BindView(R.id.layout_no_search_contact)
    RelativeLayout layoutNoSearchContact;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.layout_search)
    LinearLayout searchLayout;
    @BindView(R.id.addStudentsBtn)
    TextView addStudentsBtn;
    SearchView searchView;
    private final String regex = "[789]\\d{9}$";
    private final Pattern pattern = Pattern.compile(regex);
    private Context context;
    private ContactsAdapter mAdapter;
    /**
     * Master list of loaded contacts; onPostExecute replaces it with the task's result, and the
     * search filter, the selection count and the add button all read it.
     */
    private List<MobileContactsModel> userContacts = new ArrayList<>();
    private GetContactListAsynTask getContactListAsynTask;
    private String mParam1;
    private String mParam2;

    public AddFacultyByContactsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static AddFacultyByContactsFragment newInstance(String param1, String param2) {
        AddFacultyByContactsFragment fragment = new AddFacultyByContactsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        // Binding must come before any use of the annotated view fields below, since they stay
        // null until bind assigns them.
        ButterKnife.bind(this, rootView);
        context = getActivity();
        // The fragment instance is kept across configuration changes, so userContacts keeps its
        // loaded list and the isEmpty check below prevents a second load.
        setRetainInstance(true);

        recyclerViewContacts.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ContactsAdapter();
        recyclerViewContacts.setAdapter(mAdapter);

        // searchView has no binding annotation, so it is looked up here; its listener refilters
        // the list on every change to the query.
        searchView = (SearchView) rootView.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(listener);
        searchView.setFocusable(false);

        addStudentsBtn.setText(R.string.addfaculty);
        // The add button starts hidden; ticking a checkbox already sends that one contact on its
        // own (see onBindViewHolder).
        addStudentsBtn.setVisibility(View.GONE);
        addStudentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Names are joined only to test whether anything is selected; addList carries the
                // selected models to the activity.
                String strAddedStudents = "";
                List<MobileContactsModel> addList = new ArrayList<>();
                MobileContactsModel mobileContactsModel;
                for (int i = 0; i < userContacts.size(); i++) {
                    mobileContactsModel = userContacts.get(i);
                    if (mobileContactsModel.isSelected()) {
                        strAddedStudents = strAddedStudents + "\n" + mobileContactsModel.getName();
                        mobileContactsModel.getName();
                        mobileContactsModel.getPhoneNumber();
                        addList.add(mobileContactsModel);
                    }
                }
                // Empty means no contact in userContacts is ticked, counting ticks made while a
                // search filter was showing.
                if (TextUtils.isEmpty(strAddedStudents)) {
                    Toast.makeText(context, "Please select atleast one contact", Toast.LENGTH_SHORT).show();
                } else {
                    ((AddFacultyActivity) activity).callAddFacultyApi(addList);
                }

            }
        });


        // When the permission is missing, checkPhoneContactPermissions fires the request as a side
        // effect, and loading then waits for onRequestPermissionsResult.
        if (checkPhoneContactPermissions() && userContacts.isEmpty()) {
            getContactListAsynTask = new GetContactListAsynTask();
            getContactListAsynTask.execute();
        }


        return rootView;
    }

    /**
     * Returns true only if READ_CONTACTS is already granted; otherwise it starts the system
     * request and returns false, so callers must not load contacts until the result callback
     * arrives.
     */
    private Boolean checkPhoneContactPermissions() {
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {


            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSIONS_REQUEST_READ_CONTACTS);

            return false;
        } else {
            return true;
        }
    }

    /**
     * Re-checks the permission itself instead of reading grantResults. If it is still denied and a
     * rationale is due, a Snackbar explains it and its action asks again. If not, the user is sent
     * to the app settings screen through a Snackbar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.READ_CONTACTS)) {
                    Snackbar rationale = Snackbar.make(activity.findViewById(android.R.id.content),
                            "Contacts permission is needed to list your contacts", Snackbar.LENGTH_INDEFINITE);
                    rationale.setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                                    PERMISSIONS_REQUEST_READ_CONTACTS);
                        }
                    });
                    rationale.show();
                } else {

                    Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                            "First you need to grant permission", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            // Opens this app's details page in system settings, where the user can
                            // grant the permission by hand.
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            // A fresh request is fired right after settings opens; its result
                            // comes back through this same method.
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                                    PERMISSIONS_REQUEST_READ_CONTACTS);
                        }
                    });
                    snackbar.show();
                }
            } else {
                // Permission is now held, so the contact load starts here instead of in
                // onCreateView.
                getContactListAsynTask = new GetContactListAsynTask();
                getContactListAsynTask.execute();
            }
        }
    }


    /**
     * Rebuilds the visible list from userContacts on each query change. Name matching ignores
     * case, while phone matching is a plain substring test on the stored ten-digit number. For the
     * query "98", a contact with number 9876543210 matches by number; an empty query matches every
     * contact because every string contains the empty string.
     */
    private SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextChange(String newText) {
            newText = newText.toLowerCase();
            List<String> matchingNames = new ArrayList<>();
            int listSize = userContacts.size();
            for (int i = 0; i < listSize; i++) {
                MobileContactsModel userContact = userContacts.get(i);
                String name = userContact.getName().toLowerCase();
                String phone = userContact.getPhoneNumber();
                if (name.contains(newText)) {
                    matchingNames.add(userContact.getName());
                }
                // A contact matching on both name and number is listed twice here; the filtered
                // ContactsAdapter constructor stops at the first equal name, so it still shows
                // once.
                if (phone.contains(newText)) {
                    matchingNames.add(userContact.getName());
                }
            }

            if (newText.length() == 0)
                layoutNoSearchContact.setVisibility(View.GONE);
            // An empty contact list also lands here, showing the no-result layout even for an
            // empty query.
            if (matchingNames.size() == 0) {
                layoutNoSearchContact.setVisibility(View.VISIBLE);
                recyclerViewContacts.setVisibility(View.GONE);
            } else {
                layoutNoSearchContact.setVisibility(View.GONE);
                recyclerViewContacts.setVisibility(View.VISIBLE);
                // A fresh adapter is built for each query.
                recyclerViewContacts.setLayoutManager(new LinearLayoutManager(getActivity()));
                // The new adapter keeps every contact whose name equals a matched name, so
                // contacts sharing one name appear together.
                mAdapter = new ContactsAdapter(matchingNames);
                recyclerViewContacts.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String newText) {
            return false;
        }
    };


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
     * Holds one row's views and a reference to the adapter list it was created for, which
     * getStudentist returns.
     */
    public class CheckableContactViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtName, txtNumber;
        public ImageView imageView, textImage;
        CheckBox studentChkBx;
        List<MobileContactsModel> adapterContacts;
        private RelativeLayout itemHolder;

        public CheckableContactViewHolder(View itemView, List<MobileContactsModel> contacts) {
            super(itemView);
            adapterContacts = contacts;
            txtName = (TextView) itemView.findViewById(R.id.label_user_name);
            txtNumber = (TextView) itemView.findViewById(R.id.label_user_info);
            imageView = (ImageView) itemView.findViewById(R.id.user_pic);
            textImage = (ImageView) itemView.findViewById(R.id.textImage);
            itemHolder = (RelativeLayout) itemView.findViewById(R.id.item_holder);
            studentChkBx = (CheckBox) itemView.findViewById(R.id.addCheckBox);
        }

        public List<MobileContactsModel> getStudentist() {
            return adapterContacts;
        }
    }

    /**
     * Shows either all of userContacts or a filtered list of the same model objects, so ticking a
     * row changes the model that userContacts holds.
     */
    public class ContactsAdapter extends RecyclerView.Adapter<CheckableContactViewHolder> {
        List<MobileContactsModel> adapterContacts;
        /**
         * Counts the ticked contacts of userContacts, so ticks made through earlier adapters count
         * too.
         */
        private int count = 0;

        /**
         * Shares the userContacts list object itself rather than a copy.
         */
        ContactsAdapter() {
            adapterContacts = userContacts;
        }

        /**
         * Keeps userContacts order rather than the order of matchingNames, and adds each contact
         * at most once.
         */
        ContactsAdapter(List<String> matchingNames) {
            adapterContacts = new ArrayList<>();
            for (MobileContactsModel contact : userContacts) {
                for (String name : matchingNames) {
                    if (name.equals(contact.getName())) {
                        adapterContacts.add(contact);
                        break;
                    }
                }
            }
        }

        /**
         * Counts over userContacts rather than adapterContacts, so the hint includes ticks hidden
         * by the current filter.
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

        //Create new views (invoked by the layout manager)
        @Override
        public CheckableContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_phone_contacts, parent, false);
            return new CheckableContactViewHolder(itemView, adapterContacts);
        }

        //Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final CheckableContactViewHolder holder, final int position) {
            final MobileContactsModel contact = adapterContacts.get(position);
            holder.txtName.setText(contact.getName());
            holder.txtNumber.setText(adapterContacts.get(position).getPhoneNumber());
            // The checked state comes from the model, so a reused holder shows this row's tick and
            // not the previous row's.
            holder.studentChkBx.setChecked(adapterContacts.get(position).isSelected());
            // The tag ties the checkbox to this row's model, which the click listener reads back.
            holder.studentChkBx.setTag(adapterContacts.get(position));

            holder.itemHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Each tick sends just that one contact to the activity at once; unticking only
            // refreshes the count shown in the search hint.
            holder.studentChkBx.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox checkbox = (CheckBox) v;
                    MobileContactsModel contact = (MobileContactsModel) checkbox.getTag();
                    contact.setSelected(checkbox.isChecked());
                    adapterContacts.get(position).setSelected(checkbox.isChecked());
                    count = countSelected();
                    if (checkbox.isChecked()) {
                        searchView.setQueryHint(count + " Contact Seleted");
                        List<MobileContactsModel> addList = new ArrayList<>();
                        addList.add(contact);
                        ((AddFacultyActivity) activity).callAddFacultyApi(addList);

                    } else {
                        searchView.setQueryHint(count + " Contact Seleted");
                    }
                }
            });

            // A stored photo URI is shown directly; otherwise a round avatar with the name's first
            // letter is drawn, or a placeholder if the name is empty.
            if (adapterContacts.get(position).getImageUri() != null) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textImage.setVisibility(View.GONE);
                holder.imageView.setImageURI(Uri.parse(adapterContacts.get(position).getImageUri()));
            } else {

                holder.imageView.setVisibility(View.GONE);
                holder.textImage.setVisibility(View.VISIBLE);

                String name = adapterContacts.get(position).getName();
                TextDrawable drawable;
                if (!TextUtils.isEmpty(name) && name != null) {
                    String firstLetter = name.toUpperCase().charAt(0) + "";
                    // color derived from the name
                    ColorGenerator generator = ColorGenerator.MATERIAL;
                    int randomColor = generator.getColor(name);

                    TextDrawable.IBuilder builder = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .toUpperCase()
                            .endConfig();
                    drawable = builder.buildRound(firstLetter, randomColor);
                    holder.textImage.setImageDrawable(drawable);
                } else {
                    holder.textImage.setImageResource(R.drawable.ic_user_place_holder);
                }

            }
        }

        //Return the size of your MobileContactsModel (invoked by the layout manager
        @Override
        public int getItemCount() {
            return adapterContacts.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets a view type from its model's hash, so the RecyclerView reuses a
            // holder only between rows whose models give the same value.
            return Math.abs(adapterContacts.get(position).hashCode());
        }

    }


    /**
     * The query runs in onPreExecute on the UI thread and leaves an open cursor. doInBackground
     * walks and closes that cursor off the UI thread, and onPostExecute installs the result. The
     * task reads getActivity() when it is constructed, so it must be created while the fragment is
     * attached.
     */
    private class GetContactListAsynTask extends
            AsyncTask<Void, Integer, List<MobileContactsModel>> {

        /**
         * Opened in onPreExecute and closed at the end of doInBackground.
         */
        Cursor cursor;
        ContentResolver contentResolver = getActivity().getApplicationContext().getContentResolver();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "onPreExecute: Init");

            // A HashSet gives no column order, which is why doInBackground looks each column up by
            // name.
            Set<String> projection = new HashSet<>();
            projection.add(ContactsContract.CommonDataKinds.Phone.MIMETYPE);
            projection.add(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            projection.add(ContactsContract.CommonDataKinds.Phone.NUMBER);
            projection.add(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);
            projection.add(ContactsContract.CommonDataKinds.Contactables.PHOTO_URI);
            projection.add(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
            projection.add(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

            String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
            // Keeps only phone data rows of contacts that have a phone number; the single ? is
            // bound to the phone item type.
            String selectionString = ContactsContract.CommonDataKinds.Phone.MIMETYPE
                    + " in (?) AND "
                    + ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER
                    + " = 1 ";

            cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    projection.toArray(new String[]{}), selectionString,
                    selectionArgs,
                    ContactsContract.CommonDataKinds.Contactables.SORT_KEY_ALTERNATIVE);
        }

        @Override
        protected void onPostExecute(List<MobileContactsModel> userContactList) {
            // The result replaces userContacts and the default adapter shares it, so later ticks
            // and searches work on this list.
            userContacts = userContactList;
            if (userContacts != null) {
                recyclerViewContacts.setVisibility(View.VISIBLE);
                mAdapter = new ContactsAdapter();
                recyclerViewContacts.setAdapter(mAdapter);
                // Before any tick, the hint shows the total, for example "120 Contacts".
                searchView.setQueryHint(userContacts.size() + " Contacts");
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
        protected List<MobileContactsModel> doInBackground(Void... arg0) {


            // Holds the last ten digits of each number accepted so far, so a number listed under
            // two contacts, or twice under one, is kept once.
            HashSet<String> normalizedNumbersAlreadyFound = new HashSet<>();
            // Maps contact id to the first model built for it, so later rows of the same contact
            // reuse that model.
            LongSparseArray<MobileContactsModel> mobileContactsModelLongSparseArray = new LongSparseArray<>();

            List<MobileContactsModel> contactList = new ArrayList<>();
            MobileContactsModel mobileContactsModel;


            int indexMimeType = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE);
            int indexId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int indexNormalizedNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);
            int indexNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int indexDisplayName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int indexContactable = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.PHOTO_URI);

            try {
                while (cursor.moveToNext()) {

                    // Progress is published, but onProgressUpdate only calls super, so nothing
                    // displays it.
                    publishProgress(cursor.getPosition(), cursor.getCount());

                    long id = cursor.getLong(indexId);
                    Log.d(TAG, "cursor id: " + id
                            + "["
                            + cursor.getString(indexNormalizedNumber) + " | "
                            + cursor.getString(indexDisplayName) + " | "
                            + cursor.getString(indexContactable) + "|"
                            + cursor.getString(indexNumber)
                    );


                    mobileContactsModel = mobileContactsModelLongSparseArray.get(id);
                    if (mobileContactsModel == null) {
                        mobileContactsModel = new MobileContactsModel(id);
                    }

                    // photo image if exist
                    String photoURI = cursor.getString(indexContactable);
                    if (photoURI != null) {
                        mobileContactsModel.setImageUri(photoURI);
                    }

                    // name if contact exist
                    String name = cursor.getString(indexDisplayName);
                    if (name != null)
                        mobileContactsModel.setName(name);

                    // phone number if exist
                    String mime = cursor.getString(indexMimeType);

                    // Each continue inside this switch continues the while loop, so a skipped row
                    // never reaches the map-and-list step below.
                    switch (mime) {
                        case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                            String phoneNumber = "";

                            // The provider's normalized number is preferred, and the raw number is
                            // the fallback.
                            if (cursor.getString(indexNormalizedNumber) == null)
                                phoneNumber = cursor.getString(indexNumber);
                            else
                                phoneNumber = cursor.getString(indexNormalizedNumber);

                            if (phoneNumber == null) continue;
                            Integer phoneLength = phoneNumber.length();
                            // Length is checked before normalizing: "09876543210" (11 characters)
                            // passes, while "+91 98765 43210" (15 characters) is dropped.
                            if (phoneLength > 13 || phoneLength < 10) {
                                continue;
                            }

                            // check if normalizedNumber already exists (to reduce duplicates in name and numbers
                            if (!TextUtils.isDigitsOnly(phoneNumber)) {
                                // Strips spaces and other formatting while keeping a leading plus,
                                // and after stripping the number must still hold at least ten
                                // characters.
                                phoneNumber = PhoneNumberUtils.normalizeNumber(phoneNumber);
                                if (phoneNumber.length() < 10) continue;
                            }
                            // Only the last ten characters are kept, both as the duplicate key and
                            // as the stored number: "09876543210" becomes "9876543210".
                            String normalizedNumber = phoneNumber.substring(phoneNumber.length() - 10);
                            if (normalizedNumbersAlreadyFound.contains(normalizedNumber)) {
                                continue;
                            }

                            normalizedNumbersAlreadyFound.add(normalizedNumber);

                            // check if mobileContactsModel object already had a phone number
                            if (mobileContactsModel.getPhoneNumber() != null) {
                                // create a new object because there is already a number in the object
                                MobileContactsModel clone = mobileContactsModel.clone();
                                // A second accepted number for a contact becomes a separate copy
                                // in the list, while the map still points at the first model.
                                clone.setPhoneNumber(normalizedNumber);
                                contactList.add(clone);
                                continue;
                            } else {
                                mobileContactsModel.setPhoneNumber(normalizedNumber);
                            }
                            break;
                    }

                    // A model joins the list once, the first time its id reaches this point with
                    // an accepted number.
                    if (mobileContactsModelLongSparseArray.get(id) == null) {
                        mobileContactsModelLongSparseArray.put(id, mobileContactsModel);
                        contactList.add(mobileContactsModel);
                    }

                }
            } catch (Exception e) {
                // Any failure ends the walk early, and the rows read so far are still returned.
                e.printStackTrace();
            }

            // Closed here because onPreExecute opened it and nothing else closes it.
            cursor.close();
            // Sorted by MobileContactsModel's own ordering after the copies were added, so copies
            // made for extra numbers land in their sorted places too.
            Collections.sort(contactList);
            return contactList;
        }
    }
}
