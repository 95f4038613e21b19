// Stand-in for CountryCodePicker (com.rilixtech:CountryCodePicker), the country-code chooser placed in
// the sign-up, mobile-verification, forgot-password and change-number layouts. The registry does not
// serve it; this stand-in is a LinearLayout with a tappable code label, a country list dialog and
// number validation against each country's mobile numbering plan.
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.TimeZone;

/**
 * Shows the selected country's flag and dialling code; a tap opens the country list. The phone
 * number is read from the text view registered with {@link #registerPhoneNumberTextView}. The
 * first country is India, or the country of the device's time zone once
 * {@link #enableSetCountryByTimeZone} is on.
 */
public class CountryCodePicker extends LinearLayout {

    /** Told when the user picks another country. */
    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    private static final String DEFAULT_ISO = "IN";

    private final TextView codeView;
    private Country selectedCountry;
    private TextView phoneNumberView;
    private boolean hintEnabled = true;
    private OnCountryChangeListener countryChangeListener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryCodePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        codeView = new TextView(context);
        codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        codeView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        codeView.setPadding(padding, padding, padding, padding);
        addView(codeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
        setOnClickListener(v -> showCountryDialog());
        codeView.setOnClickListener(v -> showCountryDialog());
        setSelectedCountry(Country.forIso(DEFAULT_ISO), false);
    }

    private void showCountryDialog() {
        final String[] names = new String[Country.ALL.size()];
        for (int i = 0; i < names.length; i++) {
            Country country = Country.ALL.get(i);
            names[i] = country.flag() + "  " + country.getName() + "  +" + country.getPhoneCode();
        }
        new AlertDialog.Builder(getContext())
                .setItems(names, (dialog, which) -> setSelectedCountry(Country.ALL.get(which), true))
                .show();
    }

    private void setSelectedCountry(Country country, boolean notify) {
        if (country == null) {
            return;
        }
        boolean changed = selectedCountry != country;
        selectedCountry = country;
        codeView.setText(country.flag() + " +" + country.getPhoneCode());
        updateHint();
        if (notify && changed && countryChangeListener != null) {
            countryChangeListener.onCountrySelected(country);
        }
    }

    private void updateHint() {
        if (phoneNumberView != null && hintEnabled) {
            phoneNumberView.setHint("Mobile number (+" + selectedCountry.getPhoneCode() + ")");
        }
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.countryChangeListener = listener;
    }

    /** The view the phone number is typed into; isValid() and the number getters read it. */
    public void registerPhoneNumberTextView(TextView textView) {
        this.phoneNumberView = textView;
        updateHint();
    }

    /** Whether the registered number view shows a hint naming the country code. */
    public void enableHint(boolean enable) {
        this.hintEnabled = enable;
        if (!enable && phoneNumberView != null) {
            phoneNumberView.setHint(null);
        }
        updateHint();
    }

    /** When on, selects the country of the device's time zone, if it is one of the list. */
    public void enableSetCountryByTimeZone(boolean enable) {
        if (enable) {
            Country country = Country.forTimeZone(TimeZone.getDefault().getID());
            if (country != null) {
                setSelectedCountry(country, false);
            }
        }
    }

    public void setTypeFace(Typeface typeface) {
        codeView.setTypeface(typeface);
    }

    /** Dialling code of the selected country, e.g. "91". */
    public String getSelectedCountryCode() {
        return selectedCountry.getPhoneCode();
    }

    /** Dialling code with "+", e.g. "+91". */
    public String getSelectedCountryCodeWithPlus() {
        return "+" + selectedCountry.getPhoneCode();
    }

    /** The national number typed into the registered view, digits only; "" without one. */
    public String getNumber() {
        return phoneNumberView == null ? "" : selectedCountry.nationalDigits(phoneNumberView.getText().toString());
    }

    /** "+", the dialling code and the national number, e.g. "+919876543210". */
    public String getFullNumberWithPlus() {
        return getSelectedCountryCodeWithPlus() + getNumber();
    }

    /** The full number (as getFullNumberWithPlus) when it is valid, else null. */
    @Nullable
    public String getPhoneNumber() {
        return isValid() ? getFullNumberWithPlus() : null;
    }

    /** Whether the registered view holds a mobile number of the selected country. */
    public boolean isValid() {
        return phoneNumberView != null && selectedCountry.isValidNumber(phoneNumberView.getText().toString());
    }
}
