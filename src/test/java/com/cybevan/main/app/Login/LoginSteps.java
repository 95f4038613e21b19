package com.cybevan.main.app.Login;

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

    /** Types the PIN into the OTP screen on top and taps Verify. */
    static void enterOtp(AppDriver app, String otp) {
        app.type(R.id.pin_hidden_edittext, otp);
        app.click(R.id.verifyBtn);
    }
}
