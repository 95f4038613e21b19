/*
 * Swaps the registration and sign-in fragments in one container and routes social sign-in results
 * to whichever form is showing. onCreate applies the theme, gets a device token, picks the first
 * page from the "type" extra, and then either registers a profile passed in the intent or shows
 * that page's form; later page changes replace the form. LoginMaster records the social type and
 * starts the Google or Facebook flow. Results come back through onActivityResult or the Facebook
 * callbacks and reach the current fragment through onSocialProfile. pendingSocialType is saved
 * across re-creation, so a result that arrives after the activity is rebuilt still carries its
 * type.
 */
package com.cybevan.main.app.Login.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.CustomViews.FacebookLoginHandler;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Login.Fragment.Login;
import com.cybevan.main.app.Login.Fragment.SignUp;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen. Hosts the sign-in form (Login) and the registration form (SignUp) in
 * R.id.fourFragmentLayout. The "type" extra picks the first form ("SIGNUP" opens registration,
 * anything else the sign-in form); "social_type" is read by SignUp. viewPager is the switch between
 * the two forms: page 0 is sign-up, page 1 is sign-in.
 */
public class SignInActivity extends AppCompatActivity implements FacebookLoginHandler.FacebookLoginCallback {

    /**
     * Page numbers of viewPager; a page change only picks the form that showForm puts in the
     * container.
     */
    public static final int PAGE_SIGNUP = 0;
    public static final int PAGE_SIGNIN = 1;
    /**
     * Matched in onActivityResult to pick out the Google sign-in result.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;

    public View ll_toolbar;
    public String deviceId;
    public ViewPager viewPager;
    private TextView toolbarTitleTV;
    /** Social type of the sign-in started by LoginMaster, handed on with the profile. */
    private String pendingSocialType;
    private FacebookLoginHandler facebookLoginHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first, so a sign-in result that arrives after re-creation still knows its
        // social type.
        if (savedInstanceState != null)
            pendingSocialType = savedInstanceState.getString("pending_social_type");
        // Must come before setContentView so the inflated views use the chosen theme.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_sign_in);
        Helper.enableScreenShot(this);

        ll_toolbar = findViewById(R.id.ll_toolbar);
        toolbarTitleTV = findViewById(R.id.signInToolbarTitleTV);
        ImageView backIV = findViewById(R.id.signInBackIV);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbarTitleTV.setText(R.string.app_name);
        ll_toolbar.setVisibility(View.GONE);

        // Uses the stored token if there is one and asks Firebase only when it is empty.
        deviceId = SharedPreference.getInstance().getString("firebase_token_id");
        if (TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = FirebaseInstanceId.getInstance().getToken();
            } catch (IllegalStateException e) {
                // Firebase is not set up in this process; the server gets no device token.
                deviceId = "";
            }
        }

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FormSwitchAdapter());
        // The match ignores case, so "signup" also opens registration; a missing extra gives
        // sign-in.
        int firstPage = "SIGNUP".equalsIgnoreCase(getIntent().getStringExtra("type")) ? PAGE_SIGNUP : PAGE_SIGNIN;
        // Set before the listener is added, so this jump does not call showForm; the first form is
        // added further down.
        viewPager.setCurrentItem(firstPage, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showForm(position);
            }
        });
        // Only on first creation: after re-creation the fragment manager brings back the form
        // already shown, and the profile is not registered a second time.
        if (savedInstanceState == null && getIntent().hasExtra("social_profile")) {
            try {
                SignUpWith(new JSONObject(getIntent().getStringExtra("social_profile")), getIntent().getStringExtra("social_type"));
            } catch (JSONException e) {
                // A malformed profile string falls back to the plain form.
                showForm(firstPage);
            }
        } else if (savedInstanceState == null)
            showForm(firstPage);
    }

    /**
     * Each switch builds a new fragment, so input typed into a form is not kept when the user
     * switches forms.
     */
    private void showForm(int page) {
        Fragment fragment = page == PAGE_SIGNUP ? new SignUp() : new Login();
        getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout, fragment).commit();
    }

    /**
     * Starts the social sign-in of the given type ("1" Facebook, "2" Google, "3" LinkedIn). The
     * profile it returns goes to the form on screen (see onSocialProfile).
     */
    public void LoginMaster(String socialType) {
        // Recorded before either flow starts, because the result arrives later in a separate
        // callback.
        pendingSocialType = socialType;
        if ("2".equals(socialType)) {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .build();
            // Stored in the shared Helper field, replacing any earlier client.
            Helper.mGoogleSignInClient = GoogleSignIn.getClient(this, options);
            startActivityForResult(Helper.mGoogleSignInClient.getSignInIntent(), RC_GOOGLE_SIGN_IN);
        } else if ("1".equals(socialType)) {
            // Created once and reused, so its callbackManager is the one that onActivityResult
            // forwards to.
            if (facebookLoginHandler == null)
                facebookLoginHandler = new FacebookLoginHandler(this, this, new Progress(this));
            facebookLoginHandler.login();
        } else {
            // No LinkedIn sign-in is built into the app.
            Toast.makeText(this, R.string.social_login_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager first; the Google check below runs
        // regardless.
        if (facebookLoginHandler != null)
            facebookLoginHandler.callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in fails or is cancelled, which leads to
                // the failure toast.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                JSONObject profile = new JSONObject();
                profile.put("id", account.getId());
                profile.put("email", account.getEmail());
                profile.put("name", account.getDisplayName());
                // A missing photo becomes an empty string, so the profile always carries the same
                // four keys.
                profile.put("img_url", account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "");
                onSocialProfile(profile, pendingSocialType);
            } catch (ApiException | JSONException e) {
                Toast.makeText(this, R.string.social_login_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Hands a social profile to the form on screen: SignUp registers with it, Login signs in with
     * it.
     */
    private void onSocialProfile(JSONObject profile, String socialType) {
        // The form in the container when the result arrives decides; if it is neither form, the
        // profile is dropped.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout);
        if (current instanceof SignUp) {
            ((SignUp) current).SignUpTask(profile, socialType);
        } else if (current instanceof Login) {
            ((Login) current).LogInTask(profile, socialType);
        }
    }

    /** Opens the sign-up form and registers the social profile there (no account holds it yet). */
    public void SignUpWith(JSONObject profile, String socialType) {
        SignUp signUp = new SignUp();
        // commitNow attaches the fragment at once, before SignUpTask is called on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout, signUp).commitNow();
        signUp.SignUpTask(profile, socialType);
    }

    /** From another screen (the intro): opens the sign-up form in place of it, which registers the social profile. */
    public static void SignUpWith(Activity from, JSONObject profile, String socialType) {
        // onCreate reads these extras back: "SIGNUP" selects the registration page, and the
        // profile string is parsed into JSON there.
        Intent intent = new Intent(from, SignInActivity.class);
        intent.putExtra("type", "SIGNUP");
        intent.putExtra("social_profile", profile.toString());
        intent.putExtra("social_type", socialType);
        from.startActivity(intent);
        // The caller is finished after the start, so back from this screen does not return to it.
        from.finish();
    }

    @Override
    public void facebookOnSuccess(JSONObject user, GraphResponse response) {
        onSocialProfile(user, "1");
    }

    /**
     * A cancelled Facebook sign-in is ignored without a message.
     */
    @Override
    public void facebookOnCancel() {
    }

    @Override
    public void facebookOnError(FacebookException e) {
        Toast.makeText(this, R.string.social_login_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pending_social_type", pendingSocialType);
    }

    public void setToolbarTitle(String title) {
        toolbarTitleTV.setText(title);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        int language = SharedPreference.getInstance().getInt("language");
        // A stored value of 2 selects "hi"; any other value selects "en".
        String languageMode = language == 2 ? "hi" : "en";
        // Only above API 25 is the locale wrapper applied; older versions keep the context
        // unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(CustomContextWrapper.wrap(newBase, languageMode));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /** Two empty pages: the pager only records which form is chosen. */
    private static class FormSwitchAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Matches the two page numbers, PAGE_SIGNUP and PAGE_SIGNIN.
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Blank placeholder views; the forms themselves live in the separate fragment
            // container.
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
