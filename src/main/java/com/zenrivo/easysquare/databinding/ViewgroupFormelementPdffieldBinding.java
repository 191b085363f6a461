/*
 * Binds an inflated PDF-field layout, whose root is a PDFFieldViewGroup, to six required children,
 * including an included tooltip container. Both inflate methods end in bind. bind looks up each
 * child by ID, wraps the tooltip container in its own binding, and throws with the name of the
 * first ID it cannot find. The references are final and set once, so they reflect the view tree at
 * bind time.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.pdffieldcontroller.PDFFieldViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementPdffieldBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it with its concrete
   * PDFFieldViewGroup type.
   */
  @NonNull
  private final PDFFieldViewGroup rootView;

  @NonNull
  public final IconTextView downloadIcon;

  @NonNull
  public final RecyclerView fileList;

  @NonNull
  public final IconTextView lockIcon;

  @NonNull
  public final ProgressBar pdfSpinner;

  @NonNull
  public final EsqTextView titleText;

  /**
   * Held as a nested binding rather than a plain View, so the tooltip's own children are reached
   * through it.
   */
  @NonNull
  public final IncludeTooltipButtonBinding tooltipContainer;

  /**
   * Private, so instances come only from bind, after every reference has been checked for null.
   */
  private ViewgroupFormelementPdffieldBinding(@NonNull PDFFieldViewGroup rootView,
      @NonNull IconTextView downloadIcon, @NonNull RecyclerView fileList,
      @NonNull IconTextView lockIcon, @NonNull ProgressBar pdfSpinner,
      @NonNull EsqTextView titleText, @NonNull IncludeTooltipButtonBinding tooltipContainer) {
    this.rootView = rootView;
    this.downloadIcon = downloadIcon;
    this.fileList = fileList;
    this.lockIcon = lockIcon;
    this.pdfSpinner = pdfSpinner;
    this.titleText = titleText;
    this.tooltipContainer = tooltipContainer;
  }

  @Override
  @NonNull
  public PDFFieldViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementPdffieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementPdffieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent but false lets the inflater take layout params from the parent without
    // attaching. Attaching happens below only on request, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.viewgroup_formelement_pdffield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementPdffieldBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still set to the ID being sought. For example, if
    // download_icon is found but file_list is not, id is R.id.file_list when the exception below
    // is built.
    missingId: {
      id = R.id.download_icon;
      IconTextView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.file_list;
      RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      IconTextView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.pdf_spinner;
      ProgressBar pdfSpinner = ViewBindings.findChildViewById(rootView, id);
      if (pdfSpinner == null) {
        break missingId;
      }

      id = R.id.title_text;
      EsqTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tooltip_container;
      View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContainer == null) {
        break missingId;
      }
      IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

      // Throws ClassCastException if the root is not a PDFFieldViewGroup.
      return new ViewgroupFormelementPdffieldBinding((PDFFieldViewGroup) rootView, downloadIcon,
          fileList, lockIcon, pdfSpinner, titleText, binding_tooltipContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
