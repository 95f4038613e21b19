package com.cybevan.main.app.Batches.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

/**
 * Reads a student's QR code and returns its text as the String extra "result" with RESULT_OK.
 * The camera is a device this build does not drive, so the code's text is typed into the field
 * (or read by an external scanner into it) and confirmed with Done. An intent that already carries
 * the decoded text in "result" returns it at once, as a finished scan would.
 */
public class ScanQRCodeActivity extends AppCompatActivity {

    public static final String EXTRA_RESULT = "result";

    private EditText qrCodeET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        super.onCreate(savedInstanceState);

        String scanned = getIntent().getStringExtra(EXTRA_RESULT);
        if (!TextUtils.isEmpty(scanned)) {
            returnResult(scanned);
            return;
        }

        setContentView(R.layout.activity_scan_qr_code);
        Helper.enableScreenShot(this);

        ImageView backIV = findViewById(R.id.scanQrBackIV);
        qrCodeET = findViewById(R.id.scanQrCodeET);
        Button doneBtn = findViewById(R.id.scanQrDoneBtn);

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = qrCodeET.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(ScanQRCodeActivity.this, R.string.scan_qr_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                returnResult(text);
            }
        });
    }

    private void returnResult(String text) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
