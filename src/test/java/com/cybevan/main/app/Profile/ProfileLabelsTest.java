/*
 * Checks that the refer, claim and settings screens show readable labels and hints. It opens the
 * claim screen from refer and earn, goes back twice to the main screen, then opens settings and
 * checks the visible texts there.
 */
package com.cybevan.main.app.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The refer, claim and settings screens label their controls by purpose, not by the views' ids. */
@RunWith(RobolectricTestRunner.class)
public class ProfileLabelsTest {

    /**
     * String.valueOf turns a missing hint into the text "null", so the equality check fails
     * instead of throwing.
     */
    private static String hint(AppDriver app, int id) {
        return String.valueOf(((EditText) app.find(id)).getHint());
    }

    @Test
    public void referClaimAndSettingsShowPurposefulLabels() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_refer_earn);
        assertTrue(app.describe(), app.visibleTexts().contains("Refer & Earn"));

        // The claim link opens the bank details screen, whose two account fields and terms
        // checkbox are checked.
        app.click(R.id.claimTV1);
        assertTrue(app.follow());
        assertEquals("Account number", hint(app, R.id.accountNumberET1));
        assertEquals("Re-enter account number", hint(app, R.id.accountNumberET2));
        assertEquals("I accept the Terms and Conditions", ((TextView) app.find(R.id.checkboxTerm)).getText().toString());
        // Two backs close the claim screen and then the refer screen, so the drawer is reached
        // from the main screen again.
        app.back();
        app.back();

        Drawer.open(app, R.string.nav_settings);
        List<String> shown = app.visibleTexts();
        assertTrue(app.describe(), shown.containsAll(List.of("Logout", "Change language", "Night mode", "Reset password",
                "Location", "Notifications", "Tagging")));
        // No visible text may end in " switch" or start with "Setting night".
        assertTrue(app.describe(), shown.stream().noneMatch(t -> t.endsWith(" switch") || t.startsWith("Setting night")));
    }
}
