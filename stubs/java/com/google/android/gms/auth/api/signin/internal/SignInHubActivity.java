// Stand-in for Google Play services' sign-in screen (SignInHubActivity of play-services-auth), which
// GoogleSignInClient.getSignInIntent() opens. The real one hands over to Google Play services, which
// isn't on this host, and Google's service can't be reached here. This plain screen (standin.signin.AccountSignInActivity) asks the person
// for the Google account to sign in with (name and e-mail) and finishes as the real one does: RESULT_OK
// with the GoogleSignInAccount and a success Status, which GoogleSignIn.getSignedInAccountFromIntent
// reads; back gives the "sign-in cancelled" Status. The account's id is the stand-in's, made from its
// e-mail, so the same account gives the same id each time.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;
import java.util.Set;

import standin.signin.AccountSignInActivity;

public class SignInHubActivity extends AccountSignInActivity {

    @Override
    protected String service() {
        return "Google";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
    }

    @Override
    protected void signedIn(String id, String name, String email) {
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
    }
}
