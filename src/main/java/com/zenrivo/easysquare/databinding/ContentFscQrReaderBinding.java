/*
 * Binds the content_fsc_qr_reader layout: a ConstraintLayout root holding a MaterialButton and a
 * DecoratedBarcodeView from the journeyapps barcode scanner library. Inflation goes through the
 * inflate overloads into bind. bind finds both children by id and returns the binding, or throws
 * with the first id that was not found.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.zenrivo.easysquare.R;

public final class ContentFscQrReaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnFscqrCancel;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private ContentFscQrReaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnFscqrCancel,
      @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.btnFscqrCancel = btnFscqrCancel;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFscQrReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFscQrReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is a separate step, so with attachToParent true the parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.content_fsc_qr_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFscQrReaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If both views are absent, the block breaks at the first check, so btn_fscqr_cancel is the id
    // reported.
    missingId: {
      id = R.id.btn_fscqr_cancel;
      MaterialButton btnFscqrCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnFscqrCancel == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast here throws ClassCastException otherwise.
      return new ContentFscQrReaderBinding((ConstraintLayout) rootView, btnFscqrCancel,
          zxingBarcodeScanner);
    }
    // Builds the error message from the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
