/*
 * Robolectric tests drive the app's batch screens through an AppDriver. Each test signs in, taps
 * and types by view id, follows the screens that open and goes back, then checks both what is
 * shown and what the backend's BatchRoutes area stored: batches, timings, members, requests,
 * attendance, assignments and announcements. The static helpers do the common setup and reading.
 * createBatch makes a batch through the teacher's own form, openBatch, selectTab and fragment
 * reach a detail tab, and row, texts, findList and findRecycler read views. Each helper expects to
 * start on the screen its comment names, so the order of calls within a test matters.
 */
package com.cybevan.main.app.Batches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Batches.Activity.AddUpdateBatchActivity;
import com.cybevan.main.app.Batches.Activity.BatchDetailActivity;
import com.cybevan.main.app.Batches.Activity.SeeJoinRequestActivity;
import com.cybevan.main.app.Batches.Fragment.BatchesRootFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.BatchRoutes;
import standin.Store;

/** Batches: the list on the main screen's tab, creating a batch with its timings, and its detail tabs. */
@RunWith(RobolectricTestRunner.class)
public class BatchesTest {

    /**
     * Picks both times through the platform TimePickerDialog instead of typing them as createBatch
     * does. Hour 12 in 24-hour form is noon, so the stored values must read 12:00 PM and 12:45 PM.
     */
    @Test
    public void teacherPicksANoonTimingWhenEditingTheBatchAndItIsSavedAsTwelve() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        // The final assertions read b directly, so they rely on the update changing this same
        // stored Batch object rather than replacing it.
        BatchRoutes.Batch b = createBatch(app, "Evening Maths", "em0150", null, null, false);
        // createBatch ends on the main screen, so the Batches tab is tapped again to bring up the
        // list before using the row's menu.
        app.click(R.id.batchesLL);
        batchMenu(app, "Evening Maths", "Edit");
        assertTrue(app.follow());
        // Next leads from the batch form to the timings screen; follow must succeed because the
        // form already holds a valid name and code.
        app.click(R.id.btnNext);
        assertTrue(app.follow());
        // Row 0 is the only timing, the 09:00-10:00 AM one that createBatch added.
        View timing = row((RecyclerView) app.find(R.id.timingRV), 0);
        // Start first, then end. Each click opens a new dialog, and the settle after the click is
        // needed before getLatestDialog can return it.
        for (int id : new int[]{R.id.startTimeTv, R.id.endTimeTv}) {
            timing.findViewById(id).performClick();
            app.settle();
            android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // Minute 0 for the start and 45 for the end, which gives 12:00 and 12:45 in 24-hour
            // form.
            picker.updateTime(12, id == R.id.startTimeTv ? 0 : 45);
            // The positive button confirms the pick; the following settle lets the dialog's
            // listener write the time into the timing row before the next loop pass.
            picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            app.settle();
        }
        // Update saves the edited timings; the toast and the stored values are checked right
        // after.
        app.click(R.id.updateBtn);
        assertEquals("Batch updated", ShadowToast.getTextOfLatestToast());
        assertEquals("12:00 PM", b.timings.get(0).get("batch_from").getAsString());
        assertEquals("12:45 PM", b.timings.get(0).get("batch_to").getAsString());
    }

    /** From the main screen: Evening Maths, its Students tab, then the first student's row, to the profile. */
    static void openFirstStudentProfile(AppDriver app) {
        // Needs a batch named Evening Maths with at least one student, which means createBatch was
        // called with withAsha set to true.
        openBatch(app, "Evening Maths");
        selectTab(app, "Students");
        // The list is read from the StudentsFragment's own view, which keeps the search inside the
        // Students page.
        RecyclerView students = fragment(app, com.cybevan.main.app.Batches.Fragment.StudentsFragment.class).getView().findViewById(R.id.studentRV);
        // The tap goes to the rootLayout child of row 0, not the row view itself. The settle and
        // follow then move to the profile screen the tap started.
        row(students, 0).findViewById(R.id.rootLayout).performClick();
        app.settle();
        assertTrue(app.follow());
    }

    /** Turns the screen: the current activity is destroyed and made again from its saved state. */
    static void turnScreen(AppDriver app) {
        // The newest entry of app.controllers is taken as the controller of the screen on top.
        org.robolectric.android.controller.ActivityController<?> screen = app.controllers.get(app.controllers.size() - 1);
        // recreate() destroys the activity and builds a new instance from its saved state.
        // app.current must point at that new instance, or later lookups would search the destroyed
        // one.
        screen.recreate();
        app.current = screen.get();
        app.settle();
    }

    @Test
    public void studentProfileAndItsEditFormStayWhenTheScreenTurns() {
        // Checks that the profile survives recreation, both as the plain profile and again once
        // its edit form is open.
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        createBatch(app, "Evening Maths", "em0150", null, null, true);
        openFirstStudentProfile(app);
        turnScreen(app);
        assertEquals("Asha Verma", String.valueOf(((TextView) app.find(R.id.profileName)).getText()));
        fragment(app, com.cybevan.main.app.Batches.Fragment.StudentProfileFragment.class).getView().findViewById(R.id.toolbarMenuBtn).performClick();
        app.settle();
        tapPopupItem(app, "Edit");
        // The edit fragment must be present before the second turn, so the last check covers the
        // edit form and not only the profile.
        assertNotNull(fragment(app, com.cybevan.main.app.Batches.Fragment.StudentUpdateProfileFragment.class));
        turnScreen(app);
        assertEquals("Asha Verma", String.valueOf(((TextView) app.find(R.id.profileName)).getText()));
    }

    @Test
    public void callFromStudentProfileAsksForThePhonePermissionFirst() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        // createBatch with Asha added by hand; adding her is where CALL_PHONE first gets granted.
        createBatch(app, "Evening Maths", "em0150", null, null, true);
        // the phone permission, allowed on the add-students screen, is turned off again in the system's settings
        org.robolectric.Shadows.shadowOf(app.current.getApplication()).denyPermissions(android.Manifest.permission.CALL_PHONE);
        // Opened only after the denial, so the profile screen starts without the phone permission.
        openFirstStudentProfile(app);
        app.click(R.id.studentCallBtn);
        // no call is placed without the permission: it is asked for instead
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", org.robolectric.Shadows.shadowOf(app.current).getNextStartedActivity().getAction());
        // Only one intent is queued, the permission request; a call intent after it would show up
        // here.
        assertNull(org.robolectric.Shadows.shadowOf(app.current).getNextStartedActivity());
        assertEquals(List.of(android.Manifest.permission.CALL_PHONE),
                List.of(org.robolectric.Shadows.shadowOf(app.current).getLastRequestedPermission().requestedPermissions));
        // Granting now lets the second tap place the call instead of asking again.
        app.grantPermissions();
        app.click(R.id.studentCallBtn);
        android.content.Intent call = org.robolectric.Shadows.shadowOf(app.current).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CALL, call.getAction());
        // The number dialled is STUDENT, the mobile typed for Asha when she was added.
        assertEquals("tel:" + STUDENT, call.getDataString());
    }

    /**
     * STUDENT is both the login of the student account and the mobile typed for Asha, so adding
     * Asha by hand links that account. The tests find her in the backend under id "1".
     */
    public static final String STUDENT = "9876543210", STUDENT_PW = "asha@123";
    /**
     * The teacher account creates the batches and acts as their admin. Its name shows as Ravi
     * Kumar on announcements.
     */
    public static final String TEACHER = "9876500001", TEACHER_PW = "ravi@123";

    /**
     * Uses Locale.ENGLISH, so month abbreviations stay English whatever the host's default locale
     * is. The value is read at each call, from the current clock.
     */
    static String today() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
    }

    /** Taps the drawer's row with this text on the main screen. */
    public static void openDrawerRow(AppDriver app, String text) {
        // Each row is built fresh with getView(i, null, nav) rather than read from the drawer's
        // laid-out children, so a row that is off screen still matches.
        android.widget.ListView nav = app.current.findViewById(R.id.navDrawerLV);
        for (int i = 0; i < nav.getAdapter().getCount(); i++) {
            View row = nav.getAdapter().getView(i, null, nav);
            // texts gives every TextView's text in the row, and contains compares whole strings,
            // so the text must equal one label exactly.
            if (texts(row).contains(text)) {
                // Position and id are both passed as i; the first matching row wins.
                nav.performItemClick(row, i, i);
                app.settle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + text);
    }

    /** Signs out (back to the main screen, the drawer's Settings and its logout), then signs in as this user. */
    static void switchUser(AppDriver app, String mobile, String password) {
        app.signOut();
        // Signs in fresh, so SharedPreference and the main screen hold the new user's data from
        // here on.
        app.signInToMain(mobile, password);
    }

    /** Picks the entry with this text in a spinner of the current screen. */
    static void choose(AppDriver app, int spinner, String text) {
        // The loop does not stop at a match: if several entries equal text, the last one stays
        // selected. If none match, the selection stays as it was and no error is raised.
        android.widget.Spinner sp = (android.widget.Spinner) app.find(spinner);
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(sp.getAdapter().getItem(i)))) sp.setSelection(i);
        }
        // setSelection only posts the change, so the settle runs the spinner's selection listener
        // before the next step reads or picks anything.
        app.settle();
    }

    /**
     * From the main screen, through the teacher's own screens: a batch starting today of this category and course
     * (null: the form's first ones) with a 09:00-10:00 AM timing today, and, when withAsha, the student Asha added
     * by hand. Ends on the main screen; returns the batch the stand-in stored.
     */
    public static BatchRoutes.Batch createBatch(AppDriver app, String name, String code, String category, String course, boolean withAsha) {
        app.click(R.id.batchesLL);
        // Opens the add form; follow must land on AddUpdateBatchActivity.
        app.click(R.id.addBatchBTN);
        assertTrue(app.follow());
        app.type(R.id.batchName, name);
        app.type(R.id.batchCode, code);
        // The start date is typed as text in today()'s format instead of being picked from a
        // dialog.
        app.type(R.id.startdate, today());
        // A null category or course leaves the spinner on its first entry. With both null, the
        // list later shows Engineering-JEE Main, as
        // teacherCreatesBatchWithTimingAndItShowsInTheList checks.
        if (category != null) choose(app, R.id.categorySp, category);
        if (course != null) choose(app, R.id.courseSp, course);
        app.click(R.id.btnNext);
        assertTrue(app.follow());
        // The timing is entered on the timings screen itself, so there is no follow between
        // addTimingBtn and doneBtn.
        app.click(R.id.addTimingBtn);
        app.type(R.id.selectDayTv, today());
        app.type(R.id.startTimeTv, "09:00 AM");
        app.type(R.id.endTimeTv, "10:00 AM");
        app.click(R.id.doneBtn);
        // Saves the batch; the toast ("Batch created") is left for callers to check.
        app.click(R.id.updateBtn);
        // Back from the timings screen ends on the main screen.
        app.back();
        BatchRoutes.Batch made = null;
        // Searches every stored batch by code. If several share it the last one wins, and made
        // stays null if none was stored.
        for (BatchRoutes.Batch b : app.backend().area(BatchRoutes.class).batches.values()) if (b.code.equals(code)) made = b;
        if (withAsha) {
            // openBatch leaves the batch's detail screen on top, and addStudentByHand leaves the
            // add-students screen on top. The two backs below return to the main screen, so both
            // branches end in the same place.
            openBatch(app, name);
            selectTab(app, "Students");
            addStudentByHand(app, "Asha Verma", STUDENT);
            app.back();
            app.back();
        }
        return made;
    }

    /** On the batch's Students tab: the add-students screen, its Manually tab, the name and mobile, Add. */
    static View addStudentByHand(AppDriver app, String name, String mobile) {
        // The button is taken from the StudentsFragment's view because the manual form uses the
        // same id addStudentsBtn, as the click further down shows.
        fragment(app, com.cybevan.main.app.Batches.Fragment.StudentsFragment.class).getView().findViewById(R.id.addStudentsBtn).performClick();
        app.settle();
        assertTrue(app.follow());
        // The add-students screen may ask for permissions on opening. The check reads the request
        // recorded on the screen just followed to, and grants it if one was made.
        if (shadowOfPermissionAsked(app)) app.grantPermissions();
        selectTab(app, "Manually");
        // The manual form is reached through its fragment; the class name is used as spelled in
        // the app.
        View manual = fragment(app, com.cybevan.main.app.Batches.Fragment.ManauallyAddStudentFragment.class).getView();
        ((TextView) manual.findViewById(R.id.nameET)).setText(name);
        ((TextView) manual.findViewById(R.id.mobileET)).setText(mobile);
        // The result is not checked and the form view is returned, so callers can read field
        // errors such as the 10-digit mobile error.
        manual.findViewById(R.id.addStudentsBtn).performClick();
        app.settle();
        return manual;
    }

    /** From the main screen: the Batches tab, then the batch's row, to its detail screen. */
    static BatchDetailActivity openBatch(AppDriver app, String name) {
        // Always taps the Batches tab first, so it must be called from the main screen.
        app.click(R.id.batchesLL);
        batchRow(app, name).performClick();
        app.settle();
        assertTrue(app.follow());
        // The detail screen asks for permissions as it opens. Granting here lets the tabs build
        // normally; batchDetailShowsItsTabsWhenStorageAccessIsDenied covers the denied case
        // instead.
        app.grantPermissions();
        // Throws ClassCastException if the tap opened anything other than the batch detail screen.
        return (BatchDetailActivity) app.current;
    }

    /** The row of the batch list showing this batch. */
    static View batchRow(AppDriver app, String name) {
        // Reads the list through row(), which lays it out at 1080 by 1920. Only rows that fit in
        // that height get a view holder, so a batch far down a long list fails inside row()
        // instead of reaching the AssertionError here.
        RecyclerView list = fragment(app, BatchesRootFragment.class).getView().findViewById(R.id.batchListRV);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The match is on the exact text of a single TextView. "Evening Maths" therefore does
            // not match a row showing "Evening Maths Copy", which
            // adminDuplicatesEditsThenDeletesBatchFromItsMenu depends on.
            if (texts(row(list, i)).contains(name)) return row(list, i);
        }
        throw new AssertionError("no batch " + name);
    }

    static List<String> tabTitles(AppDriver app) {
        TabLayout tabs = app.current.findViewById(R.id.tabLayout);
        List<String> out = new ArrayList<>();
        // String.valueOf turns a tab without text into the string "null" instead of throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    static void selectTab(AppDriver app, String title) {
        TabLayout tabs = app.current.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                // Selecting the tab changes the page. The settle lets the page's fragment appear
                // before a later fragment() call looks for it.
                tabs.getTabAt(i).select();
                app.settle();
                return;
            }
        }
        // The message lists the tabs that exist, which helps when a role does not get the tab
        // asked for, such as Attendance for a student.
        throw new AssertionError("no tab " + title + " in " + tabTitles(app));
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(AppDriver app, Class<T> cls) {
        // Only the fragments attached directly to the activity's support FragmentManager are
        // searched, not their child fragments. The first instance of cls in that list is returned.
        for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
            // The unchecked cast matches the isInstance test just before it.
            if (cls.isInstance(f)) return (T) f;
        }
        // app.describe() is put in the message so a failure names the screen that was searched.
        throw new AssertionError("no " + cls.getSimpleName() + " on " + app.describe());
    }

    /** Lays a list out at a phone's size so its rows exist, and returns the row at position. */
    public static View row(RecyclerView rv, int position) {
        // Exact 1080 by 1920 measure specs force a layout pass even when the list is not attached
        // to a visible window. The adapter then binds every position that fits in that height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out,
        // hence the assertion. Each call lays out again, so a row fetched after the data changes
        // shows the new binding.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    /**
     * Walks depth-first: a view's own text comes before its children's texts, in child order.
     * Visibility is not checked, so hidden labels are included, and buttons and edit fields count
     * because they are TextViews.
     */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void teacherCreatesBatchWithTimingAndItShowsInTheList() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        app.click(R.id.batchesLL);
        BatchesRootFragment list = fragment(app, BatchesRootFragment.class);
        // Before any batch exists the list shows its empty message, both as the visible nodataTV
        // and as the "No data found" text.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.nodataTV).getVisibility());
        assertTrue(app.visibleTexts().contains("No data found"));
        app.click(R.id.addBatchBTN);
        assertTrue(app.follow());
        assertTrue(app.current instanceof AddUpdateBatchActivity);
        // Next with no name stays on the form
        app.click(R.id.btnNext);
        // follow false means no new screen was started; the form sets an error on batchName
        // instead.
        assertFalse(app.follow());
        assertEquals("This field is required", String.valueOf(((TextView) app.find(R.id.batchName)).getError()));
        // Back leaves the form for the main screen, where createBatch expects to start.
        app.back();

        BatchRoutes.Batch saved = createBatch(app, "Morning Physics", "mp0101", null, null, false);
        assertEquals("Batch created", ShadowToast.getTextOfLatestToast());
        // Timings are stored as JSON objects with fields such as batch_from and subject_name, as
        // the reads here show.
        assertEquals("09:00 AM", saved.timings.get(0).get("batch_from").getAsString());
        assertEquals("Mathematics", saved.timings.get(0).get("subject_name").getAsString());
        List<String> shown = app.visibleTexts();
        assertTrue(shown.toString(), shown.contains("Morning Physics"));
        assertTrue(shown.contains("Engineering-JEE Main"));
        // The list's count label reads "1 Batch" with exactly one batch.
        assertTrue(shown.contains("1 Batch"));
        // the list is also kept in the app's Room database
        com.cybevan.main.app.Utils.OfflineData.AppsDatabase db = androidx.room.Room.databaseBuilder(app.current.getApplicationContext(),
                com.cybevan.main.app.Utils.OfflineData.AppsDatabase.class, "batchdb").allowMainThreadQueries().build();
        List<com.cybevan.main.app.Batches.Model.BatchListModel> cached = db.batchListModelDao().getAll();
        // The cache write can land after the list shows, so up to 50 settles are tried. If it is
        // still empty, get(0) fails with IndexOutOfBoundsException.
        for (int i = 0; i < 50 && cached.isEmpty(); i++) {
            app.settle();
            cached = db.batchListModelDao().getAll();
        }
        assertEquals("Morning Physics", cached.get(0).getName());
        // Closes only this extra handle; the app's own handle is not touched.
        db.close();

        // the teacher's detail screen has the attendance tab, and the overview lists the timing
        app.clickText("Morning Physics");
        assertTrue(app.follow());
        app.grantPermissions();
        // As the batch's creator the teacher gets seven tabs, Attendance among them.
        assertEquals(List.of("Overview", "Students", "Faculties", "Attendance", "Assignments", "Announcements", "Course"), tabTitles(app));
        // Opening the batch stores its detail in SharedPreference; the one timing typed by
        // createBatch must be in it.
        assertEquals(1, SharedPreference.getInstance().getBatchDetailData().getBatchTimeDetail().size());
    }

    @Test
    public void studentSeesOnlyHisBatchesJoinsByCodeAndTheTeacherAcceptsHim() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        // Evening Maths has Asha as a member; Weekend Chemistry has no students, so it is the one
        // Asha asks to join.
        createBatch(app, "Evening Maths", "em0150", null, null, true);
        BatchRoutes.Batch other = createBatch(app, "Weekend Chemistry", "wc0120", null, null, false);
        // From here on Asha (id "1") is signed in, and the list must hold only the batch she
        // belongs to.
        switchUser(app, STUDENT, STUDENT_PW);
        app.click(R.id.batchesLL);
        List<String> shown = app.visibleTexts();
        assertTrue(shown.toString(), shown.contains("Evening Maths"));
        assertFalse(shown.contains("Weekend Chemistry"));
        // A student gets the join-by-code button; the teacher's create button is not visible.
        assertEquals(View.VISIBLE, app.find(R.id.addBatchStudentBTN).getVisibility());
        assertTrue(app.find(R.id.addBatchBTN).getVisibility() != View.VISIBLE);

        // a wrong code is refused, the right one asks to join
        app.click(R.id.addBatchStudentBTN);
        // A code that matches no stored batch is refused with a toast and sends no request.
        app.type(R.id.batchCodeET, "zz0000");
        app.click(R.id.btn_add);
        assertEquals("Invalid batch code", ShadowToast.getTextOfLatestToast());
        app.click(R.id.addBatchStudentBTN);
        app.type(R.id.batchCodeET, "wc0120");
        app.click(R.id.btn_add);
        assertEquals("Request sent to join Weekend Chemistry", ShadowToast.getTextOfLatestToast());
        // The request is stored under Asha's id "1" in the other batch's requests.
        assertTrue(other.requests.contains("1"));

        app.clickText("Evening Maths");
        assertTrue(app.follow());
        app.grantPermissions();
        // A student's detail screen has six tabs: Attendance is left out and the settings button
        // is hidden.
        assertEquals(List.of("Overview", "Students", "Faculties", "Assignments", "Announcements", "Course"), tabTitles(app));
        assertTrue(app.current.findViewById(R.id.toolbarSetting).getVisibility() != View.VISIBLE);

        // the teacher accepts the request: the request row offers Reject and Accept, a member's row neither
        switchUser(app, TEACHER, TEACHER_PW);
        openBatch(app, "Weekend Chemistry");
        // The detail screen counts the one pending request in its button label.
        assertTrue(app.visibleTexts().contains("1 New Requests"));
        app.click(R.id.newRequestBtn);
        assertTrue(app.follow());
        assertTrue(app.current instanceof SeeJoinRequestActivity);
        View request = row(app.current.findViewById(R.id.joinRequestRV), 0);
        assertTrue(texts(request).contains("Asha Verma"));
        // A pending request's row offers Reject as well as Accept.
        assertEquals(View.VISIBLE, request.findViewById(R.id.rejectTV).getVisibility());
        request.findViewById(R.id.acceptTV).performClick();
        app.settle();
        // Accepting moves Asha from requests into members, with status "1".
        assertEquals("1", other.members.get("1"));
        assertTrue(other.requests.isEmpty());
        app.back();
        selectTab(app, "Students");
        RecyclerView students = fragment(app, com.cybevan.main.app.Batches.Fragment.StudentsFragment.class).getView().findViewById(R.id.studentRV);
        View asha = row(students, 0);
        assertTrue(texts(asha).contains("Asha Verma"));
        // A member's row in the Students tab hides all four of the remove, reject, accept and
        // inactive actions.
        for (int id : new int[]{R.id.removeTV, R.id.rejectTV, R.id.acceptTV, R.id.inactiveTV}) {
            assertTrue(asha.findViewById(id).getVisibility() != View.VISIBLE);
        }
    }

    @Test
    public void teacherAddsStudentByHandThenMarksAttendanceThatReadsBackForTheDay() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        BatchRoutes.Batch b = createBatch(app, "Evening Maths", "em0150", null, null, true);
        openBatch(app, "Evening Maths");
        selectTab(app, "Students");
        // "98123" has five digits, so the form must set the 10-digit error, and the members map
        // must still hold only Asha.
        View manual = addStudentByHand(app, "Kiran Rao", "98123");
        assertEquals("Please enter a valid 10-digit mobile number", String.valueOf(((TextView) manual.findViewById(R.id.mobileET)).getError()));
        assertEquals(1, b.members.size());
        ((TextView) manual.findViewById(R.id.mobileET)).setText("9812345678");
        manual.findViewById(R.id.addStudentsBtn).performClick();
        app.settle();
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
        // Back from the add-students screen returns to the batch's detail screen with the Students
        // tab still selected.
        app.back();
        assertTrue(app.current instanceof BatchDetailActivity);
        View studentsPage = fragment(app, com.cybevan.main.app.Batches.Fragment.StudentsFragment.class).getView();
        // The label counts both Asha and Kiran: "2 Students".
        assertEquals("2 Students", String.valueOf(((TextView) studentsPage.findViewById(R.id.studentCountTV)).getText()));
        String kiran = null;
        // Kiran's id is assigned by the backend, so it is found by his mobile among the stored
        // users.
        for (Store.User u : app.backend().store.users.values()) if ("9812345678".equals(u.mobile)) kiran = u.id;
        assertEquals("1", b.members.get(kiran));

        // attendance: pick today, switch the first student present; picking the day again reads it back
        selectTab(app, "Attendance");
        View attendance = fragment(app, com.cybevan.main.app.Batches.Fragment.AttendanceFragment.class).getView();
        RecyclerView days = attendance.findViewById(R.id.calendarView);
        // The day list ends on today, because createBatch starts the batch today. The last
        // position is today, and the one before it is the previous day, which the earlier-day test
        // uses.
        row(days, days.getAdapter().getItemCount() - 1).performClick();
        app.settle();
        RecyclerView attendees = attendance.findViewById(R.id.studentRV);
        // Both members are listed for the day, with Asha first.
        assertEquals(2, attendees.getAdapter().getItemCount());
        View first = row(attendees, 0);
        assertEquals("Present", String.valueOf(((TextView) first.findViewById(R.id.swichBtn)).getText()));
        assertFalse(((android.widget.CompoundButton) first.findViewById(R.id.swichBtn)).isChecked());
        first.findViewById(R.id.swichBtn).performClick();
        app.settle();
        // The backend keys attendance by the day in dd-MM-yyyy form.
        String day = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // Switching row 0 on marks only Asha, id "1", for today.
        assertEquals(java.util.Set.of("1"), b.attendance.get(day));
        // Picking the same day again reloads the day's attendance. The rows are fetched again with
        // row(), so they show the new binding.
        row(days, days.getAdapter().getItemCount() - 1).performClick();
        app.settle();
        assertTrue(((android.widget.CompoundButton) row(attendees, 0).findViewById(R.id.swichBtn)).isChecked());
        assertFalse(((android.widget.CompoundButton) row(attendees, 1).findViewById(R.id.swichBtn)).isChecked());
        // switching Asha off holds when a search rebinds the rows
        row(attendees, 0).findViewById(R.id.swichBtn).performClick();
        app.settle();
        ((android.widget.SearchView) attendance.findViewById(R.id.searchViewStudent)).setQuery("a", false);
        app.settle();
        assertFalse(((android.widget.CompoundButton) row(attendees, 0).findViewById(R.id.swichBtn)).isChecked());

        // by QR: the scanner hands the student's code in and that student is marked too
        attendance.findViewById(R.id.markAttendanceBtn).performClick();
        app.settle();
        ((android.widget.RadioButton) app.find(R.id.qrRB)).setChecked(true);
        app.click(R.id.doneBTN);
        assertTrue(app.follow());
        assertTrue(app.current instanceof com.cybevan.main.app.Batches.Activity.ScanQRCodeActivity);
        // Kiran's id is typed into the scanner's field in place of a scanned code.
        app.type(R.id.scanQrCodeET, kiran);
        app.click(R.id.scanQrDoneBtn);
        app.back();
        // After the scan, both Asha, marked by the switch, and Kiran, marked by the code, are
        // recorded for today.
        assertEquals(java.util.Set.of("1", kiran), b.attendance.get(day));
    }

    @Test
    public void teacherGivesAssignmentWithPdfTheStudentSubmitsAndTheTeacherMarksIt() throws Exception {
        AppDriver app = new AppDriver();
        // Writes three small files to external storage. algebra.pdf is the newest, geometry.pdf is
        // 60 seconds older and essay.docx is 120 seconds older. The file list shows them newest
        // first: algebra at 0, geometry at 1, essay at 2, as the positions checked below expect.
        java.io.File pdf = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "algebra.pdf");
        pdf.getParentFile().mkdirs();
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4 algebra".getBytes());
        java.io.File essay = new java.io.File(pdf.getParentFile(), "essay.docx");
        java.nio.file.Files.write(essay.toPath(), "PK essay".getBytes());
        essay.setLastModified(pdf.lastModified() - 120000);
        java.io.File geometry = new java.io.File(pdf.getParentFile(), "geometry.pdf");
        java.nio.file.Files.write(geometry.toPath(), "%PDF-1.4 geometry".getBytes());
        geometry.setLastModified(pdf.lastModified() - 60000);
        app.signInToMain(TEACHER, TEACHER_PW);
        createBatch(app, "Evening Maths", "em0150", null, null, true);
        openBatch(app, "Evening Maths");
        selectTab(app, "Assignments");
        fragment(app, com.cybevan.main.app.Batches.Fragment.AssignmentsFragment.class).getView().findViewById(R.id.addAssignmentFAB).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof com.cybevan.main.app.Batches.Activity.AddAssignmentActivity);

        // students: pick all of the batch
        app.click(R.id.addBtn);
        assertTrue(app.follow());
        app.click(R.id.allCB);
        app.click(R.id.addStudentsBtn);
        app.back();
        // With Asha as the only student, the button's label becomes her name.
        assertEquals("Asha Verma", String.valueOf(((TextView) app.find(R.id.addStudentsBtn)).getText()));

        // a PDF from the device's storage, uploaded at once; one attached before it is deleted again
        app.click(R.id.addDocumentBtn);
        assertTrue(app.follow());
        if (shadowOfPermissionAsked(app)) app.grantPermissions();
        android.widget.ListView files = findList(app.current.getWindow().getDecorView());
        assertTrue(String.valueOf(files.getItemAtPosition(1)).contains("geometry.pdf"));
        // performItemClick gets a null view, so the list's click listener must work from the
        // position alone.
        files.performItemClick(null, 1, 1);
        app.back();
        app.click(R.id.addDocumentBtn);
        assertTrue(app.follow());
        files = findList(app.current.getWindow().getDecorView());
        assertTrue(String.valueOf(files.getItemAtPosition(0)).contains("algebra.pdf"));
        files.performItemClick(null, 0, 0);
        app.back();
        row((RecyclerView) app.find(R.id.multiImageRV), 0).findViewById(R.id.deleteIV).performClick();
        app.settle();

        app.type(R.id.batchNameET, "Linear Equations");
        app.type(R.id.assignmentMarksET, "10");
        app.type(R.id.selectDateBtn, today());
        app.click(R.id.doneBtn);
        // With notes empty, Done is refused with an error on notesET and nothing reaches the
        // backend.
        assertEquals("Notes can't be empty", String.valueOf(((TextView) app.find(R.id.notesET)).getError()));
        assertTrue(app.backend().area(BatchRoutes.class).assignments.isEmpty());
        app.type(R.id.notesET, "Solve exercise 4.2");
        app.click(R.id.doneBtn);
        app.back();

        // The only stored assignment is taken; its values are read straight from the backend.
        BatchRoutes.Assignment a = app.backend().area(BatchRoutes.class).assignments.values().iterator().next();
        assertEquals(List.of("1"), a.students);
        assertTrue(a.attachment, a.attachment.contains("algebra.pdf"));
        assertFalse(a.attachment, a.attachment.contains("geometry.pdf"));
        // The attachment field holds comma-separated URLs. The path of the first one keys the
        // uploaded bytes in the backend's files, and those bytes must equal the algebra file's
        // contents.
        String path = java.net.URI.create(a.attachment.split(",")[0]).getPath();
        assertEquals("%PDF-1.4 algebra", new String(app.backend().files.get(path)));
        RecyclerView list = fragment(app, com.cybevan.main.app.Batches.Fragment.AssignmentsFragment.class).getView().findViewById(R.id.assignmentsRV);
        assertTrue(texts(row(list, 0)).contains("Linear Equations"));
        // a date picked on the announcements leaves the assignments' search alone: cleared, it shows them all again
        selectTab(app, "Announcements");
        fragment(app, com.cybevan.main.app.Batches.Fragment.AnnounceFragment.class).getView().findViewById(R.id.datePickerBtn).performClick();
        app.settle();
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        selectTab(app, "Assignments");
        androidx.appcompat.widget.SearchView search = app.current.findViewById(R.id.assignmentsSearchView);
        for (String query : new String[]{"Geometry", ""}) {
            search.setQuery(query, false);
            // Settles up to 20 times until the count matches: 0 for "Geometry", 1 for the empty
            // query. Only the final count is asserted, so a wrong count for "Geometry" does not
            // fail the test.
            for (int i = 0; i < 20 && list.getAdapter().getItemCount() != (query.isEmpty() ? 1 : 0); i++) app.settle();
        }
        assertEquals(1, list.getAdapter().getItemCount());

        // the student hands in a note
        switchUser(app, STUDENT, STUDENT_PW);
        openBatch(app, "Evening Maths");
        selectTab(app, "Assignments");
        View page = fragment(app, com.cybevan.main.app.Batches.Fragment.AssignmentsFragment.class).getView();
        // A student does not get the add-assignment button.
        assertTrue(page.findViewById(R.id.addAssignmentFAB).getVisibility() != View.VISIBLE);
        row(page.findViewById(R.id.assignmentsRV), 0).performClick();
        app.settle();
        assertTrue(app.follow());
        // Before any submission, a student sees the submit_assignment string on the button.
        assertEquals(app.current.getString(R.string.submit_assignment), String.valueOf(((TextView) app.find(R.id.showSubmissionViewBtn)).getText()));
        app.click(R.id.showSubmissionViewBtn);
        app.click(R.id.assignmentSubmissionBTN);
        // Tapping submit with nothing filled in must store no submission.
        assertTrue(a.submissions.isEmpty());
        app.click(R.id.submitAssignmentTV);
        if (shadowOfPermissionAsked(app)) app.grantPermissions();
        app.click(R.id.addDocumentBtn);
        assertTrue(app.follow());
        files = findList(app.current.getWindow().getDecorView());
        // essay.docx, the oldest of the three files, is at position 2.
        assertTrue(String.valueOf(files.getItemAtPosition(2)).contains("essay.docx"));
        files.performItemClick(null, 2, 2);
        app.back();
        app.type(R.id.notesSubmissionET, "Done, see page 12");
        app.click(R.id.assignmentSubmissionBTN);
        assertEquals("Assignment submitted", ShadowToast.getTextOfLatestToast());
        // Submissions are keyed by the student's id, "1" for Asha.
        assertEquals("Done, see page 12", a.submissions.get("1").get("note").getAsString());
        // A successful submission finishes the submission screen.
        assertTrue(app.current.isFinishing());

        // the teacher gives it marks, not more than the assignment's
        switchUser(app, TEACHER, TEACHER_PW);
        openBatch(app, "Evening Maths");
        selectTab(app, "Assignments");
        row(fragment(app, com.cybevan.main.app.Batches.Fragment.AssignmentsFragment.class).getView().findViewById(R.id.assignmentsRV), 0).performClick();
        app.settle();
        assertTrue(app.follow());
        // The teacher gets no submit button, only the list of submissions.
        assertTrue(app.find(R.id.showSubmissionViewBtn).getVisibility() != View.VISIBLE);
        View submitted = row(app.current.findViewById(R.id.assignmentSubmissionListRV), 0);
        assertTrue(texts(submitted).contains(app.current.getString(R.string.submitted)));
        submitted.findViewById(R.id.item_holder).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof com.cybevan.main.app.Batches.Activity.ShowStudentAssigmentActivity);
        // the handed-in document goes to a viewer app as a content URI it may read
        app.click(R.id.attachmentsTV);
        assertTrue(app.follow());
        assertTrue(app.current instanceof com.cybevan.main.app.Batches.Activity.FileOpenActivity);
        android.content.Intent viewer = org.robolectric.Shadows.shadowOf(app.current).getNextStartedActivity();
        assertEquals("content", viewer.getData().getScheme());
        assertTrue((viewer.getFlags() & android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        app.back();
        // 12 is more than the assignment's 10 marks, so it is refused with an error on the field.
        app.type(R.id.assignmentMarksET, "12");
        app.click(R.id.submitBTN);
        assertEquals("Invalid Assignment Marks", String.valueOf(((TextView) app.find(R.id.assignmentMarksET)).getError()));
        app.type(R.id.assignmentMarksET, "8");
        app.click(R.id.submitBTN);
        assertEquals("8", a.submissions.get("1").get("assignment_marks").getAsString());
        // Marking sets assignment_status to "1" next to the marks.
        assertEquals("1", a.submissions.get("1").get("assignment_status").getAsString());
    }

    /**
     * Depth-first search: the view itself is checked first, then each child in order, and the
     * first ListView found is returned. Returns null when there is none, which tapPopupItem uses
     * to skip windows without a list.
     */
    static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    static boolean shadowOfPermissionAsked(AppDriver app) {
        // True once the current activity has made any permission request. It says nothing about
        // whether permissions are still missing, so callers just grant.
        return org.robolectric.Shadows.shadowOf(app.current).getLastRequestedPermission() != null;
    }

    @Test
    public void teacherAnnouncesWithAVoiceMemoAndTheStudentOpensIt() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        createBatch(app, "Evening Maths", "em0150", null, null, true);
        openBatch(app, "Evening Maths");
        selectTab(app, "Announcements");
        View page = fragment(app, com.cybevan.main.app.Batches.Fragment.AnnounceFragment.class).getView();
        page.findViewById(R.id.fabBtn).performClick();
        app.settle();
        app.type(R.id.announcementET, "Hi");
        app.click(R.id.sendBtn);
        // Four characters are below the five-character minimum, so sending is refused with a
        // toast.
        assertEquals("Enter min 5 character announcement.", ShadowToast.getTextOfLatestToast());
        // a voice memo: the host's recorder writes nothing, so the test puts in what the microphone would have
        app.click(R.id.audioTV);
        app.click(R.id.recordAudio);
        app.click(R.id.stopRecord);
        // Recording must have left exactly one file in .android_attachment under external storage.
        java.io.File[] recorded = new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".android_attachment").listFiles();
        assertEquals(1, recorded.length);
        try {
            // "ID3 memo" is 8 bytes, the length the student's downloaded memo is checked against
            // at the end.
            java.nio.file.Files.write(recorded[0].toPath(), "ID3 memo".getBytes());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        app.click(R.id.attachAudioBtn);
        app.type(R.id.announcementET, "Bring your lab coats on Monday");
        ((android.widget.CheckBox) app.find(R.id.pushCB)).setChecked(true);
        app.click(R.id.sendBtn);
        assertEquals("Make announcement successfully", ShadowToast.getTextOfLatestToast());
        List<com.google.gson.JsonObject> saved = app.backend().area(BatchRoutes.class).announcements;
        assertEquals(1, saved.size());
        // submitted_by holds the teacher's name, taken from the signed-in account.
        assertEquals("Ravi Kumar", saved.get(0).get("submitted_by").getAsString());
        assertTrue(texts(row(page.findViewById(R.id.announceRV), 0)).contains("Bring your lab coats on Monday"));
        // a date picked on the assignments leaves the announcements' search alone: an edited query searches them all
        selectTab(app, "Assignments");
        app.click(R.id.assignmentsDateFilterIV);
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        selectTab(app, "Announcements");
        android.widget.SearchView search = page.findViewById(R.id.searchView);
        for (String query : new String[]{"Geometry", "lab coats"}) {
            search.setQuery(query, false);
            // Settles until "Geometry" lists 0 announcements and "lab coats" lists 1; only the
            // final count of 1 is asserted.
            for (int i = 0; i < 20 && ((RecyclerView) page.findViewById(R.id.announceRV)).getAdapter().getItemCount() != (query.startsWith("lab") ? 1 : 0); i++) app.settle();
        }
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.announceRV)).getAdapter().getItemCount());

        switchUser(app, STUDENT, STUDENT_PW);
        openBatch(app, "Evening Maths");
        selectTab(app, "Announcements");
        page = fragment(app, com.cybevan.main.app.Batches.Fragment.AnnounceFragment.class).getView();
        // A student does not get the announce button.
        assertTrue(page.findViewById(R.id.fabBtn).getVisibility() != View.VISIBLE);
        row(page.findViewById(R.id.announceRV), 0).findViewById(R.id.rootLayout).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof com.cybevan.main.app.Batches.Activity.AnnounceDetailActivity);
        assertTrue(app.visibleTexts().contains("Bring your lab coats on Monday"));
        // The detail screen shows the author with the "Submitted By : " prefix.
        assertTrue(app.visibleTexts().contains("Submitted By : Ravi Kumar"));
        java.io.File[] memo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".android_attachment").listFiles();
        // The memo is fetched after the detail opens, so up to 50 settles are tried until the
        // first file in the folder is non-empty.
        for (int i = 0; i < 50 && (memo == null || memo.length == 0 || memo[0].length() == 0); i++) {
            app.settle();
            memo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".android_attachment").listFiles();
        }
        // 8 bytes equals the "ID3 memo" content written on the teacher's side.
        assertEquals(8, memo[0].length());
    }

    @Test
    public void adminAddsFacultyByHandWhoSeesHerBatchOnlyAndMarksAttendanceOnceAllowed() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        BatchRoutes.Batch b = createBatch(app, "Evening Maths", "em0150", null, null, true);
        createBatch(app, "Weekend Chemistry", "wc0120", null, null, false);
        openBatch(app, "Evening Maths");
        // The settings button is only reached as the batch's admin; it opens BatchSettingActivity.
        app.click(R.id.toolbarSetting);
        assertTrue(app.follow());
        assertTrue(app.current instanceof com.cybevan.main.app.Batches.Activity.BatchSettingActivity);
        app.click(R.id.addFacultyBtn);
        assertTrue(app.follow());
        if (shadowOfPermissionAsked(app)) app.grantPermissions();
        selectTab(app, "Manually");
        View manual = fragment(app, com.cybevan.main.app.Batches.Fragment.ManauallyAddFacultyFragment.class).getView();
        // Add with an empty name sets the required-field error on nameET.
        manual.findViewById(R.id.addStudentsBtn).performClick();
        app.settle();
        assertEquals("This field is required", String.valueOf(((TextView) manual.findViewById(R.id.nameET)).getError()));
        ((TextView) manual.findViewById(R.id.nameET)).setText("Neha Joshi");
        ((TextView) manual.findViewById(R.id.mobileET)).setText("9800011122");
        manual.findViewById(R.id.addStudentsBtn).performClick();
        app.settle();
        Store.User neha = null;
        for (Store.User u : app.backend().store.users.values()) if ("9800011122".equals(u.mobile)) neha = u;
        // The new user is stored with is_expert "1" and is added to the batch's faculty.
        assertEquals("1", neha.is_expert);
        assertTrue(b.faculty.contains(neha.id));
        assertEquals("Added successfully", ShadowToast.getTextOfLatestToast());
        app.back();
        app.back();
        assertTrue(app.current instanceof BatchDetailActivity);
        selectTab(app, "Faculties");
        RecyclerView faculty = fragment(app, com.cybevan.main.app.Batches.Fragment.FacultyListFragment.class).getView().findViewById(R.id.facultyListRV);
        // Row 1 is the new faculty member, Neha; row 0 is another entry listed before her. Her
        // name is the first text in her row.
        View nehaRow = row(faculty, 1);
        assertEquals("Neha Joshi", texts(nehaRow).get(0));
        // An added faculty member can be removed but has nothing to accept.
        assertEquals(View.VISIBLE, nehaRow.findViewById(R.id.removeTV).getVisibility());
        assertTrue(nehaRow.findViewById(R.id.acceptTV).getVisibility() != View.VISIBLE);

        // Neha sets her password with the OTP sent to her phone and signs in: only her batch, no add buttons
        app.signOut();
        // Neha has no password yet, so she sets one through forgot password.
        app.openSignIn();
        app.click(R.id.forgotPasswordTV);
        assertTrue(app.follow());
        app.type(R.id.mobileTV, "9800011122");
        app.click(R.id.submitBtn);
        assertTrue(app.follow());
        // The one-time code is read from the backend's LoginRoutes, keyed by Neha's user id.
        app.type(R.id.pin_hidden_edittext, app.backend().area(standin.LoginRoutes.class).otps.get(neha.id));
        app.click(R.id.verifyBtn);
        assertTrue(app.follow());
        app.type(R.id.newpasswordET, "neha@1234");
        app.type(R.id.retrypasswordET, "neha@1234");
        app.click(R.id.submitBtn);
        // After the reset she signs in with the new password.
        app.signInToMain("9800011122", "neha@1234");
        app.click(R.id.batchesLL);
        List<String> shown = app.visibleTexts();
        assertTrue(shown.contains("Evening Maths"));
        assertFalse(shown.contains("Weekend Chemistry"));
        // Faculty see neither the create nor the join button, and only the batch they were added
        // to is listed.
        assertTrue(app.find(R.id.addBatchBTN).getVisibility() != View.VISIBLE);
        assertTrue(app.find(R.id.addBatchStudentBTN).getVisibility() != View.VISIBLE);
        openTodaysAttendance(app);
        // Without the batch's attendance permission, marking attendance is refused with this
        // toast.
        assertEquals("You have no permission to mark Attendance.", ShadowToast.getTextOfLatestToast());

        // the admin allows the batch's faculty attendance; then Neha marks it
        switchUser(app, TEACHER, TEACHER_PW);
        openBatch(app, "Evening Maths");
        app.click(R.id.toolbarSetting);
        assertTrue(app.follow());
        ((android.widget.CompoundButton) app.find(R.id.attendanceSW)).setChecked(true);
        app.settle();
        assertEquals("1", b.permissions.get("is_attendance"));
        assertEquals("1", SharedPreference.getInstance().getBatchDetailData().getIsAttendance());
        switchUser(app, "9800011122", "neha@1234");
        openTodaysAttendance(app);
        ((android.widget.RadioButton) app.find(R.id.manuallyRB)).setChecked(true);
        app.click(R.id.doneBTN);
        assertTrue(b.attendance.containsKey(new SimpleDateFormat("dd-MM-yyyy").format(new Date())));
    }

    /** From the main screen: Evening Maths, its Attendance tab, today, then Mark attendance. */
    static void openTodaysAttendance(AppDriver app) {
        openBatch(app, "Evening Maths");
        // The Attendance tab must be offered to the signed-in user; faculty get it, students do
        // not.
        assertTrue(tabTitles(app).contains("Attendance"));
        selectTab(app, "Attendance");
        View attendance = fragment(app, com.cybevan.main.app.Batches.Fragment.AttendanceFragment.class).getView();
        RecyclerView days = attendance.findViewById(R.id.calendarView);
        // The last day in the list is today, since createBatch starts the batch today.
        row(days, days.getAdapter().getItemCount() - 1).performClick();
        app.settle();
        attendance.findViewById(R.id.markAttendanceBtn).performClick();
        app.settle();
    }

    @Test
    public void batchGroupChatKeepsTheSentMessage() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        createBatch(app, "Evening Maths", "em0150", null, null, false);
        openBatch(app, "Evening Maths");
        app.click(R.id.chatBtn);
        app.type(R.id.et_message, "Is there class on Friday?");
        app.click(R.id.iv_send);
        RecyclerView chat = (RecyclerView) app.find(R.id.chatRV);
        // The new batch's chat holds exactly the one sent message, and the input is cleared after
        // sending.
        assertEquals(1, chat.getAdapter().getItemCount());
        assertTrue(texts(row(chat, 0)).contains("Is there class on Friday?"));
        assertEquals("", String.valueOf(((TextView) app.find(R.id.et_message)).getText()));

        // a name with a dot has its own chat too
        org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
        app.settle();
        app.back();
        // A batch whose name contains a dot gets its own chat, holding only its own one message.
        createBatch(app, "Std. 10 Maths", "sm0150", null, null, false);
        openBatch(app, "Std. 10 Maths");
        app.click(R.id.chatBtn);
        app.type(R.id.et_message, "Test on Monday");
        app.click(R.id.iv_send);
        chat = (RecyclerView) app.find(R.id.chatRV);
        assertEquals(1, chat.getAdapter().getItemCount());
        assertTrue(texts(row(chat, 0)).contains("Test on Monday"));
    }

    /** Opens the batch row's "more" menu and taps the item with this title. */
    static void batchMenu(AppDriver app, String batch, String item) {
        // The row is found by its exact batch name, then its more button opens the popup menu.
        batchRow(app, batch).findViewById(R.id.moreBtn).performClick();
        app.settle();
        tapPopupItem(app, item);
    }

    /** Taps the item with this title in the popup menu list just shown. */
    static void tapPopupItem(AppDriver app, String item) {
        // Lists every view added to the window manager, which Robolectric records. The scan runs
        // from the newest window back, so the popup just shown is searched before older windows.
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.current.getWindowManager())).getViews();
        for (int w = windows.size() - 1; w >= 0; w--) {
            android.widget.ListView popup = findList(windows.get(w));
            if (popup == null) continue;
            for (int p = 0; p < popup.getAdapter().getCount(); p++) {
                // Each menu entry is matched on String.valueOf of its adapter item, compared with
                // item; the first match is clicked.
                if (item.equals(String.valueOf(popup.getAdapter().getItem(p)))) {
                    // The item view is built fresh with getView and passed along with position and
                    // id both set to p.
                    popup.performItemClick(popup.getAdapter().getView(p, null, popup), p, p);
                    app.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    @Test
    public void adminEditsStudentProfile() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        createBatch(app, "Evening Maths", "em0150", null, null, true);
        openFirstStudentProfile(app);
        assertTrue(app.current instanceof com.cybevan.main.app.Batches.Activity.StudentProfileActivity);
        fragment(app, com.cybevan.main.app.Batches.Fragment.StudentProfileFragment.class).getView().findViewById(R.id.toolbarMenuBtn).performClick();
        app.settle();
        tapPopupItem(app, "Edit");
        // An empty name is refused with a toast, and nothing is saved.
        app.type(R.id.profileName, "");
        app.click(R.id.btnUpdate);
        assertEquals("Name and mobile are required", ShadowToast.getTextOfLatestToast());
        app.type(R.id.profileName, "Asha V. Verma");
        // The parent's mobile is saved in the user's extra map under parent_mobile.
        app.type(R.id.parentMobileET, "9822200011");
        app.click(R.id.btnUpdate);
        assertEquals("Updated Successfully.", ShadowToast.getTextOfLatestToast());
        Store.User asha = app.backend().store.users.get("1");
        assertEquals("Asha V. Verma", asha.name);
        assertEquals("9822200011", asha.extra.get("parent_mobile"));
        // Back to the batch's detail screen; the Students list must show the new name.
        app.back();
        RecyclerView students = fragment(app, com.cybevan.main.app.Batches.Fragment.StudentsFragment.class).getView().findViewById(R.id.studentRV);
        assertTrue(texts(row(students, 0)).contains("Asha V. Verma"));
    }

    @Test
    public void adminDuplicatesEditsThenDeletesBatchFromItsMenu() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        // Medical and AIIMS are stored as category "2" and course "22", as the checks below show.
        BatchRoutes.Batch b = createBatch(app, "Evening Maths", "em0150", "Medical", "AIIMS", false);

        // the copy keeps the category, course and timings, with a new code
        app.click(R.id.batchesLL);
        batchMenu(app, "Evening Maths", "Duplicate");
        assertTrue(app.follow());
        // A duplicated batch starts with an empty code but keeps the category and course.
        assertEquals("", String.valueOf(((TextView) app.find(R.id.batchCode)).getText()));
        assertEquals("Medical", String.valueOf(((android.widget.Spinner) app.find(R.id.categorySp)).getSelectedItem()));
        assertEquals("AIIMS", String.valueOf(((android.widget.Spinner) app.find(R.id.courseSp)).getSelectedItem()));
        app.type(R.id.batchName, "Evening Maths Copy");
        app.type(R.id.batchCode, "em0151");
        app.click(R.id.btnNext);
        assertTrue(app.follow());
        // The copy's timings screen already holds the original's one timing.
        assertEquals(1, ((RecyclerView) app.find(R.id.timingRV)).getAdapter().getItemCount());
        app.click(R.id.updateBtn);
        assertEquals("Batch created", ShadowToast.getTextOfLatestToast());
        app.back();
        BatchRoutes.Batch copy = null;
        for (BatchRoutes.Batch x : app.backend().area(BatchRoutes.class).batches.values()) if (x.code.equals("em0151")) copy = x;
        assertEquals(List.of("Evening Maths Copy", "2", "22"), List.of(copy.name, copy.categoryId, copy.courseId));
        assertEquals("09:00 AM", copy.timings.get(0).get("batch_from").getAsString());

        // The original still matches "Evening Maths" exactly; the copy's row reads "Evening Maths
        // Copy".
        batchMenu(app, "Evening Maths", "Edit");
        assertTrue(app.follow());
        assertEquals("Evening Maths", String.valueOf(((TextView) app.find(R.id.batchName)).getText()));
        app.type(R.id.batchName, "Evening Maths Advanced");
        app.click(R.id.btnNext);
        assertTrue(app.follow());
        app.click(R.id.updateBtn);
        assertEquals("Batch updated", ShadowToast.getTextOfLatestToast());
        app.back();
        // Editing only the name keeps the original's category, course and timing.
        assertEquals(List.of("Evening Maths Advanced", "2", "22"), List.of(b.name, b.categoryId, b.courseId));
        assertEquals("09:00 AM", b.timings.get(0).get("batch_from").getAsString());
        assertTrue(app.visibleTexts().contains("Evening Maths Advanced"));

        batchMenu(app, "Evening Maths Advanced", "Delete");
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertEquals("Batch Deleted Successfully.", ShadowToast.getTextOfLatestToast());
        // Only the copy is left in the backend, and the list's count goes back to "1 Batch".
        assertEquals(List.of(copy), new ArrayList<>(app.backend().area(BatchRoutes.class).batches.values()));
        assertTrue(app.visibleTexts().contains("1 Batch"));
    }

    @Test
    public void courseTabListsTheCoursesOfTheBatchsCourseAndOpensOne() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        createBatch(app, "Evening Maths", "em0150", null, null, false);
        // Medical/AIIMS has no courses, so this batch's Course tab shows the empty message.
        createBatch(app, "Biology Crash", "bc0150", "Medical", "AIIMS", false);
        openBatch(app, "Biology Crash");
        selectTab(app, "Course");
        View page = fragment(app, com.cybevan.main.app.Batches.Fragment.BatchCourseFragment.class).getView();
        assertEquals("No courses in this batch yet", String.valueOf(((TextView) page.findViewById(R.id.noDataTV)).getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.noDataTV).getVisibility());
        // Back returns to the main screen before the second batch is opened.
        app.back();

        // Engineering / JEE Main: the catalogue's one JEE Main course
        openBatch(app, "Evening Maths");
        selectTab(app, "Course");
        // The first RecyclerView under the Course page is taken as the course list.
        RecyclerView courses = findRecycler(fragment(app, com.cybevan.main.app.Batches.Fragment.BatchCourseFragment.class).getView());
        assertEquals(1, courses.getAdapter().getItemCount());
        View course = row(courses, 0);
        assertTrue(texts(course).contains("JEE Main Crash Course"));
        course.findViewById(R.id.ibt_test_tile_RL).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof com.cybevan.main.app.Courses.Activity.CourseActivity);
        // Opening the course stores its id, "501", in SharedPreference under "id".
        assertEquals("501", SharedPreference.getInstance().getString("id"));
    }

    /**
     * Depth-first like findList: the first RecyclerView in tree order, or null when there is none.
     */
    static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void dateFilterOfABatchWithoutAnnouncementsShowsThePickedDay() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        createBatch(app, "Evening Maths", "em0150", null, null, false);
        openBatch(app, "Evening Maths");
        selectTab(app, "Announcements");
        View page = fragment(app, com.cybevan.main.app.Batches.Fragment.AnnounceFragment.class).getView();
        page.findViewById(R.id.datePickerBtn).performClick();
        app.settle();
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertEquals(today(), String.valueOf(((TextView) page.findViewById(R.id.dateTV)).getText()));
    }

    @Test
    public void batchesTabStaysSelectedWhenTheScreenTurns() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        app.click(R.id.batchesLL);
        // Recreates the main screen with the Batches tab chosen; the tab and its toolbar title
        // must be kept.
        turnScreen(app);
        TextView title = app.current.findViewById(R.id.toolbartitleTV);
        assertEquals("Batches", String.valueOf(title.getText()));
        assertEquals(View.VISIBLE, title.getVisibility());
        // back leads to the home tab, not out of the app
        app.back();
        assertFalse(app.current.isFinishing());
        assertNotNull(fragment(app, com.cybevan.main.app.Feeds.Fragment.FeedsFragment.class));
    }

    @Test
    public void teacherAddsAnAppUserToTheBatch() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        // No student is added by hand, so Asha is not a member yet.
        BatchRoutes.Batch b = createBatch(app, "Evening Maths", "em0150", null, null, false);
        openBatch(app, "Evening Maths");
        selectTab(app, "Students");
        fragment(app, com.cybevan.main.app.Batches.Fragment.StudentsFragment.class).getView().findViewById(R.id.addStudentsBtn).performClick();
        app.settle();
        assertTrue(app.follow());
        if (shadowOfPermissionAsked(app)) app.grantPermissions();
        RecyclerView users = fragment(app, com.cybevan.main.app.Batches.Fragment.AppsStudentsFragment.class).getView().findViewById(R.id.appsStudentsRV);
        // The app users list holds one entry, Asha, shown as active.
        assertEquals(1, users.getAdapter().getItemCount());
        View ashaRow = row(users, 0);
        assertTrue(texts(ashaRow).contains("Asha Verma"));
        assertTrue(ashaRow.findViewById(R.id.inactiveTV).getVisibility() != View.VISIBLE);
        // the phone permission, allowed on opening this screen, is turned off again in the system's settings
        org.robolectric.Shadows.shadowOf(app.current.getApplication()).denyPermissions(android.Manifest.permission.CALL_PHONE);
        ashaRow.findViewById(R.id.moreBtn).performClick();
        app.settle();
        tapPopupItem(app, "Call");
        // no call is placed without the permission: it is asked for instead
        assertNull(org.robolectric.Shadows.shadowOf(app.current).getNextStartedActivity());
        assertEquals(List.of(android.Manifest.permission.CALL_PHONE),
                List.of(org.robolectric.Shadows.shadowOf(app.current).getLastRequestedPermission().requestedPermissions));
        ashaRow.findViewById(R.id.moreBtn).performClick();
        app.settle();
        tapPopupItem(app, "Add to contacts");
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
        // Adding the app user stores Asha as a member with status "1".
        assertEquals("1", b.members.get("1"));
    }

    @Test
    public void batchDetailShowsItsTabsWhenStorageAccessIsDenied() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        createBatch(app, "Evening Maths", "em0150", null, null, false);
        app.click(R.id.batchesLL);
        batchRow(app, "Evening Maths").performClick();
        app.settle();
        assertTrue(app.follow());
        // the person taps Deny in the system's dialog
        org.robolectric.shadows.ShadowActivity.PermissionsRequest req = org.robolectric.Shadows.shadowOf(app.current).getLastRequestedPermission();
        // A result of the same length as the request, every entry PERMISSION_DENIED, is handed
        // straight to onRequestPermissionsResult, as when Deny is tapped.
        int[] denied = new int[req.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        app.current.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied);
        app.settle();
        assertEquals("Evening Maths", String.valueOf(((TextView) app.find(R.id.toolbartitleTV)).getText()));
        // Even with storage denied, the screen shows the title and all seven tabs.
        assertEquals(List.of("Overview", "Students", "Faculties", "Attendance", "Assignments", "Announcements", "Course"), tabTitles(app));
    }

    @Test
    public void teacherSwitchesAStudentPresentOnAnEarlierDayAndItIsMarkedForThatDay() {
        AppDriver app = new AppDriver();
        app.signInToMain(TEACHER, TEACHER_PW);
        BatchRoutes.Batch b = createBatch(app, "Evening Maths", "em0150", null, null, true);
        // Yesterday is taken as 24 hours before now.
        Date yesterday = new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
        app.click(R.id.batchesLL);
        batchMenu(app, "Evening Maths", "Edit");
        assertTrue(app.follow());
        // Moving the start date back one day makes the day list one longer, so yesterday sits just
        // before today's last position.
        app.type(R.id.startdate, new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(yesterday));
        app.click(R.id.btnNext);
        assertTrue(app.follow());
        app.click(R.id.updateBtn);
        app.back();
        openBatch(app, "Evening Maths");
        selectTab(app, "Attendance");
        View attendance = fragment(app, com.cybevan.main.app.Batches.Fragment.AttendanceFragment.class).getView();
        RecyclerView days = attendance.findViewById(R.id.calendarView);
        // count - 2 is yesterday and count - 1 is today.
        row(days, days.getAdapter().getItemCount() - 2).performClick();
        app.settle();
        row(attendance.findViewById(R.id.studentRV), 0).findViewById(R.id.swichBtn).performClick();
        app.settle();
        // The switch on yesterday is stored under yesterday's key only, and today has no entry.
        assertEquals(java.util.Set.of("1"), b.attendance.get(new SimpleDateFormat("dd-MM-yyyy").format(yesterday)));
        assertFalse(b.attendance.containsKey(new SimpleDateFormat("dd-MM-yyyy").format(new Date())));
    }
}
