/*
 * Binds the debug-field form layout to a typed holder whose root is a DebugFormViewGroup; the
 * layout's only required child is the debugfield_textview text view. inflate builds the tree and
 * passes its root to bind, which throws a NullPointerException naming the id if that child is
 * absent.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.debugcontroller.DebugFormViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;

public final class ViewgroupFormelementDebugfieldBinding implements ViewBinding {
  @NonNull
  private final DebugFormViewGroup rootView;

  @NonNull
  public final EsqTextView debugfieldTextview;

  /**
   * Private, so a holder exists only after bind has found the text view.
   */
  private ViewgroupFormelementDebugfieldBinding(@NonNull DebugFormViewGroup rootView,
      @NonNull EsqTextView debugfieldTextview) {
    this.rootView = rootView;
    this.debugfieldTextview = debugfieldTextview;
  }

  @Override
  @NonNull
  public DebugFormViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementDebugfieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementDebugfieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewgroup_formelement_debugfield, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementDebugfieldBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.debugfield_textview;
      EsqTextView debugfieldTextview = ViewBindings.findChildViewById(rootView, id);
      if (debugfieldTextview == null) {
        break missingId;
      }

      // The root must be a DebugFormViewGroup, or this cast throws ClassCastException.
      return new ViewgroupFormelementDebugfieldBinding((DebugFormViewGroup) rootView,
          debugfieldTextview);
    }
    // Reached only when the text view was not found, so the message always names
    // debugfield_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
