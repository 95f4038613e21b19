/*
 * Shows an enquiry filter screen with three radio groups and sends the chosen filter back to the
 * calling activity. Each group's listener turns its checked button into a position string held in
 * one of three fields. The toolbar clear button unchecks every group, and those same listeners
 * then reset the fields. The apply button joins the three values with commas into the result
 * intent and finishes, while the back button only calls onBackPressed and adds no result extra.
 */
package com.cybevan.main.app.Enquiry.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

public class FilterEnquiryActivity extends AppCompatActivity {

    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;

    @BindView(R.id.toolbarRightBtn)
    TextView toolbarRightBtn;

    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;

    @BindView(R.id.highRB)
    RadioButton highRB;

    @BindView(R.id.statusRG)
    RadioGroup statusRG;

    @BindView(R.id.followUpRG)
    RadioGroup followUpRG;

    @BindView(R.id.dateRG)
    RadioGroup dateRG;

    /**
     * All three start at "0", so applying without touching any group returns "0,0,0".
     */
    String interestFilterValue="0",followupFilterValue="0",dateFilterValue="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView inflates the layout, or the views are
        // built with the previous theme.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_filter_enquiry);
        Helper.enableScreenShot(FilterEnquiryActivity.this);
        // Binding must follow setContentView so the ids can be found, and initViews must come
        // after it because the fields are null until bound.
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        toolbarTitle.setText(R.string.str_filters);
        toolbarRightBtn.setText(R.string.str_clear);
        toolbarRightBtn.setVisibility(View.VISIBLE);

        // Each filter value is the 1-based position of the checked button, "0" when nothing is checked
        statusRG.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        View radioButton = group.findViewById(group.getCheckedRadioButtonId());
                        // After clearCheck the checked id is -1, findViewById finds no view, and
                        // indexOfChild returns -1, so the value becomes "0". The third direct
                        // child of the group gives "3".
                        interestFilterValue = String.valueOf(group.indexOfChild(radioButton) + 1);
                    }
                }
        );

        followUpRG.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        View radioButton = group.findViewById(group.getCheckedRadioButtonId());
                        followupFilterValue = String.valueOf(group.indexOfChild(radioButton) + 1);
                    }
                }
        );
        dateRG.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        View radioButton = group.findViewById(group.getCheckedRadioButtonId());
                        dateFilterValue = String.valueOf(group.indexOfChild(radioButton) + 1);
                    }
                }
        );



    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick(){
        onBackPressed();
    }

    @OnClick(R.id.applyFilterBtn)
    public void onApplyFilterClick(){
        Intent returnIntent = new Intent();
        // The order is interest, follow-up, date: the third status button, no follow-up choice and
        // the first date button give "3,0,1".
        returnIntent.putExtra(Constants.RESULT, interestFilterValue+","+followupFilterValue+","+dateFilterValue);
        setResult(RESULT_OK,returnIntent);
        finish();

    }
    @OnClick(R.id.toolbarRightBtn)
    public void OnClearFilterClick(){
        // Each clearCheck fires that group's listener with no checked button, and that is what
        // sets the three returned values back to "0".
        statusRG.clearCheck();
        followUpRG.clearCheck();
        dateRG.clearCheck();
    }
}
