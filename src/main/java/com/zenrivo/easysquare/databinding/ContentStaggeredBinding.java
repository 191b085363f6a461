/*
 * Binds the content_staggered layout to typed fields: a root ConstraintLayout holding a
 * RecyclerView and a ServiceLevelSearch view. Both inflate methods go through bind, which looks up
 * each child by id and throws as soon as one is missing.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.usecases.servicelevelsearch.ServiceLevelSearch;

public final class ContentStaggeredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView serviceListRecycler;

  @NonNull
  public final ServiceLevelSearch slsServiceList;

  @NonNull
  public final ConstraintLayout tileLayoutContainer;

  private ContentStaggeredBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView serviceListRecycler, @NonNull ServiceLevelSearch slsServiceList,
      @NonNull ConstraintLayout tileLayoutContainer) {
    this.rootView = rootView;
    this.serviceListRecycler = serviceListRecycler;
    this.slsServiceList = slsServiceList;
    this.tileLayoutContainer = tileLayoutContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentStaggeredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentStaggeredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root by hand afterwards, so bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.content_staggered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentStaggeredBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception
    int id;
    // Any missing child jumps out of this block to the exception below; reaching the return means
    // every required view was found.
    missingId: {
      id = R.id.service_list_recycler;
      RecyclerView serviceListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (serviceListRecycler == null) {
        break missingId;
      }

      id = R.id.sls_service_list;
      ServiceLevelSearch slsServiceList = ViewBindings.findChildViewById(rootView, id);
      if (slsServiceList == null) {
        break missingId;
      }

      // The root itself serves as tileLayoutContainer; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout tileLayoutContainer = (ConstraintLayout) rootView;

      return new ContentStaggeredBinding((ConstraintLayout) rootView, serviceListRecycler,
          slsServiceList, tileLayoutContainer);
    }
    // id still holds the lookup that failed, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
