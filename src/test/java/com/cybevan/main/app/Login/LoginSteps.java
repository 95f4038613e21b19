package com.cybevan.main.app.Login;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.R;

import standin.LoginRoutes;

/** Steps of the sign-in screens that several tests of this area walk, the way a person does. */
final class LoginSteps {

    private LoginSteps() {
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

    /** Types the PIN into the OTP screen on top and taps Verify. */
    static void enterOtp(AppDriver app, String otp) {
        app.type(R.id.pin_hidden_edittext, otp);
        app.click(R.id.verifyBtn);
    }
}
