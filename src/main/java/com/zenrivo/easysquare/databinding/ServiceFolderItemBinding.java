/*
 * Holds typed references to the views of the service_folder_item layout, so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree from
 * R.layout.service_folder_item and hands its root to bind. bind looks up thirteen child ids in a
 * fixed order and passes them, with the LinearLayout root, to the private constructor. bind never
 * returns a partial binding: if any id is absent it throws, naming that id. All fields are final
 * and set once, so an instance stays tied to the one tree it was built from.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.asksira.loopingviewpager.indicator.CustomShapePagerIndicator;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

/**
 * Instances come only from bind, because the constructor is private; inflate goes through bind as
 * well.
 */
public final class ServiceFolderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomShapePagerIndicator indicatorInfiniteCarousel;

  @NonNull
  public final LoopingViewPager infiniteCarousel;

  @NonNull
  public final IconTextView itvServiceIconcarousel;

  @NonNull
  public final IconTextView itvServiceIconfolder;

  @NonNull
  public final LinearLayout llServiceHeadercarousel;

  @NonNull
  public final LinearLayout llServiceHeaderfolder;

  @NonNull
  public final IconTextView pauseButton;

  @NonNull
  public final IconTextView playButton;

  @NonNull
  public final RelativeLayout relativeLayoutViewInfiniteViewPager;

  @NonNull
  public final RecyclerView rvServiceCarousel;

  @NonNull
  public final TextView tvServiceTitlecarousel;

  @NonNull
  public final TextView tvServiceTitlefolder;

  /**
   * Typed as a plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View viewSpacingToPrevious;

  private ServiceFolderItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomShapePagerIndicator indicatorInfiniteCarousel,
      @NonNull LoopingViewPager infiniteCarousel, @NonNull IconTextView itvServiceIconcarousel,
      @NonNull IconTextView itvServiceIconfolder, @NonNull LinearLayout llServiceHeadercarousel,
      @NonNull LinearLayout llServiceHeaderfolder, @NonNull IconTextView pauseButton,
      @NonNull IconTextView playButton,
      @NonNull RelativeLayout relativeLayoutViewInfiniteViewPager,
      @NonNull RecyclerView rvServiceCarousel, @NonNull TextView tvServiceTitlecarousel,
      @NonNull TextView tvServiceTitlefolder, @NonNull View viewSpacingToPrevious) {
    this.rootView = rootView;
    this.indicatorInfiniteCarousel = indicatorInfiniteCarousel;
    this.infiniteCarousel = infiniteCarousel;
    this.itvServiceIconcarousel = itvServiceIconcarousel;
    this.itvServiceIconfolder = itvServiceIconfolder;
    this.llServiceHeadercarousel = llServiceHeadercarousel;
    this.llServiceHeaderfolder = llServiceHeaderfolder;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.relativeLayoutViewInfiniteViewPager = relativeLayoutViewInfiniteViewPager;
    this.rvServiceCarousel = rvServiceCarousel;
    this.tvServiceTitlecarousel = tvServiceTitlecarousel;
    this.tvServiceTitlefolder = tvServiceTitlefolder;
    this.viewSpacingToPrevious = viewSpacingToPrevious;
  }

  /**
   * Returns the same LinearLayout that bind was given, typed narrower than the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the parent only supplies layout params; passing true
    // would make inflate return the parent rather than the item root, which bind could not use.
    View root = inflater.inflate(R.layout.service_folder_item, parent, false);
    // Passing true requires a non-null parent, since addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceFolderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before it searches, so a break leaves id naming the view that failed; if
    // infiniteCarousel is missing, for example, id holds R.id.infiniteCarousel and the later
    // eleven lookups are skipped.
    missingId: {
      id = R.id.indicatorInfiniteCarousel;
      // A null result means no view under rootView carries this id, and that is the only failure
      // checked; a view of another class under the id fails in the assignment's cast instead.
      CustomShapePagerIndicator indicatorInfiniteCarousel = ViewBindings.findChildViewById(rootView, id);
      if (indicatorInfiniteCarousel == null) {
        break missingId;
      }

      id = R.id.infiniteCarousel;
      LoopingViewPager infiniteCarousel = ViewBindings.findChildViewById(rootView, id);
      if (infiniteCarousel == null) {
        break missingId;
      }

      id = R.id.itv_service_iconcarousel;
      IconTextView itvServiceIconcarousel = ViewBindings.findChildViewById(rootView, id);
      if (itvServiceIconcarousel == null) {
        break missingId;
      }

      id = R.id.itv_service_iconfolder;
      IconTextView itvServiceIconfolder = ViewBindings.findChildViewById(rootView, id);
      if (itvServiceIconfolder == null) {
        break missingId;
      }

      id = R.id.ll_service_headercarousel;
      LinearLayout llServiceHeadercarousel = ViewBindings.findChildViewById(rootView, id);
      if (llServiceHeadercarousel == null) {
        break missingId;
      }

      id = R.id.ll_service_headerfolder;
      LinearLayout llServiceHeaderfolder = ViewBindings.findChildViewById(rootView, id);
      if (llServiceHeaderfolder == null) {
        break missingId;
      }

      id = R.id.pauseButton;
      IconTextView pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.playButton;
      IconTextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.relativeLayoutViewInfiniteViewPager;
      RelativeLayout relativeLayoutViewInfiniteViewPager = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutViewInfiniteViewPager == null) {
        break missingId;
      }

      id = R.id.rv_service_carousel;
      RecyclerView rvServiceCarousel = ViewBindings.findChildViewById(rootView, id);
      if (rvServiceCarousel == null) {
        break missingId;
      }

      id = R.id.tv_service_titlecarousel;
      TextView tvServiceTitlecarousel = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTitlecarousel == null) {
        break missingId;
      }

      id = R.id.tv_service_titlefolder;
      TextView tvServiceTitlefolder = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTitlefolder == null) {
        break missingId;
      }

      id = R.id.viewSpacingToPrevious;
      View viewSpacingToPrevious = ViewBindings.findChildViewById(rootView, id);
      if (viewSpacingToPrevious == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root throws
      // ClassCastException here, after every lookup has passed.
      return new ServiceFolderItemBinding((LinearLayout) rootView, indicatorInfiniteCarousel,
          infiniteCarousel, itvServiceIconcarousel, itvServiceIconfolder, llServiceHeadercarousel,
          llServiceHeaderfolder, pauseButton, playButton, relativeLayoutViewInfiniteViewPager,
          rvServiceCarousel, tvServiceTitlecarousel, tvServiceTitlefolder, viewSpacingToPrevious);
    }
    // Reached only through a break; getResourceName turns the int id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a missing view fail at bind time rather than later, at the first use of
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
