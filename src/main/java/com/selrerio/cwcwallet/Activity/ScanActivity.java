/*
 * Opens the camera in a ZBar scanner view and hands the first decoded barcode back to the calling
 * screen as the "RESULT_SCANNER" extra with RESULT_OK. Back returns RESULT_CANCELED instead. The
 * camera is stopped in onStop and started again in onRestart.
 */
package com.selrerio.cwcwallet.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.cwcwallet.R;
import com.selrerio.cwcwallet.Utils.LocaleHelper;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScanActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    @BindView(R.id.scanner)
    ZBarScannerView scannerView;

    @Override
    protected void attachBaseContext(Context newBase) {
        String locale = LocaleHelper.attachBaseContext(newBase).getLanguage();
        Context context = LocaleHelper.updateBaseContextLocale(newBase, locale);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);

        // The scanner is set up before the camera starts; camera 0 is used, and decoded results go
        // to handleResult.
        scannerView.setupScanner();
        scannerView.startCamera(0);
        scannerView.setResultHandler(this);

        // Accepts every format ZBar supports, not only QR codes.
        scannerView.setFormats(BarcodeFormat.ALL_FORMATS);
        scannerView.setAutoFocus(true);
    }

    // The camera is released whenever the screen is no longer shown (finished or in the
    // background), and opened again when it comes back.
    @Override
    protected void onStop() {
        super.onStop();
        scannerView.stopCamera();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        scannerView.startCamera(0);
    }

    @Override
    public void handleResult(Result rawResult) {
        Intent intent = new Intent();
        // Callers read the decoded text under this key.
        intent.putExtra("RESULT_SCANNER", rawResult.getContents());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing so that the caller sees an explicit cancel.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        super.onBackPressed();
    }
}
