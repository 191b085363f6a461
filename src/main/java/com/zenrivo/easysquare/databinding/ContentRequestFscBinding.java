/*
 * Declares the data-binding class for the content_request_fsc layout. It gives typed references to
 * the submit button, six text inputs each paired with its TextInputLayout, and two text views,
 * plus one bindable RequestFSCViewModel variable. The class is abstract, so the view-model setter
 * is implemented by a concrete subclass. Each inflate and bind overload here ends in
 * ViewDataBinding, passing the layout id and a binding component. The component defaults to
 * DataBindingUtil's default component.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.usecases.onboarding.viewmodel.RequestFSCViewModel;

public abstract class ContentRequestFscBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnRequestPrimary;

  @NonNull
  public final TextInputEditText textinputedittextRequestFirst;

  @NonNull
  public final TextInputEditText textinputedittextRequestLast;

  @NonNull
  public final TextInputEditText textinputedittextRequestNumber;

  @NonNull
  public final TextInputEditText textinputedittextRequestPlace;

  @NonNull
  public final TextInputEditText textinputedittextRequestPlz;

  @NonNull
  public final TextInputEditText textinputedittextRequestStreet;

  @NonNull
  public final TextInputLayout textinputlayoutRequestFirst;

  @NonNull
  public final TextInputLayout textinputlayoutRequestLast;

  @NonNull
  public final TextInputLayout textinputlayoutRequestNumber;

  @NonNull
  public final TextInputLayout textinputlayoutRequestPlace;

  @NonNull
  public final TextInputLayout textinputlayoutRequestPlz;

  @NonNull
  public final TextInputLayout textinputlayoutRequestStreet;

  @NonNull
  public final TextView textviewRemark;

  @NonNull
  public final TextView textviewRequestTitleprofile;

  @Bindable
  protected RequestFSCViewModel mRequestFSCViewModel;

  /**
   * Subclasses pass in the views already resolved from the layout. This constructor stores them as
   * given and forwards the component, root and _localFieldCount to ViewDataBinding.
   */
  protected ContentRequestFscBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnRequestPrimary, TextInputEditText textinputedittextRequestFirst,
      TextInputEditText textinputedittextRequestLast,
      TextInputEditText textinputedittextRequestNumber,
      TextInputEditText textinputedittextRequestPlace,
      TextInputEditText textinputedittextRequestPlz, TextInputEditText textinputedittextRequestStreet,
      TextInputLayout textinputlayoutRequestFirst, TextInputLayout textinputlayoutRequestLast,
      TextInputLayout textinputlayoutRequestNumber, TextInputLayout textinputlayoutRequestPlace,
      TextInputLayout textinputlayoutRequestPlz, TextInputLayout textinputlayoutRequestStreet,
      TextView textviewRemark, TextView textviewRequestTitleprofile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRequestPrimary = btnRequestPrimary;
    this.textinputedittextRequestFirst = textinputedittextRequestFirst;
    this.textinputedittextRequestLast = textinputedittextRequestLast;
    this.textinputedittextRequestNumber = textinputedittextRequestNumber;
    this.textinputedittextRequestPlace = textinputedittextRequestPlace;
    this.textinputedittextRequestPlz = textinputedittextRequestPlz;
    this.textinputedittextRequestStreet = textinputedittextRequestStreet;
    this.textinputlayoutRequestFirst = textinputlayoutRequestFirst;
    this.textinputlayoutRequestLast = textinputlayoutRequestLast;
    this.textinputlayoutRequestNumber = textinputlayoutRequestNumber;
    this.textinputlayoutRequestPlace = textinputlayoutRequestPlace;
    this.textinputlayoutRequestPlz = textinputlayoutRequestPlz;
    this.textinputlayoutRequestStreet = textinputlayoutRequestStreet;
    this.textviewRemark = textviewRemark;
    this.textviewRequestTitleprofile = textviewRequestTitleprofile;
  }

  /**
   * Abstract here, so what a set does, including with null, which the signature permits, is
   * decided by the concrete subclass.
   */
  public abstract void setRequestFSCViewModel(@Nullable RequestFSCViewModel requestFSCViewModel);

  /**
   * Reads the field directly, so a binding that never had a view model stored yields null.
   */
  @Nullable
  public RequestFSCViewModel getRequestFSCViewModel() {
    return mRequestFSCViewModel;
  }

  /**
   * The non-deprecated way to inflate into a container. It delegates to the four-argument form
   * with the default component, and ViewDataBinding.inflateInternal handles attachToRoot rather
   * than this method.
   */
  @NonNull
  public static ContentRequestFscBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentRequestFscBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.content_request_fsc and returns the binding for that
    // layout. The explicit type argument fixes the return type.
    return ViewDataBinding.<ContentRequestFscBinding>inflateInternal(inflater, R.layout.content_request_fsc, root, attachToRoot, component);
  }

  @NonNull
  public static ContentRequestFscBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentRequestFscBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the returned tree stands alone until the caller
    // adds getRoot() to a container.
    return ViewDataBinding.<ContentRequestFscBinding>inflateInternal(inflater, R.layout.content_request_fsc, null, false, component);
  }

  public static ContentRequestFscBinding bind(@NonNull View view) {
    // Binds a tree that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentRequestFscBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind picks the binding by the content_request_fsc layout id, so the cast
    // assumes the view was inflated from that layout.
    return (ContentRequestFscBinding)bind(component, view, R.layout.content_request_fsc);
  }
}
