/*
 * Drives the refer-and-earn screen under Robolectric as a signed-in student and checks how
 * referral cash is claimed to a bank account. Each test signs in, opens the screen from the drawer
 * and taps the claim link. The shared fillClaim helper then fills every form field and ticks the
 * terms box, so only the second account number differs between tests. Afterwards the backend's
 * profile area is read to see whether a bank account was stored under key "1".
 */
package com.cybevan.main.app.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Feeds.Activity.ShareEarn;
import com.cybevan.main.app.R;
import com.cybevan.main.app.ReferAndEarn.Activity.ClaimActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.ProfileRoutes;

@RunWith(RobolectricTestRunner.class)
public class ShareEarnTest {

    /**
     * Reads the text of a TextView on the current screen. The cast throws ClassCastException if
     * the id belongs to a view of another type.
     */
    private static String text(AppDriver app, int id) {
        return ((TextView) app.current.findViewById(id)).getText().toString();
    }

    /**
     * With account2 equal to "123456789", both account fields match; any other value gives the
     * mismatch case. The terms box is ticked directly on the view rather than by a click.
     */
    private static void fillClaim(AppDriver app, String account2) {
        app.type(R.id.fullNameET, "Asha Verma");
        app.type(R.id.mobileET, "9876543210");
        app.type(R.id.bankET, "State Bank");
        app.type(R.id.ifscCodeET, "SBIN0000001");
        app.type(R.id.branchNameET, "Main Road");
        app.type(R.id.accountNumberET1, "123456789");
        app.type(R.id.accountNumberET2, account2);
        ((CheckBox) app.current.findViewById(R.id.checkboxTerm)).setChecked(true);
    }

    @Test
    public void referralCashIsClaimedToTheBankAccount() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_refer_earn);
        // The screen is kept so its referral history button can still be checked after the claim
        // screen has finished.
        ShareEarn share = (ShareEarn) app.current;
        assertEquals("160", text(app, R.id.tvcoin));
        // The text is passed as the message so a failure shows the real value. The amount follows
        // a space, so "150" must be the last token.
        assertTrue(text(app, R.id.tvcash), text(app, R.id.tvcash).endsWith(" 150"));
        assertTrue(text(app, R.id.rewardCoins).contains("50"));

        app.click(R.id.claimTV1);
        // follow() returns true here because tapping claim started a new screen, which the next
        // line expects to be ClaimActivity.
        assertTrue(app.follow());
        ClaimActivity claim = (ClaimActivity) app.current;
        fillClaim(app, "123456789");
        app.click(R.id.claimTV);
        // A finishing ClaimActivity shows that the form was accepted.
        assertTrue(claim.isFinishing());
        // Stored accounts are keyed by user id; "1" is the student signed in above.
        Map<String, String> account = app.backend().area(ProfileRoutes.class).bankAccounts.get("1");
        assertEquals("SBIN0000001", account.get("ifsc_code"));
        assertEquals("123456789", account.get("acc_no"));

        // The referral history is the wallet of institute 39 alone (ShareEarn): hidden for this institute.
        assertEquals(android.view.View.GONE, share.findViewById(R.id.referalHistoryBtn).getVisibility());
    }

    @Test
    public void claimNeedsTheAccountNumberTwiceAlike() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_refer_earn);
        app.click(R.id.claimTV1);
        app.follow();
        // This number differs from "123456789" only in its last digit, so the mismatch is the only
        // rule the form breaks.
        fillClaim(app, "123456780");
        app.click(R.id.claimTV);
        // The error sits on the second account field, the screen stays open and nothing is stored.
        assertNotNull(((EditText) app.current.findViewById(R.id.accountNumberET2)).getError());
        assertFalse(app.current.isFinishing());
        assertNull(app.backend().area(ProfileRoutes.class).bankAccounts.get("1"));
    }

    @Test
    public void withoutEnoughCashTheClaimShowsThePopupInstead() {
        AppDriver app = new AppDriver();
        // A second seeded student whose cash balance is zero.
        app.signInToMain("9876500001", "ravi@123");
        Drawer.open(app, R.string.nav_refer_earn);
        assertTrue(text(app, R.id.tvcash).endsWith(" 0"));
        app.click(R.id.claimTV1);
        // follow() returning false means no screen was started; the refusal appears as a dialog
        // instead.
        assertFalse(app.follow());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The image view identifies the dialog as the claim popup rather than some other dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.imageView));
    }
}
