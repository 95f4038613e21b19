package com.cybevan.main.app.Batches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.cybevan.main.app.Batches.Activity.BatchTimingsActivity;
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

    public static final String STUDENT = "9876543210", STUDENT_PW = "asha@123";
    public static final String TEACHER = "9876500001", TEACHER_PW = "ravi@123";

    static String today() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
    }

    /** A batch the institute already runs, with these student user ids as active members. */
    public static BatchRoutes.Batch seedBatch(AppDriver app, String name, String code, String... members) {
        BatchRoutes routes = app.backend().area(BatchRoutes.class);
        BatchRoutes.Batch b = new BatchRoutes.Batch();
        b.id = app.backend().store.nextId();
        b.appId = Store.INSTITUTE_ID;
        b.name = name;
        b.code = code;
        b.startDate = "01 Jan 2026";
        b.created = b.startDate;
        b.categoryId = "1";
        b.courseId = "11";
        for (String m : members) b.members.put(m, "1");
        routes.batches.put(b.id, b);
        return b;
    }

    /** From the main screen: the Batches tab, then the batch's row, to its detail screen. */
    static BatchDetailActivity openBatch(AppDriver app, String name) {
        app.click(R.id.batchesLL);
        app.clickText(name);
        assertTrue(app.follow());
        app.grantPermissions();
        return (BatchDetailActivity) app.current;
    }

    static List<String> tabTitles(AppDriver app) {
        TabLayout tabs = app.current.findViewById(R.id.tabLayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    static void selectTab(AppDriver app, String title) {
        TabLayout tabs = app.current.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no tab " + title + " in " + tabTitles(app));
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(AppDriver app, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + cls.getSimpleName() + " on " + app.describe());
    }

    /** Lays a list out at a phone's size so its rows exist, and returns the row at position. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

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
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.nodataTV).getVisibility());
        app.click(R.id.addBatchBTN);
        assertTrue(app.follow());
        assertTrue(app.current instanceof AddUpdateBatchActivity);

        // Next with no name stays on the form
        app.click(R.id.btnNext);
        assertFalse(app.follow());
        assertEquals("This field is required", String.valueOf(((TextView) app.find(R.id.batchName)).getError()));

        app.type(R.id.batchName, "Morning Physics");
        app.type(R.id.batchCode, "mp0101");
        app.type(R.id.startdate, today());
        app.click(R.id.btnNext);
        assertTrue(app.follow());
        assertTrue(app.current instanceof BatchTimingsActivity);
        app.click(R.id.addTimingBtn);
        app.type(R.id.selectDayTv, today());
        app.type(R.id.startTimeTv, "09:00 AM");
        app.type(R.id.endTimeTv, "10:00 AM");
        app.click(R.id.doneBtn);
        app.click(R.id.updateBtn);
        assertEquals("Batch created", ShadowToast.getTextOfLatestToast());
        app.back();

        BatchRoutes.Batch saved = app.backend().area(BatchRoutes.class).batches.values().iterator().next();
        assertEquals("mp0101", saved.code);
        assertEquals("09:00 AM", saved.timings.get(0).get("batch_from").getAsString());
        assertEquals("Mathematics", saved.timings.get(0).get("subject_name").getAsString());
        List<String> shown = app.visibleTexts();
        assertTrue(shown.toString(), shown.contains("Morning Physics"));
        assertTrue(shown.contains("School-Class 10"));
        assertTrue(shown.contains("1 Batch"));
        // the list is also kept in the app's Room database
        com.cybevan.main.app.Utils.OfflineData.AppsDatabase db = androidx.room.Room.databaseBuilder(app.current.getApplicationContext(),
                com.cybevan.main.app.Utils.OfflineData.AppsDatabase.class, "batchdb").allowMainThreadQueries().build();
        List<com.cybevan.main.app.Batches.Model.BatchListModel> cached = db.batchListModelDao().getAll();
        for (int i = 0; i < 50 && cached.isEmpty(); i++) {
            app.settle();
            cached = db.batchListModelDao().getAll();
        }
        assertEquals("Morning Physics", cached.get(0).getName());
        db.close();

        // the teacher's detail screen has the attendance tab, and the overview lists the timing
        app.clickText("Morning Physics");
        assertTrue(app.follow());
        app.grantPermissions();
        assertEquals(List.of("Overview", "Students", "Faculties", "Attendance", "Assignments", "Announcements", "Course"), tabTitles(app));
        assertEquals(1, SharedPreference.getInstance().getBatchDetailData().getBatchTimeDetail().size());
    }

    @Test
    public void studentSeesOnlyHisBatchesJoinsByCodeAndGetsNoAttendanceTab() {
        AppDriver app = new AppDriver();
        seedBatch(app, "Evening Maths", "em0150", "1");
        BatchRoutes.Batch other = seedBatch(app, "Weekend Chemistry", "wc0120");
        app.signInToMain(STUDENT, STUDENT_PW);
        app.click(R.id.batchesLL);
        List<String> shown = app.visibleTexts();
        assertTrue(shown.toString(), shown.contains("Evening Maths"));
        assertFalse(shown.contains("Weekend Chemistry"));
        assertEquals(View.VISIBLE, app.find(R.id.addBatchStudentBTN).getVisibility());
        assertTrue(app.find(R.id.addBatchBTN).getVisibility() != View.VISIBLE);

        // a wrong code is refused, the right one asks to join
        app.click(R.id.addBatchStudentBTN);
        app.type(R.id.batchCodeET, "zz0000");
        app.click(R.id.btn_add);
        assertEquals("Invalid batch code", ShadowToast.getTextOfLatestToast());
        app.click(R.id.addBatchStudentBTN);
        app.type(R.id.batchCodeET, "wc0120");
        app.click(R.id.btn_add);
        assertEquals("Request sent to join Weekend Chemistry", ShadowToast.getTextOfLatestToast());
        assertTrue(other.requests.contains("1"));

        app.clickText("Evening Maths");
        assertTrue(app.follow());
        app.grantPermissions();
        assertEquals(List.of("Overview", "Students", "Faculties", "Assignments", "Announcements", "Course"), tabTitles(app));
        assertTrue(app.current.findViewById(R.id.toolbarSetting).getVisibility() != View.VISIBLE);
    }

    @Test
    public void teacherAcceptsJoinRequestAndTheStudentJoins() {
        AppDriver app = new AppDriver();
        BatchRoutes.Batch b = seedBatch(app, "Evening Maths", "em0150");
        b.requests.add("1");
        app.signInToMain(TEACHER, TEACHER_PW);
        openBatch(app, "Evening Maths");
        assertTrue(app.visibleTexts().contains("1 New Requests"));
        app.click(R.id.newRequestBtn);
        assertTrue(app.follow());
        assertTrue(app.current instanceof SeeJoinRequestActivity);
        View request = row(app.current.findViewById(R.id.joinRequestRV), 0);
        assertTrue(texts(request).contains("Asha Verma"));
        request.findViewById(R.id.acceptTV).performClick();
        app.settle();
        assertEquals("1", b.members.get("1"));
        assertTrue(b.requests.isEmpty());
        app.back();
        selectTab(app, "Students");
        RecyclerView students = fragment(app, com.cybevan.main.app.Batches.Fragment.StudentsFragment.class).getView().findViewById(R.id.studentRV);
        assertTrue(texts(row(students, 0)).contains("Asha Verma"));
    }

    @Test
    public void teacherAddsStudentByHandThenMarksAttendanceThatReadsBackForTheDay() {
        AppDriver app = new AppDriver();
        BatchRoutes.Batch b = seedBatch(app, "Evening Maths", "em0150", "1");
        app.signInToMain(TEACHER, TEACHER_PW);
        openBatch(app, "Evening Maths");
        selectTab(app, "Students");
        View studentsPage = fragment(app, com.cybevan.main.app.Batches.Fragment.StudentsFragment.class).getView();
        studentsPage.findViewById(R.id.addStudentsBtn).performClick();
        app.settle();
        assertTrue(app.follow());
        try {
            app.grantPermissions();
        } catch (IllegalStateException notAsked) {
            // no permission prompt
        }
        selectTab(app, "Manually");
        View manual = fragment(app, com.cybevan.main.app.Batches.Fragment.ManauallyAddStudentFragment.class).getView();
        ((TextView) manual.findViewById(R.id.nameET)).setText("Kiran Rao");
        ((TextView) manual.findViewById(R.id.mobileET)).setText("98123");
        manual.findViewById(R.id.addStudentsBtn).performClick();
        app.settle();
        assertEquals("Please enter a valid 10-digit mobile number", String.valueOf(((TextView) manual.findViewById(R.id.mobileET)).getError()));
        assertEquals(1, b.members.size());
        ((TextView) manual.findViewById(R.id.mobileET)).setText("9812345678");
        manual.findViewById(R.id.addStudentsBtn).performClick();
        app.settle();
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
        app.back();
        assertTrue(app.current instanceof BatchDetailActivity);
        studentsPage = fragment(app, com.cybevan.main.app.Batches.Fragment.StudentsFragment.class).getView();
        assertEquals("2 Students", String.valueOf(((TextView) studentsPage.findViewById(R.id.studentCountTV)).getText()));
        String kiran = null;
        for (Store.User u : app.backend().store.users.values()) if ("9812345678".equals(u.mobile)) kiran = u.id;
        assertEquals("1", b.members.get(kiran));

        // attendance: pick today, switch the first student present; picking the day again reads it back
        selectTab(app, "Attendance");
        View attendance = fragment(app, com.cybevan.main.app.Batches.Fragment.AttendanceFragment.class).getView();
        RecyclerView days = attendance.findViewById(R.id.calendarView);
        row(days, days.getAdapter().getItemCount() - 1).performClick();
        app.settle();
        RecyclerView attendees = attendance.findViewById(R.id.studentRV);
        assertEquals(2, attendees.getAdapter().getItemCount());
        View first = row(attendees, 0);
        assertFalse(((android.widget.CompoundButton) first.findViewById(R.id.swichBtn)).isChecked());
        first.findViewById(R.id.swichBtn).performClick();
        app.settle();
        String day = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(java.util.Set.of("1"), b.attendance.get(day));
        row(days, days.getAdapter().getItemCount() - 1).performClick();
        app.settle();
        assertTrue(((android.widget.CompoundButton) row(attendees, 0).findViewById(R.id.swichBtn)).isChecked());
        assertFalse(((android.widget.CompoundButton) row(attendees, 1).findViewById(R.id.swichBtn)).isChecked());

        // by QR: the scanner hands the student's code in and that student is marked too
        attendance.findViewById(R.id.markAttendanceBtn).performClick();
        app.settle();
        ((android.widget.RadioButton) app.find(R.id.qrRB)).setChecked(true);
        app.click(R.id.doneBTN);
        assertTrue(app.follow());
        assertTrue(app.current instanceof com.cybevan.main.app.Batches.Activity.ScanQRCodeActivity);
        app.type(R.id.scanQrCodeET, kiran);
        app.click(R.id.scanQrDoneBtn);
        app.back();
        assertEquals(java.util.Set.of("1", kiran), b.attendance.get(day));
    }

    @Test
    public void teacherGivesAssignmentWithPdfToTheBatchAndItIsListed() throws Exception {
        AppDriver app = new AppDriver();
        BatchRoutes.Batch b = seedBatch(app, "Evening Maths", "em0150", "1");
        java.io.File pdf = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "algebra.pdf");
        pdf.getParentFile().mkdirs();
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4 algebra".getBytes());
        app.signInToMain(TEACHER, TEACHER_PW);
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
        assertEquals("Asha Verma", String.valueOf(((TextView) app.find(R.id.addStudentsBtn)).getText()));

        // a PDF from the device's storage, uploaded at once
        app.click(R.id.addDocumentBtn);
        assertTrue(app.follow());
        if (shadowOfPermissionAsked(app)) app.grantPermissions();
        android.widget.ListView files = findList(app.current.getWindow().getDecorView());
        assertTrue(String.valueOf(files.getItemAtPosition(0)).contains("algebra.pdf"));
        files.performItemClick(null, 0, 0);
        app.back();

        app.type(R.id.batchNameET, "Linear Equations");
        app.type(R.id.assignmentMarksET, "20");
        app.type(R.id.selectDateBtn, today());
        app.click(R.id.doneBtn);
        assertEquals("Notes can't be empty", String.valueOf(((TextView) app.find(R.id.notesET)).getError()));
        assertTrue(app.backend().area(BatchRoutes.class).assignments.isEmpty());
        app.type(R.id.notesET, "Solve exercise 4.2");
        app.click(R.id.doneBtn);
        app.back();

        BatchRoutes.Assignment a = app.backend().area(BatchRoutes.class).assignments.values().iterator().next();
        assertEquals(List.of("1"), a.students);
        assertTrue(a.attachment, a.attachment.contains("algebra.pdf"));
        String path = java.net.URI.create(a.attachment.split(",")[0]).getPath();
        assertEquals("%PDF-1.4 algebra", new String(app.backend().files.get(path)));
        RecyclerView list = fragment(app, com.cybevan.main.app.Batches.Fragment.AssignmentsFragment.class).getView().findViewById(R.id.assignmentsRV);
        assertTrue(texts(row(list, 0)).contains("Linear Equations"));
    }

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
        return org.robolectric.Shadows.shadowOf(app.current).getLastRequestedPermission() != null;
    }

    /** The teacher's assignment "Fractions" in batch b, due today, for the student. */
    static BatchRoutes.Assignment seedAssignment(AppDriver app, BatchRoutes.Batch b) {
        BatchRoutes.Assignment a = new BatchRoutes.Assignment();
        a.id = app.backend().store.nextId();
        a.batchId = b.id;
        a.userId = "2";
        a.topic = "Fractions";
        a.marks = "10";
        a.description = "Exercise 3.1";
        a.submissionOn = today();
        a.attachment = "";
        a.created = today();
        a.students.add("1");
        app.backend().area(BatchRoutes.class).assignments.put(a.id, a);
        return a;
    }

    @Test
    public void studentSubmitsAssignmentNote() {
        AppDriver app = new AppDriver();
        BatchRoutes.Batch b = seedBatch(app, "Evening Maths", "em0150", "1");
        BatchRoutes.Assignment a = seedAssignment(app, b);
        app.signInToMain(STUDENT, STUDENT_PW);
        openBatch(app, "Evening Maths");
        selectTab(app, "Assignments");
        View page = fragment(app, com.cybevan.main.app.Batches.Fragment.AssignmentsFragment.class).getView();
        assertTrue(page.findViewById(R.id.addAssignmentFAB).getVisibility() != View.VISIBLE);
        row(page.findViewById(R.id.assignmentsRV), 0).performClick();
        app.settle();
        assertTrue(app.follow());
        assertEquals(app.current.getString(R.string.submit_assignment), String.valueOf(((TextView) app.find(R.id.showSubmissionViewBtn)).getText()));
        app.click(R.id.showSubmissionViewBtn);
        app.click(R.id.assignmentSubmissionBTN);
        assertTrue(a.submissions.isEmpty());
        app.type(R.id.notesSubmissionET, "Done, see page 12");
        app.click(R.id.assignmentSubmissionBTN);
        assertEquals("Assignment submitted", ShadowToast.getTextOfLatestToast());
        assertEquals("Done, see page 12", a.submissions.get("1").get("note").getAsString());
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void teacherAnnouncesToTheBatchAndDeletesIt() {
        AppDriver app = new AppDriver();
        seedBatch(app, "Evening Maths", "em0150", "1");
        app.signInToMain(TEACHER, TEACHER_PW);
        openBatch(app, "Evening Maths");
        selectTab(app, "Announcements");
        View page = fragment(app, com.cybevan.main.app.Batches.Fragment.AnnounceFragment.class).getView();
        page.findViewById(R.id.fabBtn).performClick();
        app.settle();
        app.type(R.id.announcementET, "Hi");
        app.click(R.id.sendBtn);
        assertEquals("Enter min 5 character announcement.", ShadowToast.getTextOfLatestToast());
        app.type(R.id.announcementET, "Class moved to 5 PM tomorrow");
        ((android.widget.CheckBox) app.find(R.id.pushCB)).setChecked(true);
        app.click(R.id.sendBtn);
        assertEquals("Make announcement successfully", ShadowToast.getTextOfLatestToast());
        List<com.google.gson.JsonObject> saved = app.backend().area(BatchRoutes.class).announcements;
        assertEquals(1, saved.size());
        assertEquals("Ravi Kumar", saved.get(0).get("submitted_by").getAsString());
        RecyclerView list = page.findViewById(R.id.announceRV);
        assertTrue(texts(row(list, 0)).contains("Class moved to 5 PM tomorrow"));
    }

    @Test
    public void adminSetsFacultyPermissionAndAddsFacultyByHand() {
        AppDriver app = new AppDriver();
        BatchRoutes.Batch b = seedBatch(app, "Evening Maths", "em0150", "1");
        app.signInToMain(TEACHER, TEACHER_PW);
        openBatch(app, "Evening Maths");
        app.click(R.id.toolbarSetting);
        assertTrue(app.follow());
        assertTrue(app.current instanceof com.cybevan.main.app.Batches.Activity.BatchSettingActivity);
        ((android.widget.CompoundButton) app.find(R.id.attendanceSW)).setChecked(true);
        app.settle();
        assertEquals("1", b.permissions.get("is_attendance"));
        assertEquals("1", SharedPreference.getInstance().getBatchDetailData().getIsAttendance());

        app.click(R.id.addFacultyBtn);
        assertTrue(app.follow());
        app.grantPermissions();
        selectTab(app, "Manually");
        View manual = fragment(app, com.cybevan.main.app.Batches.Fragment.ManauallyAddFacultyFragment.class).getView();
        manual.findViewById(R.id.addStudentsBtn).performClick();
        app.settle();
        assertEquals("This field is required", String.valueOf(((TextView) manual.findViewById(R.id.nameET)).getError()));
        ((TextView) manual.findViewById(R.id.nameET)).setText("Neha Joshi");
        ((TextView) manual.findViewById(R.id.mobileET)).setText("9800011122");
        manual.findViewById(R.id.addStudentsBtn).performClick();
        app.settle();
        Store.User neha = null;
        for (Store.User u : app.backend().store.users.values()) if ("9800011122".equals(u.mobile)) neha = u;
        assertEquals("1", neha.is_expert);
        assertTrue(b.faculty.contains(neha.id));
        assertEquals("Added successfully", ShadowToast.getTextOfLatestToast());
        app.back();
        app.back();
        assertTrue(app.current instanceof BatchDetailActivity);
        selectTab(app, "Faculties");
        RecyclerView faculty = fragment(app, com.cybevan.main.app.Batches.Fragment.FacultyListFragment.class).getView().findViewById(R.id.facultyListRV);
        assertTrue(texts(row(faculty, 0)).contains("Neha Joshi"));
    }

    @Test
    public void facultyMemberSeesHerBatchesOnlyAndMarksAttendanceOnlyWithPermission() {
        AppDriver app = new AppDriver();
        Store.User neha = new Store.User();
        neha.id = "3";
        neha.name = "Neha Joshi";
        neha.email = "neha@academy.invalid";
        neha.mobile = "9800011122";
        neha.password = "neha@123";
        neha.is_expert = "1";
        app.backend().store.users.put(neha.id, neha);
        BatchRoutes.Batch hers = seedBatch(app, "Evening Maths", "em0150", "1");
        hers.faculty.add("3");
        seedBatch(app, "Weekend Chemistry", "wc0120", "1");
        app.signInToMain("9800011122", "neha@123");
        app.click(R.id.batchesLL);
        List<String> shown = app.visibleTexts();
        assertTrue(shown.contains("Evening Maths"));
        assertFalse(shown.contains("Weekend Chemistry"));
        assertTrue(app.find(R.id.addBatchBTN).getVisibility() != View.VISIBLE);
        assertTrue(app.find(R.id.addBatchStudentBTN).getVisibility() != View.VISIBLE);

        app.clickText("Evening Maths");
        assertTrue(app.follow());
        app.grantPermissions();
        assertTrue(tabTitles(app).contains("Attendance"));
        selectTab(app, "Attendance");
        View attendance = fragment(app, com.cybevan.main.app.Batches.Fragment.AttendanceFragment.class).getView();
        RecyclerView days = attendance.findViewById(R.id.calendarView);
        row(days, days.getAdapter().getItemCount() - 1).performClick();
        app.settle();
        attendance.findViewById(R.id.markAttendanceBtn).performClick();
        app.settle();
        assertEquals("You have no permission to mark Attendance.", ShadowToast.getTextOfLatestToast());

        hers.permissions.put("is_attendance", "1");
        app.back();
        app.clickText("Evening Maths");
        assertTrue(app.follow());
        app.grantPermissions();
        selectTab(app, "Attendance");
        attendance = fragment(app, com.cybevan.main.app.Batches.Fragment.AttendanceFragment.class).getView();
        days = attendance.findViewById(R.id.calendarView);
        row(days, days.getAdapter().getItemCount() - 1).performClick();
        app.settle();
        attendance.findViewById(R.id.markAttendanceBtn).performClick();
        app.settle();
        ((android.widget.RadioButton) app.find(R.id.manuallyRB)).setChecked(true);
        app.click(R.id.doneBTN);
        String day = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertTrue(hers.attendance.containsKey(day));
    }

    @Test
    public void batchGroupChatKeepsTheSentMessage() {
        AppDriver app = new AppDriver();
        seedBatch(app, "Evening Maths", "em0150", "1");
        app.signInToMain(STUDENT, STUDENT_PW);
        openBatch(app, "Evening Maths");
        app.click(R.id.chatBtn);
        app.type(R.id.et_message, "Is there class on Friday?");
        app.click(R.id.iv_send);
        RecyclerView chat = (RecyclerView) app.find(R.id.chatRV);
        assertEquals(1, chat.getAdapter().getItemCount());
        assertTrue(texts(row(chat, 0)).contains("Is there class on Friday?"));
        assertEquals("", String.valueOf(((TextView) app.find(R.id.et_message)).getText()));
    }

    /** Opens the batch row's "more" menu and taps the item with this title. */
    static void batchMenu(AppDriver app, String batch, String item) {
        RecyclerView list = fragment(app, BatchesRootFragment.class).getView().findViewById(R.id.batchListRV);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (!texts(r).contains(batch)) continue;
            r.findViewById(R.id.moreBtn).performClick();
            app.settle();
            tapPopupItem(app, item);
            return;
        }
        throw new AssertionError("no batch " + batch);
    }

    /** Taps the item with this title in the popup menu list just shown. */
    static void tapPopupItem(AppDriver app, String item) {
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.current.getWindowManager())).getViews();
        for (int w = windows.size() - 1; w >= 0; w--) {
            android.widget.ListView popup = findList(windows.get(w));
            if (popup == null) continue;
            for (int p = 0; p < popup.getAdapter().getCount(); p++) {
                if (item.equals(String.valueOf(popup.getAdapter().getItem(p)))) {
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
        seedBatch(app, "Evening Maths", "em0150", "1");
        app.signInToMain(TEACHER, TEACHER_PW);
        openBatch(app, "Evening Maths");
        selectTab(app, "Students");
        RecyclerView students = fragment(app, com.cybevan.main.app.Batches.Fragment.StudentsFragment.class).getView().findViewById(R.id.studentRV);
        row(students, 0).findViewById(R.id.rootLayout).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof com.cybevan.main.app.Batches.Activity.StudentProfileActivity);
        fragment(app, com.cybevan.main.app.Batches.Fragment.StudentProfileFragment.class).getView().findViewById(R.id.toolbarMenuBtn).performClick();
        app.settle();
        tapPopupItem(app, "Edit");
        app.type(R.id.profileName, "");
        app.click(R.id.btnUpdate);
        assertEquals("Name and mobile are required", ShadowToast.getTextOfLatestToast());
        app.type(R.id.profileName, "Asha V. Verma");
        app.type(R.id.parentMobileET, "9822200011");
        app.click(R.id.btnUpdate);
        assertEquals("Updated Successfully.", ShadowToast.getTextOfLatestToast());
        Store.User asha = app.backend().store.users.get("1");
        assertEquals("Asha V. Verma", asha.name);
        assertEquals("9822200011", asha.extra.get("parent_mobile"));
        app.back();
        students = fragment(app, com.cybevan.main.app.Batches.Fragment.StudentsFragment.class).getView().findViewById(R.id.studentRV);
        assertTrue(texts(row(students, 0)).contains("Asha V. Verma"));
    }

    @Test
    public void adminEditsThenDeletesBatchFromItsMenu() {
        AppDriver app = new AppDriver();
        BatchRoutes.Batch b = seedBatch(app, "Evening Maths", "em0150", "1");
        com.google.gson.JsonObject t = new com.google.gson.JsonObject();
        t.addProperty("batch_from", "05:00 PM");
        t.addProperty("batch_to", "06:00 PM");
        t.addProperty("subject_id", "111");
        t.addProperty("batch_date", today());
        t.addProperty("subject_name", "Mathematics");
        b.timings.add(t);
        app.signInToMain(TEACHER, TEACHER_PW);
        app.click(R.id.batchesLL);
        batchMenu(app, "Evening Maths", "Edit");
        assertTrue(app.follow());
        assertEquals("Evening Maths", String.valueOf(((TextView) app.find(R.id.batchName)).getText()));
        app.type(R.id.batchName, "Evening Maths Advanced");
        app.click(R.id.btnNext);
        assertTrue(app.follow());
        app.click(R.id.updateBtn);
        assertEquals("Batch updated", ShadowToast.getTextOfLatestToast());
        app.back();
        assertEquals("Evening Maths Advanced", b.name);
        assertEquals("05:00 PM", b.timings.get(0).get("batch_from").getAsString());
        assertTrue(app.visibleTexts().contains("Evening Maths Advanced"));

        batchMenu(app, "Evening Maths Advanced", "Delete");
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertEquals("Batch Deleted Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.backend().area(BatchRoutes.class).batches.isEmpty());
        assertTrue(app.visibleTexts().contains("0 Batch"));
    }

    @Test
    public void teacherMarksAStudentsSubmission() {
        AppDriver app = new AppDriver();
        BatchRoutes.Batch b = seedBatch(app, "Evening Maths", "em0150", "1");
        BatchRoutes.Assignment a = seedAssignment(app, b);
        com.google.gson.JsonObject sub = new com.google.gson.JsonObject();
        sub.addProperty("note", "Done, see page 12");
        sub.addProperty("attachment", "");
        sub.addProperty("submit_date", today());
        sub.addProperty("assignment_status", "0");
        a.submissions.put("1", sub);
        app.signInToMain(TEACHER, TEACHER_PW);
        openBatch(app, "Evening Maths");
        selectTab(app, "Assignments");
        row(fragment(app, com.cybevan.main.app.Batches.Fragment.AssignmentsFragment.class).getView().findViewById(R.id.assignmentsRV), 0).performClick();
        app.settle();
        assertTrue(app.follow());
        View submitted = row(app.current.findViewById(R.id.assignmentSubmissionListRV), 0);
        assertTrue(texts(submitted).contains(app.current.getString(R.string.submitted)));
        submitted.findViewById(R.id.item_holder).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof com.cybevan.main.app.Batches.Activity.ShowStudentAssigmentActivity);
        app.type(R.id.assignmentMarksET, "12");
        app.click(R.id.submitBTN);
        assertEquals("Invalid Assignment Marks", String.valueOf(((TextView) app.find(R.id.assignmentMarksET)).getError()));
        app.type(R.id.assignmentMarksET, "8");
        app.click(R.id.submitBTN);
        assertEquals("8", sub.get("assignment_marks").getAsString());
        assertEquals("1", sub.get("assignment_status").getAsString());
    }

    @Test
    public void studentOpensAnnouncementAndItsVoiceMemoDownloads() {
        AppDriver app = new AppDriver();
        BatchRoutes.Batch b = seedBatch(app, "Evening Maths", "em0150", "1");
        String url = com.cybevan.main.app.Utils.AmazonUpload.AmazonS3.getInstance(null, "",
                com.cybevan.main.app.Common.Constants.AMAZON_S3_END_POINT).getUrl(com.cybevan.main.app.Common.Constants.AMAZONE_BUCKET_NAME, "memo.mp3");
        app.backend().files.put(java.net.URI.create(url).getPath(), "ID3 memo".getBytes());
        com.google.gson.JsonObject a = new com.google.gson.JsonObject();
        a.addProperty("id", "900");
        a.addProperty("submitted_by", "Ravi Kumar");
        a.addProperty("message", "Bring your lab coats on Monday");
        a.addProperty("batch_id", b.id);
        a.addProperty("status", "1");
        a.addProperty("created_date", today());
        a.addProperty("created_time", "09:00 AM");
        a.addProperty("attachment", url);
        a.addProperty("sms_status", "0");
        a.addProperty("push_status", "1");
        app.backend().area(BatchRoutes.class).announcements.add(a);
        app.signInToMain(STUDENT, STUDENT_PW);
        openBatch(app, "Evening Maths");
        selectTab(app, "Announcements");
        View page = fragment(app, com.cybevan.main.app.Batches.Fragment.AnnounceFragment.class).getView();
        assertTrue(page.findViewById(R.id.fabBtn).getVisibility() != View.VISIBLE);
        row(page.findViewById(R.id.announceRV), 0).findViewById(R.id.rootLayout).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof com.cybevan.main.app.Batches.Activity.AnnounceDetailActivity);
        assertTrue(app.visibleTexts().contains("Bring your lab coats on Monday"));
        assertTrue(app.visibleTexts().contains("Submitted By : Ravi Kumar"));
        java.io.File[] memo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".android_attachment").listFiles();
        for (int i = 0; i < 50 && (memo == null || memo.length == 0 || memo[0].length() == 0); i++) {
            app.settle();
            memo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".android_attachment").listFiles();
        }
        assertEquals(8, memo[0].length());
    }

    @Test
    public void courseTabListsTheBatchsCourses() {
        AppDriver app = new AppDriver();
        BatchRoutes.Batch b = seedBatch(app, "Evening Maths", "em0150", "1");
        standin.PracticeRoutes.Course course = app.backend().area(standin.PracticeRoutes.class).courses.values().iterator().next();
        b.courses.add(course.id);
        app.signInToMain(STUDENT, STUDENT_PW);
        openBatch(app, "Evening Maths");
        selectTab(app, "Course");
        RecyclerView courses = (RecyclerView) findRecycler(fragment(app, com.cybevan.main.app.Batches.Fragment.BatchCourseFragment.class).getView());
        assertEquals(1, courses.getAdapter().getItemCount());
        assertTrue(texts(row(courses, 0)).contains(course.title));
    }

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
    public void teacherAddsAnAppUserToTheBatch() {
        AppDriver app = new AppDriver();
        BatchRoutes.Batch b = seedBatch(app, "Evening Maths", "em0150", "1");
        Store.User vikram = new Store.User();
        vikram.id = "4";
        vikram.name = "Vikram Singh";
        vikram.mobile = "9800099999";
        app.backend().store.users.put(vikram.id, vikram);
        app.signInToMain(TEACHER, TEACHER_PW);
        openBatch(app, "Evening Maths");
        selectTab(app, "Students");
        fragment(app, com.cybevan.main.app.Batches.Fragment.StudentsFragment.class).getView().findViewById(R.id.addStudentsBtn).performClick();
        app.settle();
        assertTrue(app.follow());
        try {
            app.grantPermissions();
        } catch (IllegalStateException notAsked) {
            // no permission prompt
        }
        RecyclerView users = fragment(app, com.cybevan.main.app.Batches.Fragment.AppsStudentsFragment.class).getView().findViewById(R.id.appsStudentsRV);
        assertEquals(1, users.getAdapter().getItemCount());
        View vikramRow = row(users, 0);
        assertTrue(texts(vikramRow).contains("Vikram Singh"));
        vikramRow.findViewById(R.id.moreBtn).performClick();
        app.settle();
        tapPopupItem(app, "Add to contacts");
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("1", b.members.get("4"));
    }
}
