/*
 * Hosts the login-flow screens in one activity and picks which fragment to show from the
 * "frag_type" intent extra. initViews sets up a non-cancelable progress dialog and the Facebook
 * login handler, then copies the intent extras into fields. getFragment switches on the stored
 * type: it adjusts the toolbar and status bar and builds the fragment from those copied values,
 * except "course_selection", which hands over to another activity. Facebook activity results go
 * through the handler's callback manager, and a successful Facebook login is passed on only when
 * the intro fragment is current.
 */
package com.cybevan.main.app.Login.Activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cybevan.main.app.Common.BaseABNoNavActivity;
import com.cybevan.main.app.CustomViews.FacebookLoginHandler;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Login.Fragment.ChooseAccountTypeFragment;
import com.cybevan.main.app.Login.Fragment.ChooseLanguageIBT;
import com.cybevan.main.app.Login.Fragment.ExamsSubCategory;
import com.cybevan.main.app.Login.Fragment.IntroFragmentIBT;
import com.cybevan.main.app.Login.Fragment.changepassword;
import com.cybevan.main.app.Login.Fragment.forgetpassword;
import com.cybevan.main.app.Login.Fragment.mobileverification;
import com.cybevan.main.app.Login.Fragment.otpverification;
import com.cybevan.main.app.Login.Interface.OnClientConnectedListener;
import com.cybevan.main.app.R;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class LoginCatActivity extends BaseABNoNavActivity implements FacebookLoginHandler.FacebookLoginCallback, OnClientConnectedListener {


    public Progress mprogress;
    String Frag_type = "";
    /**
     * Only subcat starts as ""; the other strings stay null until initViews copies extras, so
     * fragments may receive null for any extra the caller left out.
     */
    String email, mobile, otp, title, subcat = "";
    public FacebookLoginHandler facebookLoginHandler;
    /**
     * Stays 0 when extras are absent or lack "type", because getInt falls back to 0.
     */
    int type;
    boolean resetpass = false;

    @Override
    protected boolean addBackButton()
    {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook CallbackManager so the handler's login callbacks
        // below fire; without this line a Facebook login started from here would never report
        // back.
        facebookLoginHandler.callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void initViews()
    {
        mprogress = new Progress(this);
        mprogress.setCancelable(false);
        facebookLoginHandler = new FacebookLoginHandler(this, this, mprogress);

        // With no extras at all, Frag_type keeps "" and getFragment reaches its default branch and
        // returns null.
        if (getIntent().getExtras() != null) {
            // If extras exist but omit "frag_type", this stores null, and the switch in
            // getFragment would then throw NullPointerException, since Java cannot switch on a
            // null String.
            Frag_type = getIntent().getExtras().getString("frag_type");
            subcat = getIntent().getExtras().getString("sub_cat");
            otp = getIntent().getExtras().getString("otp");
            mobile = getIntent().getExtras().getString("mobile");
            email = getIntent().getExtras().getString("email");
            type = getIntent().getExtras().getInt("type");
            title = getIntent().getExtras().getString("title");
            // getBoolean returns false when "reset_pass" is missing, so the password fragments get
            // false by default.
            resetpass = getIntent().getExtras().getBoolean("reset_pass");

        }

    }

    @Override
    protected Fragment getFragment() {
        // Each branch sets toolbar visibility before returning, so the chosen screen controls
        // whether a title bar shows.
        switch (Frag_type) {
            case "changelanguage":
                changeStatusBarColor("red");
                toolbar.setVisibility(View.GONE);
                return ChooseLanguageIBT.newInstance(type);

            case "accounttype":
                changeStatusBarColor("red");
                toolbar.setVisibility(View.GONE);
                return ChooseAccountTypeFragment.newInstance(type);

            case "intro":
                toolbar.setVisibility(View.GONE);
                changeStatusBarColor("gray");
                return IntroFragmentIBT.newInstance(type,subcat);

            case "course_selection":
                // CourseSelectionFragmentIBT needs ChooseCoursesActivity as its host, so hand over.
                Intent courseIntent = new Intent(this, ChooseCoursesActivity.class);
                courseIntent.putExtra("frag_type", "course_selection");
                startActivity(courseIntent);
                finish();
                // Returning null here means no fragment is built; finish() closes this activity
                // once ChooseCoursesActivity has been started.
                return null;


            case "sub_cat":
                toolbar.setVisibility(View.VISIBLE);
                // title comes straight from the "title" extra and is null if the caller did not
                // supply it.
                setToolbarTitle(title);
                return ExamsSubCategory.newInstance(type,subcat);

            case "forgetpassword":
                changeStatusBarColor("red");
                toolbar.setVisibility(View.GONE);
                // The title is set even though the toolbar is hidden, so it only shows if
                // something later makes the toolbar visible again.
                setToolbarTitle(getString(R.string.forgot_password));
                return forgetpassword.newInstance(resetpass);

            case "otpverification":
                changeStatusBarColor("red");
                toolbar.setVisibility(View.GONE);
                setToolbarTitle(getString(R.string.otp_verification));

                return otpverification.newInstance(otp, mobile, email, type, resetpass);


            case "changepassword":
                changeStatusBarColor("red");
                toolbar.setVisibility(View.GONE);
                setToolbarTitle(getString(R.string.change_password));
                return changepassword.newInstance(otp, resetpass);

            case "mobileverification":
                toolbar.setVisibility(View.GONE);
                setToolbarTitle(getString(R.string.mobile_verification));
                return mobileverification.newInstance(type);


            default:
                return null;
        }
    }


    @Override
    public void onGoogleProfileFetchComplete(JSONObject profile) {
        Log.d("GOOGLE AUTH", profile.toString());
    }


    @Override
    public void onClientFailed() {
        Toast.makeText(getApplicationContext(), "GOOGLE AUTH FAILED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void facebookOnSuccess(JSONObject user, GraphResponse response) {

        // A Facebook result that arrives while any other fragment is current is ignored.
        if (mFragment instanceof IntroFragmentIBT)
            ((IntroFragmentIBT) mFragment).LogInTask(user, "1");

    }

    @Override
    public void facebookOnCancel() {

    }


    @Override
    public void facebookOnError(FacebookException e) {

    }


}
