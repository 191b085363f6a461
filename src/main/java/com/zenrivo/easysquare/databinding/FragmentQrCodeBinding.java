/*
 * Wraps the QR-code screen layout and exposes its cancel button and barcode scanner view as typed
 * fields, with a LinearLayout root. Both inflate overloads end in bind. bind looks up each
 * required child by id in a fixed order. It either builds the object or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.zenrivo.easysquare.R;

public final class FragmentQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button scanCancel;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private FragmentQrCodeBinding(@NonNull LinearLayout rootView, @NonNull Button scanCancel,
      @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.scanCancel = scanCancel;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and attaches the view itself below. Passing parent still lets the
    // inflater build layout params for the root. When attachToParent is true, parent must be
    // non-null, or the addView call fails with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.scan_cancel;
      Button scanCancel = ViewBindings.findChildViewById(rootView, id);
      if (scanCancel == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when both
      // children were found.
      return new FragmentQrCodeBinding((LinearLayout) rootView, scanCancel, zxingBarcodeScanner);
    }
    // If both views are absent, the message names scan_cancel, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
