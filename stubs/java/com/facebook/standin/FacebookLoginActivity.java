// Stand-in for Facebook's sign-in (the Facebook SDK's login screen and its Graph "me" request), which
// FacebookLoginHandler starts. The served SDK 5.15.3 is built on the old support library, which this
// build doesn't carry (its FacebookActivity, LoginManager and AccessToken can't load), and Facebook's
// service can't be reached here. This plain screen (standin.signin.AccountSignInActivity) asks the person for the
// Facebook account to sign in with (name and e-mail) and hands back that account's profile as the Graph request gives it (the
// JSON of id, name, email and picture). The id is the stand-in's id of the account, made from its
// e-mail, so the same account gives the same id each time; the account has no picture of its own
// (Facebook's silhouette, no URL here).
package com.facebook.standin;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import standin.signin.AccountSignInActivity;

/**
 * Continue finishes with RESULT_OK and the profile's JSON under the extra {@link #EXTRA_PROFILE}; back finishes
 * with RESULT_CANCELED.
 */
public class FacebookLoginActivity extends AccountSignInActivity {

    public static final String EXTRA_PROFILE = "profile";

    @Override
    protected String service() {
        return "Facebook";
    }

    @Override
    protected void signedIn(String id, String name, String email) {
        try {
            JSONObject picture = new JSONObject().put("data", new JSONObject().put("url", "").put("is_silhouette", true));
            JSONObject profile = new JSONObject().put("id", id).put("name", name).put("email", email).put("picture", picture);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROFILE, profile.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
