/*
 * Binds the views of the audio operation layout. inflate builds the tree from
 * R.layout.activity_audiooperation_layout and hands its root to bind. bind finds four required
 * children by id and wraps them, with the root, in one holder whose fields are final. bind also
 * works on a tree inflated elsewhere. It either returns a holder with every field set or throws,
 * naming the first view it could not find.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ActivityAudiooperationLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Chronometer counter;

  @NonNull
  public final IconTextView deleteSound;

  @NonNull
  public final IconTextView icon;

  @NonNull
  public final IconTextView playSound;

  /**
   * Private, so bind is the only way to build a holder, and bind calls this only after every view
   * has been checked for null.
   */
  private ActivityAudiooperationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Chronometer counter, @NonNull IconTextView deleteSound, @NonNull IconTextView icon,
      @NonNull IconTextView playSound) {
    this.rootView = rootView;
    this.counter = counter;
    this.deleteSound = deleteSound;
    this.icon = icon;
    this.playSound = playSound;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudiooperationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudiooperationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root, while false delays
    // attaching so the returned view is the layout root itself; attachToParent true needs a
    // non-null parent, or addView below fails.
    View root = inflater.inflate(R.layout.activity_audiooperation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudiooperationLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when counter and icon are both absent the exception
      // names counter.
      id = R.id.counter;
      Chronometer counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.delete_sound;
      IconTextView deleteSound = ViewBindings.findChildViewById(rootView, id);
      if (deleteSound == null) {
        break missingId;
      }

      id = R.id.icon;
      IconTextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.play_sound;
      IconTextView playSound = ViewBindings.findChildViewById(rootView, id);
      if (playSound == null) {
        break missingId;
      }

      // The cast requires the root of the tree to be a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new ActivityAudiooperationLayoutBinding((RelativeLayout) rootView, counter,
          deleteSound, icon, playSound);
    }
    // Yields a name such as "com.zenrivo.easysquare:id/counter" for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
