package com.cybevan.main.app.Courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.paytm.pgsdk.PaidPaytm;
import com.payu.checkoutpro.PaidCheckoutPro;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.CourseRoutes;
import standin.Store;

/**
 * Purchase of a course through the two other gateways the institute's config can name: Paytm (the order signed by
 * the server's checksum) and PayU CheckoutPro (the payment hash made on the device). Their stand-ins answer unpaid, so
 * the first attempt fails and the course stays locked; the user then tries again on the same invoice with the gateway
 * set to paid by test-only code, and the payment is completed on the server and unlocks the course.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PaymentGatewaysTest {

    private static final String PAID = "Payment received. The course is now in My Courses.";

    @After
    public void unpaid() {
        PaidPaytm.reset();
        PaidCheckoutPro.reset();
        System.clearProperty(Store.GATEWAY);
    }

    /** Opens the JEE course against a stand-in whose institute names this gateway (its standin.gateway setting). */
    private static AppDriver openJeeCourseWith(String gateway) {
        System.setProperty(Store.GATEWAY, gateway);
        return CourseEnrolmentTest.openCourse(new AppDriver(), "JEE Main Crash Course");
    }

    private static CourseRoutes.Transaction transaction(AppDriver app) {
        return app.backend().area(CourseRoutes.class).transactions.get(SharedPreference.getInstance().getString("pre_transaction_id"));
    }

    private static void assertStillLocked(AppDriver app, CourseRoutes.Transaction t) {
        assertFalse(t.completed);
        assertFalse(app.backend().area(CourseRoutes.class).enrolled("1", "501"));
        assertFalse(SharedPreference.getInstance().getBoolean("is_payment_done"));
        assertFalse("no screen follows a failed payment", app.follow());
    }

    /** After a completed payment: My Courses holds the course, which opens as the user's own, without the buy bar. */
    private static void assertUnlocked(AppDriver app) {
        assertEquals(PAID, ShadowToast.getTextOfLatestToast());
        assertTrue(app.backend().area(CourseRoutes.class).enrolled("1", "501"));
        assertTrue(SharedPreference.getInstance().getBoolean("is_payment_done"));
        assertTrue(app.follow());
        assertEquals("My Courses", app.current.getIntent().getStringExtra("frag_type"));
        app.clickText("JEE Main Crash Course");
        assertTrue(app.follow());
        assertFalse(app.find(R.id.buttonLow).isShown());
    }

    @Test
    public void paytmTakesTheServersChecksumAndOnlyAPaidTransactionUnlocksTheCourse() {
        AppDriver app = openJeeCourseWith("PAY_TM");
        CourseEnrolmentTest.proceedToPayment(app);
        CourseRoutes.Transaction failed = transaction(app);
        assertNotNull("the server signed the order", failed.checksum);
        assertEquals(failed.checksum, SharedPreference.getInstance().getString("checksumhash"));
        assertEquals("Payment not completed: no payment service is connected.", ShadowToast.getTextOfLatestToast());
        assertStillLocked(app, failed);

        PaidPaytm.paid();
        app.click(R.id.btn_proceed);
        CourseRoutes.Transaction paid = transaction(app);
        assertNotEquals(failed.id, paid.id);
        assertEquals(paid.checksum, PaidPaytm.lastOrder.get("CHECKSUMHASH"));
        assertEquals(paid.id, PaidPaytm.lastOrder.get("ORDER_ID"));
        assertEquals("999", PaidPaytm.lastOrder.get("TXN_AMOUNT"));
        assertTrue("the payment was completed on the server", paid.completed);
        assertEquals("PTM" + paid.id, paid.postTransactionId);
        assertNotNull("the app asked the server for the order's final status", paid.gatewayStatus);
        assertUnlocked(app);
    }

    @Test
    public void checkoutProHashesWithTheInstitutesSaltAndOnlyAPaidPaymentUnlocksTheCourse() {
        AppDriver app = openJeeCourseWith("PAY_U");
        CourseEnrolmentTest.proceedToPayment(app);
        CourseRoutes.Transaction failed = transaction(app);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("onPaymentFailure"));
        assertStillLocked(app, failed);

        // The paid gateway takes only a hash made with the institute's salt.
        PaidCheckoutPro.paid(app.backend().store.institutes.get(Store.INSTITUTE_ID).paymentSalt);
        app.click(R.id.btn_proceed);
        CourseRoutes.Transaction paid = transaction(app);
        assertNotEquals(failed.id, paid.id);
        assertTrue(ShadowToast.getTextOfLatestToast(), paid.completed);
        assertEquals(paid.id, paid.postTransactionId);
        assertUnlocked(app);
    }
}
