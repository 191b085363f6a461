/*
 * Shows a bottom sheet that scans barcodes with the camera and reports the result to a listener.
 * setupDialog dismisses at once when camera permission is missing; otherwise it inflates the
 * scanner layout, starts continuous decoding, sets the sheet height and its peek height to half
 * the screen height, and wires a cancel button. A decoded result calls onQRAccept and a cancel
 * calls onQRCancel, each followed by dismiss; pausing the fragment or hiding the sheet also
 * dismisses it. onDismiss pauses the scanner view. setListener must be called before any result or
 * cancel arrives.
 */
package com.zenrivo.easysquare.controller.common;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;

import java.util.List;

public class QRCaptureFragment extends BottomSheetDialogFragment {

    /**
     * Implemented by hosts that can register a QRCodeListener.
     */
    public interface QRScannerActivity {
        void setQRCodeListener(QRCodeListener listener);
    }

    /**
     * onQRAccept receives the decoded text and onQRCancel signals that scanning ended without a
     * code.
     */
    public interface QRCodeListener {
        void onQRAccept(String code);
        void onQRCancel();
        void onPermissionGranted();
    }

    private QRCodeListener listener;
    private DecoratedBarcodeView barcodeScannerView;

    /**
     * Called by the scanner for each decode in continuous mode; dismiss closes the sheet after the
     * first one.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A null result counts as a cancel; a non-null result with text also shows that text
            // as the status line before the listener runs.
            if (result != null) {
                if(result.getText() != null) {
                    barcodeScannerView.setStatusText(result.getText());
                }
                // The text is passed on as is, even when it is null.
                listener.onQRAccept(result.getText());
            } else {
                listener.onQRCancel();
            }
            dismiss();
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    public void setListener(QRCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        // Checked on the application instance; without camera permission the sheet closes before
        // any content is set, so barcodeScannerView stays null.
        EasysquareApplication context = EasysquareApplication.getInstance();
        if(context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            dismiss();
            return;
        }

        View contentView = View.inflate(getContext(), R.layout.fragment_qr_code, null);
        dialog.setContentView(contentView);

        barcodeScannerView = (DecoratedBarcodeView) contentView.findViewById(R.id.zxing_barcode_scanner);
        // resume starts the camera preview, and decodeContinuous keeps decoding until the view is
        // paused.
        barcodeScannerView.resume();
        barcodeScannerView.decodeContinuous(callback);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // Half the display height in pixels, e.g. a 1920 px tall display gives a 960 px sheet.
        contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, metrics.heightPixels / 2));
        // After setContentView the content's parent is the sheet container inside a
        // CoordinatorLayout, and its behavior is read from that container's layout params.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();

        // A peek height equal to the content height shows the whole scanner when collapsed, and
        // the callback dismisses when the sheet is hidden.
        if( behavior != null && behavior instanceof BottomSheetBehavior ) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight(metrics.heightPixels / 2);
        }

        Button cancelButton = (Button) contentView.findViewById(R.id.scan_cancel);
        // The listener is told about the cancel before the sheet closes.
        cancelButton.setOnClickListener(view -> {
            listener.onQRCancel();
            dismiss();
        });
    }

    @Override
    public void onPause() {
        // Leaving the screen closes the sheet instead of keeping a scanner around in the
        // background.
        super.onPause();
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Null when setupDialog returned early because camera permission was missing.
        if (barcodeScannerView != null) {
            barcodeScannerView.pause();
        }
        super.onDismiss(dialog);
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Dragging the sheet away closes the dialog fragment; no listener callback fires on
            // this path.
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
                dismiss();
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }

    };
}
