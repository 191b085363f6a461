/*
 * Scans a QR code with the camera and returns its text to the caller as the "fsc_reader_result"
 * extra with RESULT_OK, or returns RESULT_CANCELED when the cancel button is pressed. Scanning
 * starts once service data arrives and initView binds the scanner. From then on the scanner is
 * paused and resumed along with the activity lifecycle.
 */
package com.zenrivo.easysquare.usecases.onboarding.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.zenrivo.easysquare.AuthenticatedBaseActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.database.ServiceListData;

import java.util.List;

public class FscQrReaderActivity extends AuthenticatedBaseActivity {
    MaterialButton cancelBtn;

    private DecoratedBarcodeView barcodeScannerView;

    /**
     * Continuous decoding can report many times; the first result with text finishes the activity,
     * and results with null text are ignored so that scanning goes on.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result != null && result.getText() != null) {
                Intent intent = new Intent();
                intent.putExtra("fsc_reader_result", result.getText());
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_drawer_label_scroll, R.layout.content_fsc_qr_reader);
        setTitle(R.string.input_label);
    }

    @Override
    protected void updateServiceData(ServiceListData sld) {
        super.updateServiceData(sld);
        initView(null);
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        // There is no guard here: every updateServiceData call binds the cancel button again and
        // calls resume and decodeContinuous again.
        super.initView(view);

        cancelBtn = findViewById(R.id.btn_fscqr_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        // Replaces the scanner's default prompt with empty text.
        barcodeScannerView.setStatusText("");
        barcodeScannerView.resume();
        barcodeScannerView.decodeContinuous(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner is null until initView has run, so a resume before the first service data
        // does nothing.
        if (barcodeScannerView != null) {
            barcodeScannerView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases the camera while the activity is not in the foreground.
        if (barcodeScannerView != null) {
            barcodeScannerView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
