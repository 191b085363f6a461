/*
 * Binds a chat section header layout, rooted in a ChatHeaderViewGroup, to its subtitle and title
 * text views. The inflate methods build the view tree and pass it to bind. bind resolves both
 * children in a fixed order and builds the binding only when both exist.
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
import com.zenrivo.easysquare.controller.sectioncontroller.ChatHeaderViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;

public final class ViewgroupFormelementSectionChatBinding implements ViewBinding {
  @NonNull
  private final ChatHeaderViewGroup rootView;

  @NonNull
  public final EsqTextView subtitleText;

  @NonNull
  public final EsqTextView titleText;

  private ViewgroupFormelementSectionChatBinding(@NonNull ChatHeaderViewGroup rootView,
      @NonNull EsqTextView subtitleText, @NonNull EsqTextView titleText) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ChatHeaderViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementSectionChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementSectionChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is done separately below on request.
    View root = inflater.inflate(R.layout.viewgroup_formelement_section_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementSectionChatBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Subtitle is looked up before title, so when both are missing the exception names
    // subtitle_text.
    missingId: {
      id = R.id.subtitle_text;
      EsqTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      EsqTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // getRoot later returns this same cast reference, typed as ChatHeaderViewGroup.
      return new ViewgroupFormelementSectionChatBinding((ChatHeaderViewGroup) rootView,
          subtitleText, titleText);
    }
    // getResourceName turns the numeric ID into a full name of the form package:id/entry for the
    // message. It throws Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
