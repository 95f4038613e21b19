package com.cybevan.main.app.Login;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.R;

import standin.LoginRoutes;

/** Steps of the sign-in screens that several tests of this area walk, the way a person does. */
final class LoginSteps {

    private LoginSteps() {
    }

    /** From launch: intro (skip), English, and the sign-in screen. */
    static void openSignIn(AppDriver app) {
        app.launch();
        app.follow();
        app.click(R.id.introSkipTV);
        app.follow();
        app.click(R.id.englishRL);
        app.click(R.id.continue_btn);
        app.follow();
    }

    /** The login routes of the stand-in (OTPs sent, partner records). */
    static LoginRoutes routes(AppDriver app) {
        return app.backend().area(LoginRoutes.class);
    }

    /** On the service's sign-in screen: gives the account's name and e-mail, taps Continue, and returns to the app. */
    static void giveAccount(AppDriver app, String name, String email) {
        app.type(android.R.id.text1, name);
        app.type(android.R.id.text2, email);
        app.click(android.R.id.button1);
        app.back();
    }

    /** On the exam choice after signing in: picks the first exam, and signs out from the main screen's settings. */
    static void chooseExamAndSignOut(AppDriver app) {
        RecyclerView streams = app.current.findViewById(R.id.ibt_course_selection_rv);
        streams.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentLL).performClick();
        app.settle();
        ((ViewGroup) app.find(R.id.ibt_frag_choose_sub_exam_LL)).getChildAt(0).findViewById(R.id.sub_cat_cb).performClick();
        app.click(R.id.btn_done);
        app.click(R.id.course_selection_btn_next);
        if (app.find(R.id.skip) != null) {
            app.click(R.id.skip);
            app.click(R.id.course_selection_btn_next);
        }
        assertTrue(app.follow());
        app.click(R.id.profileLL);
        ListView drawer = app.current.findViewById(R.id.navDrawerLV);
        @SuppressWarnings("unchecked")
        int settings = ((ArrayAdapter<String>) drawer.getAdapter()).getPosition(app.current.getString(R.string.nav_settings));
        drawer.performItemClick(drawer.getAdapter().getView(settings, null, drawer), settings, settings);
        app.settle();
        assertTrue(app.follow());
        app.click(R.id.app_setting_LL_logout);
        assertTrue(app.follow());
    }

    /** Types the PIN into the OTP screen on top and taps Verify. */
    static void enterOtp(AppDriver app, String otp) {
        app.type(R.id.pin_hidden_edittext, otp);
        app.click(R.id.verifyBtn);
    }
}
