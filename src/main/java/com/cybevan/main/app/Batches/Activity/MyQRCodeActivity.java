/*
 * Shows a QR code. onCreate applies the saved theme, inflates and binds the layout and sets the
 * title. It then encodes the fixed text "0000000" into a 200 by 200 QR BitMatrix, turns that
 * matrix into a Bitmap with BarcodeEncoder and puts it in the image view. The back button leaves
 * the screen.
 */
package com.cybevan.main.app.Batches.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class MyQRCodeActivity extends AppCompatActivity {

    @BindView(R.id.ibt_toolbar_back)
    ImageView toolbarBackBtn;

    @BindView(R.id.qrCodeImg)
    ImageView qrCodeImg;

    @BindView(R.id.title)
    TextView toolbartitleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_student_qrcode);
        Helper.enableScreenShot(this);
        ButterKnife.bind(this);
        toolbartitleTV.setText(R.string.qr_code);
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // The encoded text is a literal, so every user sees the same code, and the matrix is
            // 200 modules-sized pixels on each side.
            BitMatrix bitMatrix = multiFormatWriter.encode("0000000",BarcodeFormat.QR_CODE,200,200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // createBitmap turns each set matrix cell into a dark pixel and each clear cell into a
            // light one.
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            qrCodeImg.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // When encoding fails, the error is only logged and the image view stays empty.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ibt_toolbar_back)
    public void onBackBtnPressed(){
        onBackPressed();
    }
}
