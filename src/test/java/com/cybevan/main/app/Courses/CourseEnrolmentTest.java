package com.cybevan.main.app.Courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Courses.Fragment.CommonFragForList;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.payumoney.sdkui.ui.utils.PaidGateway;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.CourseRoutes;

/**
 * Free enrolment and purchase of a course, from its study page: a free course joins "My Courses"; a paid one goes
 * through the invoice to the gateway the institute's config names (PayUmoney here), whose stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CourseEnrolmentTest {

    @After
    public void unpaid() {
        PaidGateway.reset();
    }

    private static AppDriver openCourse(String title) {
        return openCourse(new AppDriver(), title);
    }

    /** Signs in and opens a course from the Courses tile; a test may change the stand-in's state first. */
    static AppDriver openCourse(AppDriver app, String title) {
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        app.clickText(title);
        assertTrue(app.follow());
        app.grantPermissions();
        return app;
    }

    private static CourseRoutes courses(AppDriver app) {
        return app.backend().area(CourseRoutes.class);
    }

    /** Buy Now -> invoice -> Proceed: the payment is opened on the server and handed to the institute's gateway. */
    static Activity proceedToPayment(AppDriver app) {
        app.click(R.id.buyNowBtn);
        assertTrue(app.follow());
        Activity invoice = app.current;
        app.click(R.id.btn_proceed);
        return invoice;
    }

    /** Pays through PayUmoney, whose screen answers for the payment. */
    private static Activity payForJeeCourse(AppDriver app) {
        Activity invoice = proceedToPayment(app);
        assertTrue(app.describe() + " / " + ShadowToast.getTextOfLatestToast(), app.follow());
        assertTrue(app.current instanceof PayUmoneyFlowActivity);
        Activity gateway = app.current;
        // Android hands the gateway screen's result back to the invoice's activity.
        app.current = invoice;
        shadowOf(invoice).callOnActivityResult(PayUmoneyFlowManager.REQUEST_CODE_PAYMENT,
                shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        app.settle();
        return invoice;
    }

    @Test
    public void freeCourseIsAddedToMyCoursesAndOpensWithoutTheBar() {
        AppDriver app = openCourse("GATE Aptitude Starter");
        assertTrue(app.visibleTexts().contains("Add to My Courses"));
        app.click(R.id.buyNowBtn);
        assertTrue(courses(app).enrolled("1", "502"));
        assertTrue(app.follow());
        assertEquals("My Courses", app.current.getIntent().getStringExtra("frag_type"));
        assertTrue(((CourseActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CommonFragForList);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("GATE Aptitude Starter"));

        // From My Courses the course opens as the user's own: no buy or add bar.
        app.clickText("GATE Aptitude Starter");
        assertTrue(app.follow());
        assertTrue(app.visibleTexts().contains("Percentages Quiz") || app.visibleTexts().contains("Quantitative Aptitude"));
        assertFalse(app.visibleTexts().contains("Add to My Courses"));
        assertFalse(app.find(R.id.buttonLow).isShown());
    }

    @Test
    public void unpaidPaymentLeavesTheCourseLocked() {
        AppDriver app = openCourse("JEE Main Crash Course");
        payForJeeCourse(app);
        String txn = SharedPreference.getInstance().getString("pre_transaction_id");
        assertTrue(courses(app).transactions.containsKey(txn));
        assertFalse(courses(app).transactions.get(txn).completed);
        assertFalse(courses(app).enrolled("1", "501"));
        assertFalse(SharedPreference.getInstance().getBoolean("is_payment_done"));
        assertFalse("no screen follows a failed payment", app.follow());
    }

    @Test
    public void paidPaymentIsCompletedOnTheServerAndTheCourseUnlocks() {
        PaidGateway.paid();
        AppDriver app = openCourse("JEE Main Crash Course");
        payForJeeCourse(app);
        assertEquals("Payment received. The course is now in My Courses.", ShadowToast.getTextOfLatestToast());
        assertTrue(courses(app).enrolled("1", "501"));
        assertTrue(app.follow());
        assertEquals("My Courses", app.current.getIntent().getStringExtra("frag_type"));
        assertTrue(app.visibleTexts().contains("JEE Main Crash Course"));

        // The test that was locked now starts.
        app.clickText("JEE Main Crash Course");
        assertTrue(app.follow());
        assertFalse(app.find(R.id.buttonLow).isShown());
        app.clickText("Mechanics");
        assertTrue(app.follow());
        app.clickText("Laws of Motion Test");
        assertTrue(app.find(R.id.startQuizBtn).isShown());
    }

    @Test
    public void courseThatAsksForARollNumberTakesItOnce() {
        // The NEET test series (another stream's course) is found by the Courses tab's search.
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        ((com.cybevan.main.app.Common.BaseABNavActivity) app.current).searchView.setQuery("NEET", true);
        app.settle();
        app.clickText("NEET Biology Test Series");
        assertTrue(app.follow());
        app.grantPermissions();
        app.click(R.id.btn_submit);
        assertEquals("Enter roll no.", ShadowToast.getTextOfLatestToast());
        app.type(R.id.writeCouponET, "NEET-0042");
        app.click(R.id.btn_submit);
        assertEquals("Your roll number is saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("NEET-0042", app.backend().area(standin.PracticeRoutes.class).rollNumbers.get("1"));
    }

    @Test
    public void referDiscountShowsOnceSomeoneSignedUpWithTheUsersReferCode() {
        AppDriver app = new AppDriver();
        // Kiran signs up with Asha's refer code (her id, as her invite link carries it).
        app.openSignIn();
        app.click(R.id.loginSignUpTV);
        app.type(R.id.nameTV, "Kiran Rao");
        app.type(R.id.emailTV, "kiran@mail.invalid");
        app.type(R.id.et_mobile, "9123456780");
        app.type(R.id.passwordET, "kiran@2024");
        app.type(R.id.referralET, "1");
        ((android.widget.CheckBox) app.find(R.id.check_box)).setChecked(true);
        app.click(R.id.signupBtn);
        // The OTP the stand-in sent to Kiran's phone.
        app.type(R.id.pin_hidden_edittext, app.backend().area(standin.LoginRoutes.class).otps.get("9123456780"));
        app.click(R.id.verifyBtn);
        assertTrue(app.follow());
        // Kiran chooses an exam, then signs out in the settings (a drawer row).
        app.chooseFirstExam();
        app.signOut();

        // Asha's invoice for the JEE course takes its refer discount (₹ 100) off the price.
        openCourse(app, "JEE Main Crash Course");
        app.click(R.id.buyNowBtn);
        assertTrue(app.follow());
        assertTrue(app.find(R.id.row_referal).isShown());
        assertEquals("₹ 100", ((android.widget.TextView) app.find(R.id.referaldiscount_tv)).getText().toString());
        assertEquals("₹ 899", ((android.widget.TextView) app.find(R.id.txtGrandTotalValue)).getText().toString());
        app.click(R.id.btn_proceed);
        CourseRoutes.Transaction t = courses(app).transactions.get(SharedPreference.getInstance().getString("pre_transaction_id"));
        assertEquals("899", t.amount);
    }

    @Test
    public void rewardCoinsAreRedeemedOnTheInvoiceAndPaidWith() {
        AppDriver app = openCourse("JEE Main Crash Course");
        app.click(R.id.buyNowBtn);
        assertTrue(app.follow());
        assertFalse(app.find(R.id.row_referal).isShown());
        // Asha's 160 coins at 10 a rupee.
        app.click(R.id.reddemCoinsBtn);
        assertEquals(app.current.getString(R.string.unredeem), ((android.widget.Button) app.find(R.id.reddemCoinsBtn)).getText().toString());
        assertEquals("₹ 983", ((android.widget.TextView) app.find(R.id.txtGrandTotalValue)).getText().toString());
        app.click(R.id.btn_proceed);
        CourseRoutes.Transaction t = courses(app).transactions.get(SharedPreference.getInstance().getString("pre_transaction_id"));
        assertEquals("983", t.amount);
        assertEquals("160", t.pointsUsed);
    }

    @Test
    public void couponCodeIsCheckedAndAValidOneLowersTheTotalUntilRemoved() {
        AppDriver app = openCourse("JEE Main Crash Course");
        app.click(R.id.buyNowBtn);
        assertTrue(app.follow());
        app.click(R.id.txtCouponStatus);
        app.click(R.id.btn_submit);
        assertEquals("Enter coupon code to get Discount", ShadowToast.getTextOfLatestToast());

        app.type(R.id.writeCouponET, "NOSUCH");
        app.click(R.id.btn_submit);
        assertEquals("₹ 999", ((android.widget.TextView) app.current.findViewById(R.id.txtGrandTotalValue)).getText().toString());

        app.click(R.id.txtCouponStatus);
        app.type(R.id.writeCouponET, "SAVE100");
        app.click(R.id.btn_submit);
        assertEquals("₹ 899", ((android.widget.TextView) app.current.findViewById(R.id.txtGrandTotalValue)).getText().toString());

        // The cross after "Coupon applied (SAVE100)" takes the coupon off again.
        app.click(R.id.txtCoupon);
        assertEquals("₹ 999", ((android.widget.TextView) app.current.findViewById(R.id.txtGrandTotalValue)).getText().toString());
        app.click(R.id.btn_proceed);
        CourseRoutes.Transaction t = courses(app).transactions.get(SharedPreference.getInstance().getString("pre_transaction_id"));
        assertEquals("999", t.amount);
    }
}
