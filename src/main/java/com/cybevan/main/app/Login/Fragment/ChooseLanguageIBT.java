/*
 * Language picker in the sign-in flow. The user taps an English or Hindi card, then continue saves
 * the choice, applies it and opens SignInActivity. Card taps set languageDecider to "en" or "hi"
 * and restyle the cards and radio buttons. Continue maps "hi" to language 2 and "en" to language 1
 * and stores both the number and the code in SharedPreference. It then picks the sign-in screen's
 * mode from the stored app_id. With nothing picked it shows a snackbar.
 */
package com.cybevan.main.app.Login.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.Login.Activity.SignInActivity;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

public class ChooseLanguageIBT extends Fragment implements View.OnClickListener {

    Activity activity;
    TextView tv_1, tv_2, tv_3, tv_4, tv_5;
    RadioButton radioButtonHindi, radioButtonEnglish;
    RelativeLayout englishRL, hindiRL;
    Button continue_btn;
    String frag_type = "";
    String languageDecider = "";

    public ChooseLanguageIBT() {
        // Required empty public constructor
    }

    /**
     * The int is stored under "type" and read back in onCreate as the string frag_type, so 5
     * becomes "5".
     */
    public static ChooseLanguageIBT newInstance(int prodId) {
        ChooseLanguageIBT fragment = new ChooseLanguageIBT();
        Bundle args = new Bundle();
        args.putInt("type", prodId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // Each time the view is created, the stored "category" record is removed through Helper's
        // storage.
        Helper.getStorageInstance(activity).deleteRecord("category");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            frag_type = String.valueOf(getArguments().getInt("type"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ibt_fragment_choose_language, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        tv_4 = view.findViewById(R.id.tv_4);
        tv_5 = view.findViewById(R.id.tv_5);
        radioButtonHindi = view.findViewById(R.id.radio_button1);
        radioButtonEnglish = view.findViewById(R.id.radio_button2);
        englishRL = view.findViewById(R.id.englishRL);
        hindiRL = view.findViewById(R.id.hindiRL);
        continue_btn = view.findViewById(R.id.continue_btn);


        // The radio buttons cannot be clicked themselves, so only the card handlers below change
        // them along with languageDecider.
        radioButtonHindi.setClickable(false);
        radioButtonEnglish.setClickable(false);
        englishRL.setOnClickListener(this);
        hindiRL.setOnClickListener(this);
        continue_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.englishRL:
                // The chosen card gets a border drawable and the other card is reset to plain
                // white.
                englishRL.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_blue));
                hindiRL.setBackgroundColor(getResources().getColor(R.color.white));
                radioButtonHindi.setChecked(true);
                radioButtonEnglish.setChecked(false);
                languageDecider = "en";
                break;


            case R.id.hindiRL:
                hindiRL.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_orange));
                englishRL.setBackgroundColor(getResources().getColor(R.color.white));
                radioButtonHindi.setChecked(false);
                radioButtonEnglish.setChecked(true);
                languageDecider = "hi";
                break;


            case R.id.continue_btn:

                // An empty languageDecider matches neither branch, so continue only shows the
                // snackbar until a card is tapped.
                if (languageDecider.equalsIgnoreCase("hi")) {
                    nextActivity(2, "hi");
                } else if (languageDecider.equalsIgnoreCase("en")) {
                    nextActivity(1, "en");
                } else {
                    Helper.showSnackBar(getView(), "Please choose a language");
                }
                break;
        }

    }


    /**
     * Order matters here: app_lang is saved before changeLang reads it back from SharedPreference,
     * so swapping these steps would apply the previously stored language.
     */
    private void nextActivity(int lang, String lang_code) {

        SharedPreference.getInstance().putInt("language", lang);
        SharedPreference.getInstance().putString("app_lang", lang_code);

        CustomContextWrapper.wrap(activity, lang_code);

        Helper.changeLang(SharedPreference.getInstance().getString("app_lang"), activity);

        Intent intent = new Intent(activity, SignInActivity.class);
        // An app_id of "35" opens sign-in in "SIGNUP" mode; any other app_id opens "signin".
        if (SharedPreference.getInstance().getString("app_id").equals("35")) {
            intent.putExtra("type", "SIGNUP");
        } else {
            intent.putExtra("type", "signin");
        }

        intent.putExtra("social_type", "2");
        // The host is finished before sign-in starts, so pressing back from sign-in does not
        // reopen this picker.
        activity.finish();
        startActivity(intent);
        Helper.activityAnimation(activity);
    }


}
