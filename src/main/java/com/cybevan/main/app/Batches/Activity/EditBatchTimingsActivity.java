/*
 * Shows the batch-timings edit screen, where a switch swaps which of two panels is visible.
 * onCreate inflates and binds the views and sets the toolbar title. The back button leaves the
 * screen, and every change of the switch runs onClickSwitchBtn.
 */
package com.cybevan.main.app.Batches.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;

public class EditBatchTimingsActivity extends AppCompatActivity {

    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;

    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;

    @BindView(R.id.swichBtn)
    Switch swichBtn;

    @BindView(R.id.classTimingTV)
    RelativeLayout classTimingTV;

    @BindView(R.id.noclassTV)
    RelativeLayout noclassTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_batch_timings);
        Helper.enableScreenShot(this);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        toolbarTitle.setText(R.string.editbatchtimings);
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick(){
        onBackPressed();
    }

    /**
     * Checked hides the class-timing panel and shows the no-class panel; unchecked does the
     * reverse. Before the first change, the visibility set in the layout applies.
     */
    @OnCheckedChanged(R.id.swichBtn)
    public void onClickSwitchBtn(){
        if (swichBtn.isChecked()){
            classTimingTV.setVisibility(View.GONE);
            noclassTV.setVisibility(View.VISIBLE);
        }else {
            classTimingTV.setVisibility(View.VISIBLE);
            noclassTV.setVisibility(View.GONE);
        }
    }
}
