/*
 * Checks a four-digit code typed into separate boxes against the OTP passed in the arguments, and
 * on a match forwards the same profile values to the SignUp fragment. onCreate copies OTP, EMAIL,
 * SNAME, COURSE, CONTACT, SKU and ENROLL from the argument bundle into fields. onViewCreated binds
 * the four digit boxes and the verify button. A click joins the digits and hands them to
 * redirectToSignUpFragment. The click relies on the fields filled in onCreate, so the arguments
 * must be set before the fragment is created.
 */
package com.cybevan.main.app.Login.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.R;

public class NimbusSignInOtpVerification extends MainFragment implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    private TextView mresendotpTV;
    /**
     * Filled from the argument bundle in onCreate. otp is the value the entered digits must match,
     * and the other values are passed on unchanged to SignUp.
     */
    String otp,email,sname,course,contact,sku,enroll;
    /**
     * Cached in onCreate and used for the toasts and by hideSoftKeyboard, so those need onCreate
     * to have run first.
     */
    Activity activity;
    private EditText mPinHiddenEditText,mPinFirstDigitEditText, mPinSecondDigitEditText, mPinThirdDigitEditText, mPinForthDigitEditText;
    /**
     * Each holds the trimmed text of one box and is rewritten on every verify click.
     */
    String mPinFirstDigitString, mPinSecondDigitString, mPinThirdDigitString, mPinFourthDigitString;
    String otptext="";
    private TextView verifyTextTV;
    Button verifyBtn;
    ImageView iv_back;

    /**
     * Ignores null, then makes the field focusable both normally and in touch mode before
     * requesting focus, since requestFocus has no effect on a view that cannot take focus.
     */
    public static void setFocus(EditText editText) {
        if (editText == null)
            return;

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Ignores null and closes the soft keyboard through the field's window token. It reads the
     * activity field, so it only works after onCreate.
     */
    public void hideSoftKeyboard(EditText editText) {
        if (editText == null)
            return;

        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=getActivity();
        // Without arguments every field stays null. A later click then compares against a null
        // otp, and equalsIgnoreCase(null) returns false, so every entry is rejected.
        if (getArguments() != null) {
            otp = getArguments().getString("OTP");
            email = getArguments().getString("EMAIL");
            Log.d("NIMBUS_OTP",email);
            sname = getArguments().getString("SNAME");
            Log.d("NIMBUS_OTP",sname);
            course = getArguments().getString("COURSE");
            Log.d("NIMBUS_OTP",course);
            contact = getArguments().getString("CONTACT");
            Log.d("NIMBUS_OTP",contact);
            sku = getArguments().getString("SKU");
            Log.d("NIMBUS_OTP",sku);
            enroll = getArguments().getString("ENROLL");
            Log.d("NIMBUS_OTP",enroll);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nimbus_sign_in_otp_verification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The four boxes are read in this order and concatenated in the same order, so their ids
        // fix the digit positions.
        mPinFirstDigitEditText = view.findViewById(R.id.OPT1ETNIMBUS);
        mPinSecondDigitEditText = view.findViewById(R.id.OPT2ETNIMBUS);
        mPinThirdDigitEditText = view.findViewById(R.id.OPT3ETNIMBUS);
        mPinForthDigitEditText = view.findViewById(R.id.OPT4ETNIMBUS);
        verifyBtn=view.findViewById(R.id.verifyBtnNimbusOtp);

        mPinHiddenEditText =  view.findViewById(R.id.pin_hidden_edittext_nimbus_otp);

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimming means an empty box adds nothing. For example, boxes 1, blank, 3, 4 give
                // "134", a three-character code that cannot match a four-character OTP.
                mPinFirstDigitString = mPinFirstDigitEditText.getText().toString().trim();
                mPinSecondDigitString = mPinSecondDigitEditText.getText().toString().trim();
                mPinThirdDigitString = mPinThirdDigitEditText.getText().toString().trim();
                mPinFourthDigitString = mPinForthDigitEditText.getText().toString().trim();
                String mPinString = mPinFirstDigitString + mPinSecondDigitString + mPinThirdDigitString + mPinFourthDigitString;
                redirectToSignUpFragment(mPinString);

            }
        });
    }

    private void redirectToSignUpFragment(String EnteredOtp) {

        // The comparison ignores case, so "12ab" matches an OTP of "12AB". On a match every
        // profile value except the OTP is forwarded.
        if (EnteredOtp.equalsIgnoreCase(otp)){
            Toast.makeText(activity, "OTP Verified", Toast.LENGTH_SHORT).show();
            SignUp signUp =new SignUp();
            Bundle bundle = new Bundle();
            bundle.putString("EMAIL",email);
            bundle.putString("SNAME",sname);
            bundle.putString("CONTACT",contact);
            bundle.putString("COURSE",course);
            bundle.putString("SKU",sku);
            bundle.putString("ENROLL",enroll);
            signUp.setArguments(bundle);
            // Replaces whatever fills fourFragmentLayout and records the swap on the back stack,
            // so Back returns to this screen.
            getFragmentManager().beginTransaction()
                    .replace(R.id.fourFragmentLayout,signUp).addToBackStack(null).commit();

        }else {
            // On a mismatch only a long toast is shown. The boxes keep their contents so the user
            // can correct them.
            Toast.makeText(activity, "Wrong OTP", Toast.LENGTH_LONG).show();

        }


    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        return false;
    }
}
