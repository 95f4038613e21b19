/*
 * Shows the launch screen, prepares stored settings and decides which screen opens next. onCreate
 * applies the language and full-screen flags, picks a layout, and starts a background service. It
 * then advances a stored theme counter, sets nextActivity from the login state, and starts both
 * the app-permission request and the dynamic-link lookup. A permitted reply, a failed call or a
 * missing network each lead to gotoNextAcivity. That method waits SPLASH_TIME_OUT and then opens
 * nextActivity or the mobile verification screen. nextActivity must be set before
 * API_GET_APP_PERMISSION runs, because its callbacks read it.
 */
package com.cybevan.main.app.Login.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.AppPermissionHitResponse;
import com.cybevan.main.app.Utils.CybeVan;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.OfflineData.OnClearFromRecentService;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends AppCompatActivity {
    //------ Splash time out for launch screen -----//
    private static final int SPLASH_TIME_OUT = 1000;
    Uri mInvitationUrl;

    /**
     * Screen to open after the splash; set in onCreate from the login state and read later inside
     * the delayed runnable.
     */
    Class nextActivity;
    TextView tagLineTV;
    /**
     * Static, so the service intent started in onCreate is reachable from outside this activity;
     * it is replaced on each onCreate that gets past the task-root check.
     */
    public static Intent intent;

    /**
     * Reads the signing certificates of the fixed package name given here, hashes each with the
     * named MessageDigest algorithm and logs the Base64 text; every failure, including the package
     * not being installed, is only logged, so startup carries on.
     */
    private void getKeyHash(String algorithm) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.mpsclakshya.main.app", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance(algorithm);
                md.update(signature.toByteArray());
                Log.e("KeyHash  -->>>>>>>>>>>>", new String(android.util.Base64.encode(md.digest(), 0)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getKeyHash("SHA");
        // Stores the built-in id first so the layout check below has a value; a permitted
        // permission reply later overwrites it with the id sent by the server.
        SharedPreference.getInstance().putString("app_id", getString(R.string.EDUSQUAD_ID));
        View decorView = getWindow().getDecorView();
        // These flags hide both the status bar and the navigation bar and lay content out behind
        // them; IMMERSIVE keeps the bars hidden until the user swipes in from an edge.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);


        // A stored language of 1 or 2 applies the saved app_lang, defaulting to "en" or "hi"
        // respectively; any other value leaves the current locale as it is.
        int DefaultLang = SharedPreference.getInstance().getInt("language");
        if (DefaultLang == 1) {
            String languageToLoad = SharedPreference.getInstance().getString("app_lang", "en");
            Helper.changeLang(languageToLoad, this);
        } else if (DefaultLang == 2) {
            String languageToLoad = SharedPreference.getInstance().getString("app_lang", "hi");
            Helper.changeLang(languageToLoad, this);
        }
        // The GIF layout is used only when app_id equals that one fixed id; initViews expects both
        // layouts to contain tagLineTV.
        if (!SharedPreference.getInstance().getString("app_id").equals("41")) {
            setContentView(R.layout.activity_splashscreen);
        } else {
            setContentView(R.layout.activity_splashscreen_gif);
        }

        FirebaseApp.initializeApp(this);

        // When a launcher start lands on top of an existing task, the activity closes at once so
        // the task already running is shown, and nothing below runs.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }
        initViews();

        // Built with the application context, so the service intent does not keep a reference to
        // this activity.
        intent = new Intent(CybeVan.getAppContext(), OnClearFromRecentService.class);
        startService(intent);


        // Rotates the stored theme value through "0" to "3": empty starts at "0", "3" wraps back
        // to "0", and any other value goes up by one, e.g. "1" becomes "2". Each launch that
        // reaches this point advances it once.
        if (TextUtils.isEmpty(SharedPreference.getInstance().getString("theme"))) {
            SharedPreference.getInstance().putString("theme", "0");
        } else {
            if (SharedPreference.getInstance().getString("theme").equals("3")) {
                SharedPreference.getInstance().putString("theme", "0");
            } else {
                int theme = Integer.parseInt(SharedPreference.getInstance().getString("theme"));
                theme = theme + 1;
                SharedPreference.getInstance().putString("theme", String.valueOf(theme));
            }
        }


        // Both flags must be true to skip login; a stored "category" record then means courses
        // were already chosen, so the feed opens, otherwise course selection opens.
        if (SharedPreference.getInstance().getBoolean("is_user_logged_in") && SharedPreference.getInstance().getBoolean("is_user_reg_done")) {
            if (Helper.getStorageInstance(this).getRecordObject("category") != null) {
                nextActivity = FeedsActivity.class;
            } else {
                nextActivity = ChooseCoursesActivity.class;
            }

        } else {

            nextActivity = LoginCatActivity.class;

        }

        Helper.logUser(this);
        // The reply arrives later through the callback, so navigation waits for it while the rest
        // of onCreate finishes.
        API_GET_APP_PERMISSION();

        // A stored value of 0 skips the removal, so the stream choice is dropped only on an
        // upgrade, e.g. stored 5 with current 6.
        int previousVersion = SharedPreference.getInstance().getInt("version_code");
        if (previousVersion > 0 && previousVersion < Helper.getVersionCode(this)) {
            SharedPreference.getInstance().remove("moderator_selected_stream");

        }


        CheckDeepLinking();
        Helper.generateKeyHash(this);
    }

    /**
     * Must run after setContentView, since it looks the view up in whichever layout was set.
     */
    public void initViews() {
        tagLineTV = findViewById(R.id.tagLineTV);
        tagLineTV.setText(R.string.tag_line);
    }

    //----Get app permissions----//
    private void API_GET_APP_PERMISSION() {
        // Without network it navigates at once, as it does when the call fails. A reply without
        // a body shows an error and closes, as a refusal does.
        if (Helper.isNetworkConnected(this)) {
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            // Sends the built-in id rather than the stored app_id, so the request stays the same
            // even after an earlier reply overwrote app_id.
            Call<JsonObject> call = webInterface.API_GET_APP_PERMISSION1(getString(R.string.EDUSQUAD_ID));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject responseObj = response.body();
                        JSONObject parentObject = null;
                        try {
                            // The Gson object is re-parsed from its JSON text into an org.json
                            // object so that optString and optJSONObject can be used on it.
                            parentObject = new JSONObject(responseObj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // status must be the string "true"; any other value, or a missing field,
                        // passes auth_code to RetrofitResponse.GetApiData, and this callback then
                        // schedules no navigation.
                        if (parentObject.optString("status").equals("true")) {
                            AppPermissionHitResponse appPermissionHitResponse = gson.fromJson(parentObject.optJSONObject("data").toString(), AppPermissionHitResponse.class);
                            // The parsed data is stored and then read back, so the values written
                            // below come from what SharedPreference holds.
                            SharedPreference.getInstance().setAppPermissionHitData(appPermissionHitResponse);
                            AppPermissionHitResponse appPermissionHitResponse1 = SharedPreference.getInstance().getAppPermissionHitData();

                            SharedPreference.getInstance().putString("app_id", appPermissionHitResponse1.getInstituteData().getId());
                            SharedPreference.getInstance().putString("app_logo", appPermissionHitResponse1.getInstituteData().getAppLogo());
                            SharedPreference.getInstance().putString("app_theme", appPermissionHitResponse1.getInstituteData().getAppTheme());
                            SharedPreference.getInstance().putString("lang_count", appPermissionHitResponse1.getInstituteData().getLanguage());

                            List<String> allowedPlatformList = null;
                            // Splits on commas with optional spaces around them, e.g. "1, 2,3"
                            // gives "1", "2", "3"; if "1" is absent the user sees a message and
                            // the splash closes instead of navigating.
                            allowedPlatformList = Arrays.asList(appPermissionHitResponse1.getInstituteData().getPlatform().split("\\s*,\\s*"));
                            if (allowedPlatformList != null && !allowedPlatformList.contains("1")) {
                                Toast.makeText(SplashScreen.this, "You don't have android platform permission.", Toast.LENGTH_LONG).show();
                                SplashScreen.this.finish();
                            } else {
                                gotoNextAcivity();
                            }
                        } else {
                            String authCode = parentObject.optString("auth_code");
                            RetrofitResponse.GetApiData(SplashScreen.this, authCode);
                        }


                    } else {
                        Toast.makeText(SplashScreen.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        SplashScreen.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failed call shows the error text but still navigates, so a network error
                    // does not stop the user at the splash.
                    Toast.makeText(SplashScreen.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    gotoNextAcivity();


                }
            });
        } else {
            gotoNextAcivity();

        }

    }


    /**
     * The Handler is bound to the main thread's looper here; the runnable reads nextActivity when
     * it fires, not when it is posted.
     */
    private void gotoNextAcivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent intent = new Intent(SplashScreen.this, nextActivity);

                // The feed and course selection both need a verified phone; otherwise the
                // verification screen opens instead and the splash closes without starting intent.
                if (nextActivity.equals(FeedsActivity.class)) {
                    if (SharedPreference.getInstance().getBoolean("is_phone_verified")) {
                        intent.putExtra("frag_type", "Feeds");
                    } else {
                        Helper.GoToMobileVerificationActivity(SplashScreen.this, "mobileverification", 0);
                        finish();
                        Helper.activityAnimation(SplashScreen.this);
                        return;
                    }
                }

                if (nextActivity.equals(PostActivity.class)) {
                    intent.putExtra("frag_type", "follow_the_expert_first");
                }

                // Each target gets a frag_type extra naming the first fragment it should show.
                if (nextActivity.equals(LoginCatActivity.class)) {
                    intent.putExtra("frag_type", "intro");
                }
                if (nextActivity.equals(ChooseCoursesActivity.class)) {
                    if (SharedPreference.getInstance().getBoolean("is_phone_verified")) {
                        intent.putExtra("frag_type", "course_selection");
                    } else {
                        Helper.GoToMobileVerificationActivity(SplashScreen.this, "mobileverification", 0);
                        finish();
                        Helper.activityAnimation(SplashScreen.this);
                        return;
                    }
                }
                // Calling finish after startActivity removes the splash from the back stack, so
                // Back does not return to it.
                startActivity(intent);
                finish();
                Helper.activityAnimation(SplashScreen.this);
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Reads a Firebase dynamic link from the launch intent and saves its invitedBy and postId
     * query values in preferences for later screens; because the listener is bound to this
     * activity, it is dropped if the activity stops first.
     */
    public void CheckDeepLinking() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        if (deepLink != null) {
                            // getBooleanQueryParameter is false when the parameter is absent or
                            // equals "false" or "0", so those values are never saved.
                            if (deepLink.getBooleanQueryParameter("invitedBy", false)) {
                                String referrerUid = deepLink.getQueryParameter("invitedBy");
                                SharedPreference.getInstance().putString("invitedBy", referrerUid);
                                Log.e("Splash Log", "referrerUid " + referrerUid);
                            }
                            if (deepLink.getBooleanQueryParameter("postId", false)) {

                                String postId = deepLink.getQueryParameter("postId");
                                SharedPreference.getInstance().putString("postId", postId);
                                Log.e("Splash Log", "referrerUid " + postId);

                            }
                        }

                    }
                });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate; a language of 2 gives "hi" and any other value "en". The wrapper
        // is applied only above API 25, and older versions keep newBase unchanged.
        int language = SharedPreference.getInstance().getInt("language");
        String languageToLoad = (language == 2) ? "hi" : "en";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(CustomContextWrapper.wrap(newBase, languageToLoad));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
