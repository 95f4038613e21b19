package com.cybevan.main.app.Login.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Login.Activity.LoginCatActivity;
import com.cybevan.main.app.Login.Adapter.IntroViewPagerAdapterIBT;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

import org.json.JSONObject;

/**
 * First screen for a new user: four intro pages (the first titled with the chosen stream), then
 * the language or account type choice, which opens sign-in. The Facebook sign-in started here comes back through
 * LoginCatActivity to LogInTask.
 */
public class IntroFragmentIBT extends MainFragment implements View.OnClickListener {

    private ViewPager introViewPager;
    private LinearLayout dotsLL;
    private Button nextBtn;
    private TextView skipTV;
    private ImageView[] dots;
    private int type;
    private String subCat;

    public IntroFragmentIBT() {
    }

    public static IntroFragmentIBT newInstance(int type, String subCat) {
        IntroFragmentIBT fragment = new IntroFragmentIBT();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("sub_cat", subCat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            subCat = getArguments().getString("sub_cat");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ibt_fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        introViewPager = view.findViewById(R.id.introViewPager);
        dotsLL = view.findViewById(R.id.introDotsLL);
        nextBtn = view.findViewById(R.id.introNextBtn);
        skipTV = view.findViewById(R.id.introSkipTV);

        final IntroViewPagerAdapterIBT adapter = new IntroViewPagerAdapterIBT(activity, subCat == null ? "" : subCat);
        introViewPager.setAdapter(adapter);
        addBottomDots(0);
        introViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
                // The last page shows "get started" and hides skip.
                boolean last = position == adapter.getCount() - 1;
                nextBtn.setText(last ? R.string.intro_get_started : R.string.intro_next);
                skipTV.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
            }
        });
        nextBtn.setText(R.string.intro_next);
        nextBtn.setOnClickListener(this);
        skipTV.setOnClickListener(this);
        // LoginCatActivity receives the Facebook result and hands it to LogInTask.
        view.findViewById(R.id.introFacebookLL).setOnClickListener(v -> {
            if (activity instanceof LoginCatActivity)
                ((LoginCatActivity) activity).facebookLoginHandler.login();
        });
    }

    private void addBottomDots(int currentPage) {
        int count = introViewPager.getAdapter().getCount();
        dots = new ImageView[count];
        dotsLL.removeAllViews();
        for (int i = 0; i < count; i++) {
            dots[i] = new ImageView(activity);
            dots[i].setImageResource(i == currentPage ? R.drawable.selecteditem_dot : R.drawable.nonselecteditem_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(6, 0, 6, 0);
            dotsLL.addView(dots[i], params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.introNextBtn && introViewPager.getCurrentItem() < introViewPager.getAdapter().getCount() - 1) {
            introViewPager.setCurrentItem(introViewPager.getCurrentItem() + 1, true);
        } else {
            openLanguageChoice();
        }
    }

    /**
     * The language is chosen before sign-in when the institute teaches in more than one (its
     * language count, stored by the splash screen as lang_count); otherwise the account type
     * (student or teacher) is. Either screen then opens SignInActivity.
     */
    private void openLanguageChoice() {
        Intent intent = new Intent(activity, LoginCatActivity.class);
        intent.putExtra("frag_type", "1".equals(SharedPreference.getInstance().getString("lang_count")) ? "accounttype" : "changelanguage");
        intent.putExtra("type", type);
        startActivity(intent);
        activity.finish();
        Helper.activityAnimation(activity);
    }

    /** Signs in with the profile a social sign-in returned (loginType "1" is Facebook). */
    public void LogInTask(JSONObject profile, String loginType) {
        User user = Login.SocialUser(activity, profile, loginType);
        if (user != null)
            Login.API_USER_LOGIN_AUTHENTICATION(this, user, profile);
    }
}
