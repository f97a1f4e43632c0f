package com.brisano.en.view.qrcode.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Screen for scanning a QR code. This build has no camera scanner behind it: the screen says so
 * and gives back RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("QR code scanning is not available on this device.");
        setContentView(message);
        setResult(RESULT_CANCELED);
    }
}
