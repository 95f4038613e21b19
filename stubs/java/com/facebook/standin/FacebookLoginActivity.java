// Stand-in for Facebook's sign-in (the Facebook SDK's login screen and its Graph "me" request), which
// FacebookLoginHandler starts. The served SDK 5.15.3 is built on the old support library, which this
// build doesn't carry (its FacebookActivity, LoginManager and AccessToken can't load), and Facebook's
// service can't be reached here. This plain screen asks the person for the Facebook account to sign
// in with (name and e-mail) and hands back that account's profile as the Graph request gives it (the
// JSON of id, name, email and picture). The id is the stand-in's id of the account, made from its
// e-mail, so the same account gives the same id each time; the account has no picture of its own
// (Facebook's silhouette, no URL here).
package com.facebook.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The sign-in screen: the name field is android.R.id.text1, the e-mail field android.R.id.text2 and
 * the Continue button android.R.id.button1. Continue finishes with RESULT_OK and the profile's JSON
 * under the extra {@link #EXTRA_PROFILE}; back finishes with RESULT_CANCELED.
 */
public class FacebookLoginActivity extends Activity {

    public static final String EXTRA_PROFILE = "profile";

    private EditText nameET;
    private EditText emailET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Log in to Facebook");
        title.setTextSize(20);
        root.addView(title);

        nameET = field(root, android.R.id.text1, "Name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        emailET = field(root, android.R.id.text2, "E-mail", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        Button continueBtn = new Button(this);
        continueBtn.setId(android.R.id.button1);
        continueBtn.setText("Continue");
        continueBtn.setOnClickListener(v -> submit());
        root.addView(continueBtn);
        setContentView(root);
    }

    private EditText field(LinearLayout root, int id, String hint, int inputType) {
        EditText et = new EditText(this);
        et.setId(id);
        et.setHint(hint);
        et.setInputType(inputType);
        root.addView(et, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return et;
    }

    private void submit() {
        String name = nameET.getText().toString().trim();
        String email = emailET.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameET.setError("Enter your name");
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailET.setError("Enter the e-mail of your Facebook account");
            return;
        }
        try {
            JSONObject picture = new JSONObject().put("data", new JSONObject().put("url", "").put("is_silhouette", true));
            JSONObject profile = new JSONObject().put("id", accountId(email)).put("name", name).put("email", email).put("picture", picture);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROFILE, profile.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        finish();
    }

    /** A numeric id, as Facebook gives, fixed for the account's e-mail. */
    static String accountId(String email) {
        UUID uuid = UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8));
        return Long.toString(uuid.getMostSignificantBits() & Long.MAX_VALUE);
    }
}
