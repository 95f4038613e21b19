/*
 * Checks that a teacher can add batch students and faculty picked from the phone's contacts. The
 * nested provider is registered under the contacts authority before the app starts, and it answers
 * every query with the same three phone rows. The test creates and opens a batch, then opens the
 * add-students screen, and contactsTab moves it to the Phone Contacts list. It then checks the
 * mobiles saved in the backend store for the batch's members. It repeats the flow from the batch
 * settings for faculty, which reuses the same list layout and button id.
 */
package com.cybevan.main.app.Batches;

import static com.cybevan.main.app.Batches.BatchesTest.TEACHER;
import static com.cybevan.main.app.Batches.BatchesTest.TEACHER_PW;
import static com.cybevan.main.app.Batches.BatchesTest.fragment;
import static com.cybevan.main.app.Batches.BatchesTest.row;
import static com.cybevan.main.app.Batches.BatchesTest.selectTab;
import static com.cybevan.main.app.Batches.BatchesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Batches.Fragment.AddFacultyByContactsFragment;
import com.cybevan.main.app.Batches.Fragment.MobileContactsFragment;
import com.cybevan.main.app.Batches.Fragment.StudentsFragment;
import com.cybevan.main.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.BatchRoutes;
import standin.Store;

/** A batch's students and faculty added from the phone's contacts, which the device's contacts provider holds. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsTest {

    /** The device's contacts: a phone row of each of three made-up people (id, name, number as stored). */
    public static class PhoneContacts extends ContentProvider {
        private static final String[][] PEOPLE = {{"1", "Kavya Nair", "+919812300011"}, {"2", "Rohan Das", "98123 00022"},
                {"3", "Zoya Ali", "9812300033"}};

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as started, which setupContentProvider needs
            // before queries reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns are exactly the caller's projection, so any column set the app
            // asks for gets rows of that width. Selection, args and sortOrder are ignored, so
            // every query yields all three people in array order. The projection must be non-null,
            // since its length is read for every row.
            MatrixCursor rows = new MatrixCursor(projection);
            for (String[] person : PEOPLE) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only these five columns are filled; any other projected column reads as
                    // null. Every row claims the phone item MIME type and has HAS_PHONE_NUMBER set
                    // to 1.
                    switch (projection[i]) {
                        case ContactsContract.Data.MIMETYPE: row[i] = Phone.CONTENT_ITEM_TYPE; break;
                        case ContactsContract.Data.CONTACT_ID: row[i] = person[0]; break;
                        case ContactsContract.Data.DISPLAY_NAME: row[i] = person[1]; break;
                        case Phone.NUMBER: row[i] = person[2]; break;
                        case ContactsContract.Data.HAS_PHONE_NUMBER: row[i] = 1; break;
                        default: row[i] = null;
                    }
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Insert returns no Uri, and delete and update report zero rows, so nothing written to
            // this provider changes what query returns.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** On the add-students or add-faculty screen: the Phone Contacts tab's list, after the contacts permission. */
    private static RecyclerView contactsTab(AppDriver app, Class<? extends androidx.fragment.app.Fragment> page) {
        // The caller must have just clicked the button that opens the add screen, and follow()
        // must return true for it.
        assertTrue(app.follow());
        // The permission is granted only if the app asked for it; the contacts list is read after
        // that.
        if (BatchesTest.shadowOfPermissionAsked(app)) app.grantPermissions();
        selectTab(app, "Phone Contacts");
        // Both add screens use the same recycler id, so page decides which fragment's view is
        // searched.
        return fragment(app, page).getView().findViewById(R.id.recycler_view_contact_list);
    }

    private static List<String> mobiles(AppDriver app, Iterable<String> userIds) {
        List<String> out = new ArrayList<>();
        for (String id : userIds) out.add(app.backend().store.users.get(id).mobile);
        return out;
    }

    @Test
    public void teacherAddsStudentsAndAFacultyFromThePhonesContacts() {
        // The provider is registered before the AppDriver is created, so it is in place before
        // anything in the app queries contacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        BatchRoutes.Batch b = BatchesTest.createBatch(app, "Evening Maths", "em0150", null, null, false);
        BatchesTest.openBatch(app, "Evening Maths");
        selectTab(app, "Students");
        fragment(app, StudentsFragment.class).getView().findViewById(R.id.addStudentsBtn).performClick();
        app.settle();
        RecyclerView contacts = contactsTab(app, MobileContactsFragment.class);
        TextView add = fragment(app, MobileContactsFragment.class).getView().findViewById(R.id.addStudentsBtn);
        assertEquals("Add Students", add.getText().toString());
        // Each number once, its last ten digits, by name.
        assertEquals(3, contacts.getAdapter().getItemCount());
        // Sorted by name, the second PEOPLE entry lands at index 1, and its first two texts are
        // the name and the normalised number.
        assertEquals(List.of("Rohan Das", "9812300022"), texts(row(contacts, 1)).subList(0, 2));
        add.performClick();
        // Clicking Add with no box checked only shows this toast.
        assertEquals("Please select atleast one contact", ShadowToast.getTextOfLatestToast());
        // Checks rows 0 and 1, whose stored numbers are "+919812300011" and "98123 00022".
        row(contacts, 0).findViewById(R.id.addCheckBox).performClick();
        row(contacts, 1).findViewById(R.id.addCheckBox).performClick();
        add.performClick();
        app.settle();
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("9812300011", "9812300022"), mobiles(app, b.members.keySet()));

        // The batch's settings: add faculty, from the contacts.
        app.back();
        app.click(R.id.toolbarSetting);
        assertTrue(app.follow());
        app.click(R.id.addFacultyBtn);
        contacts = contactsTab(app, AddFacultyByContactsFragment.class);
        add = fragment(app, AddFacultyByContactsFragment.class).getView().findViewById(R.id.addStudentsBtn);
        assertEquals("Add Faculty", add.getText().toString());
        row(contacts, 2).findViewById(R.id.addCheckBox).performClick();
        add.performClick();
        app.settle();
        assertEquals("Added successfully", ShadowToast.getTextOfLatestToast());
        Store.User zoya = null;
        for (Store.User u : app.backend().store.users.values()) if ("9812300033".equals(u.mobile)) zoya = u;
        assertTrue(b.faculty.contains(zoya.id));
    }
}
