// Stand-in for Google Play services' sign-in screen (SignInHubActivity of play-services-auth), which
// GoogleSignInClient.getSignInIntent() opens. The real one hands over to Google Play services, which
// isn't on this host, and Google's service can't be reached here. This plain screen asks the person
// for the Google account to sign in with (name and e-mail) and finishes as the real one does: RESULT_OK
// with the GoogleSignInAccount and a success Status, which GoogleSignIn.getSignedInAccountFromIntent
// reads; back gives the "sign-in cancelled" Status. The account's id is the stand-in's, made from its
// e-mail, so the same account gives the same id each time.
package com.google.android.gms.auth.api.signin.internal;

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

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The sign-in screen: the name field is android.R.id.text1, the e-mail field android.R.id.text2 and
 * the Continue button android.R.id.button1.
 */
public class SignInHubActivity extends Activity {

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
        title.setText("Sign in with Google");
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
        setResult(RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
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
            emailET.setError("Enter the e-mail of your Google account");
            return;
        }
        UUID uuid = UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8));
        String id = Long.toString(uuid.getMostSignificantBits() & Long.MAX_VALUE);
        Set<Scope> scopes = new HashSet<>();
        scopes.add(new Scope("email"));
        scopes.add(new Scope("profile"));
        // One hour from now, in seconds, as Google's sign-in grants.
        long expires = System.currentTimeMillis() / 1000 + 3600;
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, email, name, null, null, null, expires, id, scopes);
        Intent result = new Intent();
        result.putExtra("googleSignInAccount", account);
        result.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        setResult(RESULT_OK, result);
        finish();
    }
}
