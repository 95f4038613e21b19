// Stand-in part shared by the sign-in services' screens (Facebook's and Google's, see their classes in stubs/java),
// whose services can't be reached here: a plain screen where the person gives the account to sign in with (name and
// e-mail). Each subclass hands the account back as its service's screen does. The account's id is the stand-in's,
// made from its e-mail, so the same account gives the same id each time.
package standin.signin;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The sign-in screen: the name field is android.R.id.text1, the e-mail field android.R.id.text2 and
 * the Continue button android.R.id.button1.
 */
public abstract class AccountSignInActivity extends Activity {

    private EditText nameET;
    private EditText emailET;

    /** The service's name, as the screen's title and its e-mail error say it. */
    protected abstract String service();

    /** Finishes with the given account as the service's own screen does. */
    protected abstract void signedIn(String id, String name, String email);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Sign in with " + service());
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
            emailET.setError("Enter the e-mail of your " + service() + " account");
            return;
        }
        // A numeric id, as the services give, fixed for the account's e-mail.
        UUID uuid = UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8));
        signedIn(Long.toString(uuid.getMostSignificantBits() & Long.MAX_VALUE), name, email);
        finish();
    }
}
