/*
 * Robolectric tests of the enquiry screens, driven by AppDriver after a teacher signs in with
 * BatchesTest's credentials. They record enquiries, save follow-ups, sort and filter the list, and
 * add an enquirer to batches, checking both the screens and the JSON records that EnquiryRoutes
 * keeps. addEnquiry and openEnquiries are the shared steps, while name and tick read rows and set
 * filter options. BatchesTest supplies batch creation and the drawer, row and text helpers.
 * addEnquiry must start with the enquiry list on screen, because it begins at the list's add
 * button, and it ends back on that list.
 */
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

/** Enquiries: the list from the main screen's drawer, a new enquiry, its follow-ups and history, moving it into batches. */
@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {

    /** On the enquiry list, through the new-enquiry dialog and form: an enquiry of this interest (its position in the list) and follow-up date. */
    static JsonObject addEnquiry(AppDriver app, String name, String mobile, int interest, String followUpDate) {
        // The add button opens a dialog that asks for the mobile number first; submitting it leads
        // on to the full form.
        app.click(R.id.toolbarAddBtn);
        app.type(R.id.mobileET, mobile);
        app.click(R.id.btn_submit);
        assertTrue(app.follow());
        app.type(R.id.nameET, name);
        // A number already on record comes back on the form with mobileET disabled, so the number
        // is retyped only when the field is enabled.
        if (app.find(R.id.mobileET).isEnabled()) app.type(R.id.mobileET, mobile);
        app.type(R.id.followupDateTV, followUpDate);
        ((android.widget.Spinner) app.find(R.id.statusSp)).setSelection(interest);
        // settle runs before the submit, so the spinner's selection has taken effect.
        app.settle();
        app.click(R.id.addEnquiryBtn);
        app.back();
        // The saved enquiry is found in the backend by mobile number. get throws if the form was
        // refused and nothing was stored.
        return app.backend().area(EnquiryRoutes.class).enquiries.values().stream()
                .filter(e -> mobile.equals(e.get("mobile").getAsString())).findFirst().get();
    }

    /** From the main screen: the drawer's Enquiries row. */
    static void openEnquiries(AppDriver app) {
        // The drawer row is matched by the app's nav_enquiries string, not by a literal.
        BatchesTest.openDrawerRow(app, app.current.getString(R.string.nav_enquiries));
        assertTrue(app.follow());
        assertTrue(app.current instanceof EnquiryMainActivity);
    }

    @Test
    public void adminRecordsNewEnquiryFromTheDrawerAndItIsListed() {
        AppDriver app = new AppDriver();
        app.signInToMain(BatchesTest.TEACHER, BatchesTest.TEACHER_PW);
        // A batch is created first, so the form's batch spinner has one to select.
        BatchesTest.createBatch(app, "Evening Maths", "em0150", null, null, false);
        openEnquiries(app);
        assertTrue(app.visibleTexts().contains("0 Enquiries"));

        app.click(R.id.toolbarAddBtn);
        app.click(R.id.btn_submit);
        // Submitting the dialog without a number only shows this toast and opens nothing.
        assertEquals("Enter mobile no", ShadowToast.getTextOfLatestToast());
        app.type(R.id.mobileET, "9811122233");
        app.click(R.id.btn_submit);
        assertTrue(app.follow());
        assertTrue(app.current instanceof AddEnquiryActivity);
        // A number not on record leaves mobileET editable on the form.
        assertTrue(app.find(R.id.mobileET).isEnabled());

        // no name: the server refuses and the form stays
        app.type(R.id.mobileET, "9811122233");
        app.click(R.id.addEnquiryBtn);
        // The form stays open and the backend stores nothing.
        assertFalse(app.current.isFinishing());
        assertTrue(app.backend().area(EnquiryRoutes.class).enquiries.isEmpty());

        app.type(R.id.nameET, "Meera Shah");
        app.type(R.id.emailET, "meera@mail.invalid");
        app.type(R.id.followupDateTV, "22 Dec 2026");
        ((android.widget.Spinner) app.find(R.id.statusSp)).setSelection(1);
        app.settle();
        // The batch spinner defaults to the only batch created above.
        assertEquals("Evening Maths", String.valueOf(((android.widget.Spinner) app.find(R.id.batchSp)).getSelectedItem()));
        app.click(R.id.addEnquiryBtn);
        assertTrue(app.current.isFinishing());
        app.back();

        // With one enquiry stored, the first value is the one just added.
        JsonObject saved = app.backend().area(EnquiryRoutes.class).enquiries.values().iterator().next();
        assertEquals("Warm", saved.get("student_interest").getAsString());
        assertEquals("22 Dec 2026", saved.get("call_date").getAsString());
        assertTrue(app.visibleTexts().contains("1 Enquiries"));
        View row = BatchesTest.row(app.current.findViewById(R.id.enquiryRV), 0);
        // The list row must show the name, the interest label and the number.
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
        app.signInToMain(BatchesTest.TEACHER, BatchesTest.TEACHER_PW);
        BatchRoutes.Batch maths = BatchesTest.createBatch(app, "Evening Maths", "em0150", null, null, false);
        BatchesTest.createBatch(app, "Weekend Chemistry", "wc0120", null, null, false);
        openEnquiries(app);
        // The checks after the follow-up read e again and expect the new dates on it, so the
        // backend has to update this same stored object.
        JsonObject e = addEnquiry(app, "Asha Verma", BatchesTest.STUDENT, 2, "20 Dec 2026");
        BatchesTest.row(app.current.findViewById(R.id.enquiryRV), 0).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof EnquiryDetailActivity);

        ListView interest = app.current.findViewById(R.id.statuslist);
        // performItemClick with a null view picks interest row 0, which saves as "Hot".
        interest.performItemClick(null, 0, 0);
        app.click(R.id.editNotesTV);
        app.type(R.id.notesTV, "Wants the evening batch");
        app.type(R.id.callDateTv, "23 Dec 2026");
        app.type(R.id.demoDateTv, "24 Dec 2026");
        app.type(R.id.counselDateTv, "26 Dec 2026");
        app.click(R.id.doneBTN);
        // Done saves the follow-up and closes the detail screen.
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
        // There must be exactly one history row: the follow-up saved above.
        assertEquals(1, history.getAdapter().getItemCount());
        assertTrue(BatchesTest.texts(BatchesTest.row(history, 0)).toString(),
                BatchesTest.texts(BatchesTest.row(history, 0)).contains("Wants the evening batch"));
        app.back();

        // into batches: none ticked picks nothing; ticking one adds the enquirer, and it reads back ticked
        app.click(R.id.addToBatchBtn);
        assertTrue(app.follow());
        assertTrue(app.current instanceof AddToBatchActivity);
        app.click(R.id.doneBTN);
        // Done with no batch ticked shows this toast and adds no one.
        assertEquals("Please Select Atleast one batch", ShadowToast.getTextOfLatestToast());
        RecyclerView batches = app.current.findViewById(R.id.batchListRV);
        // Row 0 is the first batch created, the one held in maths, whose members are checked
        // below.
        BatchesTest.row(batches, 0).findViewById(R.id.batchCB).performClick();
        app.click(R.id.doneBTN);
        assertEquals("Added to 1 batch(es)", ShadowToast.getTextOfLatestToast());
        assertEquals("1", maths.members.get("1"));
        app.back();
        app.click(R.id.addToBatchBtn);
        assertTrue(app.follow());
        batches = app.current.findViewById(R.id.batchListRV);
        // When reopened, the screen reads membership back: the first batch is ticked and the
        // second is not.
        assertTrue(((android.widget.CheckBox) BatchesTest.row(batches, 0).findViewById(R.id.batchCB)).isChecked());
        assertFalse(((android.widget.CheckBox) BatchesTest.row(batches, 1).findViewById(R.id.batchCB)).isChecked());
    }

    @Test
    public void sortByFollowUpDateAndFilterByInterestAndDate() {
        AppDriver app = new AppDriver();
        app.signInToMain(BatchesTest.TEACHER, BatchesTest.TEACHER_PW);
        openEnquiries(app);
        addEnquiry(app, "Meera Shah", "9811122233", 0, "01 Jan 2099");
        // The follow-up dates are added out of date order, so the sort must move the second
        // enquiry to the top.
        addEnquiry(app, "Asha Verma", BatchesTest.STUDENT, 2, "20 Dec 2020");
        assertTrue(app.visibleTexts().contains("2 Enquiries"));
        // by the follow-up date's value: 2020 before 2099
        app.click(R.id.sortByTV);
        app.click(R.id.sortByFollowupDate);
        assertEquals(java.util.List.of("Asha Verma", "Meera Shah"), java.util.List.of(name(app, 0), name(app, 1)));

        app.click(R.id.filterByTV);
        assertTrue(app.follow());
        // Only the enquiry added at interest position 0 passes the "High" filter.
        tick(app, R.id.statusRG, "High");
        app.click(R.id.applyFilterBtn);
        app.back();
        assertTrue(app.visibleTexts().contains("1 Enquiries"));
        assertEquals("Meera Shah", name(app, 0));
        app.click(R.id.filterByTV);
        assertTrue(app.follow());
        // The interest filter does not carry over to this pass: the one result is the 2020
        // follow-up, the only overdue date, whose interest would not pass "High".
        tick(app, R.id.dateRG, "Follow-up overdue");
        app.click(R.id.applyFilterBtn);
        app.back();
        assertTrue(app.visibleTexts().contains("1 Enquiries"));
        assertEquals("Asha Verma", name(app, 0));
    }

    /** Taps the option with this text in a radio group of the filter screen. */
    static void tick(AppDriver app, int group, String text) {
        // Every child whose text matches is clicked; with no match nothing is clicked, and the
        // test fails later on the list. Each child is cast to TextView, which every RadioButton
        // is.
        android.widget.RadioGroup g = (android.widget.RadioGroup) app.find(group);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (text.equals(String.valueOf(((TextView) g.getChildAt(i)).getText()))) g.getChildAt(i).performClick();
        }
    }

    static String name(AppDriver app, int position) {
        // Reads the first text of the row at this position, the enquirer's name, from the list as
        // it stands after any sort or filter.
        return BatchesTest.texts(BatchesTest.row(app.current.findViewById(R.id.enquiryRV), position)).get(0);
    }
}
