package com.cybevan.main.app.Enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Batches.BatchesTest;
import com.cybevan.main.app.Enquiry.Activity.AddEnquiryActivity;
import com.cybevan.main.app.Enquiry.Activity.AddToBatchActivity;
import com.cybevan.main.app.Enquiry.Activity.EnquiryDetailActivity;
import com.cybevan.main.app.Enquiry.Activity.EnquiryHistoryActivity;
import com.cybevan.main.app.Enquiry.Activity.EnquiryMainActivity;
import com.cybevan.main.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BatchRoutes;
import standin.EnquiryRoutes;
import standin.Store;

/** Enquiries: the list from the main screen's drawer, a new enquiry, its follow-ups and history, moving it into batches. */
@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {

    /** Taps the drawer's row with this text on the main screen. */
    static void openDrawerRow(AppDriver app, String text) {
        ListView nav = app.current.findViewById(R.id.navDrawerLV);
        for (int i = 0; i < nav.getAdapter().getCount(); i++) {
            View row = nav.getAdapter().getView(i, null, nav);
            if (BatchesTest.texts(row).contains(text)) {
                nav.performItemClick(row, i, i);
                app.settle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + text);
    }

    static JsonObject seedEnquiry(AppDriver app, String name, String mobile, String userId) {
        JsonObject e = new JsonObject();
        String id = app.backend().store.nextId();
        e.addProperty("id", id);
        e.addProperty("enquiry_id", id);
        e.addProperty("app_id", Store.INSTITUTE_ID);
        e.addProperty("user_id", userId);
        e.addProperty("name", name);
        e.addProperty("mobile", mobile);
        e.addProperty("interest", "3");
        e.addProperty("student_interest", "Cold");
        e.addProperty("followup_type", "Call");
        e.addProperty("call_date", "20 Dec 2026");
        e.addProperty("demo_date", "");
        e.addProperty("counselling_date", "");
        e.addProperty("remark", "");
        e.addProperty("_added", 1);
        e.addProperty("_modified", 1);
        app.backend().area(EnquiryRoutes.class).enquiries.put(id, e);
        return e;
    }

    @Test
    public void adminRecordsNewEnquiryFromTheDrawerAndItIsListed() {
        AppDriver app = new AppDriver();
        BatchesTest.seedBatch(app, "Evening Maths", "em0150");
        app.signInToMain(BatchesTest.TEACHER, BatchesTest.TEACHER_PW);
        openDrawerRow(app, app.current.getString(R.string.nav_enquiries));
        assertTrue(app.follow());
        assertTrue(app.current instanceof EnquiryMainActivity);
        assertTrue(app.visibleTexts().contains("0 Enquiries"));

        app.click(R.id.toolbarAddBtn);
        app.click(R.id.btn_submit);
        assertEquals("Enter mobile no", ShadowToast.getTextOfLatestToast());
        app.type(R.id.mobileET, "9811122233");
        app.click(R.id.btn_submit);
        assertTrue(app.follow());
        assertTrue(app.current instanceof AddEnquiryActivity);
        assertTrue(app.find(R.id.mobileET).isEnabled());

        // no name: the server refuses and the form stays
        app.type(R.id.mobileET, "9811122233");
        app.click(R.id.addEnquiryBtn);
        assertFalse(app.current.isFinishing());
        assertTrue(app.backend().area(EnquiryRoutes.class).enquiries.isEmpty());

        app.type(R.id.nameET, "Meera Shah");
        app.type(R.id.emailET, "meera@mail.invalid");
        app.type(R.id.followupDateTV, "22 Dec 2026");
        ((android.widget.Spinner) app.find(R.id.statusSp)).setSelection(1);
        app.settle();
        assertEquals("Evening Maths", String.valueOf(((android.widget.Spinner) app.find(R.id.batchSp)).getSelectedItem()));
        app.click(R.id.addEnquiryBtn);
        assertTrue(app.current.isFinishing());
        app.back();

        JsonObject saved = app.backend().area(EnquiryRoutes.class).enquiries.values().iterator().next();
        assertEquals("Warm", saved.get("student_interest").getAsString());
        assertEquals("22 Dec 2026", saved.get("call_date").getAsString());
        assertTrue(app.visibleTexts().contains("1 Enquiries"));
        View row = BatchesTest.row(app.current.findViewById(R.id.enquiryRV), 0);
        assertTrue(BatchesTest.texts(row).containsAll(java.util.List.of("Meera Shah", "Warm", "9811122233")));

        // the same number again finds the enquiry, with its details locked
        app.click(R.id.toolbarAddBtn);
        app.type(R.id.mobileET, "9811122233");
        app.click(R.id.btn_submit);
        assertTrue(app.follow());
        assertEquals("Meera Shah", String.valueOf(((TextView) app.find(R.id.nameET)).getText()));
        assertFalse(app.find(R.id.mobileET).isEnabled());
    }

    @Test
    public void followUpIsSavedWithItsDatesAndShowsInHistoryThenEnquirerJoinsBatch() {
        AppDriver app = new AppDriver();
        BatchRoutes.Batch maths = BatchesTest.seedBatch(app, "Evening Maths", "em0150");
        BatchesTest.seedBatch(app, "Weekend Chemistry", "wc0120");
        JsonObject e = seedEnquiry(app, "Asha Verma", "9876543210", "1");
        app.signInToMain(BatchesTest.TEACHER, BatchesTest.TEACHER_PW);
        openDrawerRow(app, app.current.getString(R.string.nav_enquiries));
        assertTrue(app.follow());
        BatchesTest.row(app.current.findViewById(R.id.enquiryRV), 0).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof EnquiryDetailActivity);

        ListView interest = app.current.findViewById(R.id.statuslist);
        interest.performItemClick(null, 0, 0);
        app.click(R.id.editNotesTV);
        app.type(R.id.notesTV, "Wants the evening batch");
        app.type(R.id.callDateTv, "23 Dec 2026");
        app.type(R.id.demoDateTv, "24 Dec 2026");
        app.type(R.id.counselDateTv, "26 Dec 2026");
        app.click(R.id.doneBTN);
        assertTrue(app.current.isFinishing());
        assertEquals("24 Dec 2026", e.get("demo_date").getAsString());
        assertEquals("26 Dec 2026", e.get("counselling_date").getAsString());
        assertEquals("Hot", e.get("student_interest").getAsString());
        app.back();

        // open it again: the saved follow-up shows, and its history lists it
        BatchesTest.row(app.current.findViewById(R.id.enquiryRV), 0).performClick();
        app.settle();
        assertTrue(app.follow());
        assertEquals("24 Dec 2026", String.valueOf(((TextView) app.find(R.id.demoDateTv)).getText()));
        app.click(R.id.historyTV);
        assertTrue(app.follow());
        assertTrue(app.current instanceof EnquiryHistoryActivity);
        RecyclerView history = app.current.findViewById(R.id.batchListRV);
        assertEquals(1, history.getAdapter().getItemCount());
        assertTrue(BatchesTest.texts(BatchesTest.row(history, 0)).toString(),
                BatchesTest.texts(BatchesTest.row(history, 0)).contains("Wants the evening batch"));
        app.back();

        // into batches: none ticked picks nothing; ticking one adds the enquirer, and it reads back ticked
        app.click(R.id.addToBatchBtn);
        assertTrue(app.follow());
        assertTrue(app.current instanceof AddToBatchActivity);
        app.click(R.id.doneBTN);
        assertEquals("Please Select Atleast one batch", ShadowToast.getTextOfLatestToast());
        RecyclerView batches = app.current.findViewById(R.id.batchListRV);
        BatchesTest.row(batches, 0).findViewById(R.id.batchCB).performClick();
        app.click(R.id.doneBTN);
        assertEquals("Added to 1 batch(es)", ShadowToast.getTextOfLatestToast());
        assertEquals("1", maths.members.get("1"));
        app.back();
        app.click(R.id.addToBatchBtn);
        assertTrue(app.follow());
        batches = app.current.findViewById(R.id.batchListRV);
        assertTrue(((android.widget.CheckBox) BatchesTest.row(batches, 0).findViewById(R.id.batchCB)).isChecked());
        assertFalse(((android.widget.CheckBox) BatchesTest.row(batches, 1).findViewById(R.id.batchCB)).isChecked());
    }

    @Test
    public void filterByInterestNarrowsTheList() {
        AppDriver app = new AppDriver();
        seedEnquiry(app, "Asha Verma", "9876543210", "1");
        JsonObject hot = seedEnquiry(app, "Meera Shah", "9811122233", "1");
        hot.addProperty("interest", "1");
        hot.addProperty("student_interest", "Hot");
        app.signInToMain(BatchesTest.TEACHER, BatchesTest.TEACHER_PW);
        openDrawerRow(app, app.current.getString(R.string.nav_enquiries));
        assertTrue(app.follow());
        assertTrue(app.visibleTexts().contains("2 Enquiries"));
        app.click(R.id.filterByTV);
        assertTrue(app.follow());
        ((android.widget.RadioButton) app.find(R.id.highRB)).setChecked(true);
        app.click(R.id.applyFilterBtn);
        app.back();
        assertTrue(app.current instanceof EnquiryMainActivity);
        assertTrue(app.visibleTexts().contains("1 Enquiries"));
        assertTrue(BatchesTest.texts(BatchesTest.row(app.current.findViewById(R.id.enquiryRV), 0)).contains("Meera Shah"));
    }
}
