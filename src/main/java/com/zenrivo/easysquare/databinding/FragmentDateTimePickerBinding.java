/*
 * Binds the fragment_date_time_picker layout, which holds a DatePicker, an IntervalTimePicker,
 * three text views, a divider view and a RelativeLayout inside a LinearLayout root. inflate
 * inflates the layout and passes the root to bind. bind looks up the seven children in a fixed
 * order and returns the holder only when all are present. The first absent view aborts the lookup
 * and is named in a NullPointerException, so a layout missing several views reports only the
 * earliest one in that order.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IntervalTimePicker;

@SuppressWarnings("all")
public final class FragmentDateTimePickerBinding implements ViewBinding {
  @SuppressWarnings("NullableProblems")
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePicker datetimePickerDate;

  /**
   * Typed as plain View, so only View members are available on it without a cast.
   */
  @NonNull
  public final View datetimePickerDivider;

  @NonNull
  public final TextView datetimePickerTextTitle;

  @NonNull
  public final TextView datetimePickerTextWeekday;

  @NonNull
  public final TextView datetimePickerTextYear;

  @NonNull
  public final IntervalTimePicker datetimePickerTime;

  /**
   * A RelativeLayout with its own id; it is looked up like the text views rather than being the
   * root.
   */
  @NonNull
  public final RelativeLayout datetimePickerToprow;

  private FragmentDateTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull DatePicker datetimePickerDate, @NonNull View datetimePickerDivider,
      @NonNull TextView datetimePickerTextTitle, @NonNull TextView datetimePickerTextWeekday,
      @NonNull TextView datetimePickerTextYear, @NonNull IntervalTimePicker datetimePickerTime,
      @NonNull RelativeLayout datetimePickerToprow) {
    this.rootView = rootView;
    this.datetimePickerDate = datetimePickerDate;
    this.datetimePickerDivider = datetimePickerDivider;
    this.datetimePickerTextTitle = datetimePickerTextTitle;
    this.datetimePickerTextWeekday = datetimePickerTextWeekday;
    this.datetimePickerTextYear = datetimePickerTextYear;
    this.datetimePickerTime = datetimePickerTime;
    this.datetimePickerToprow = datetimePickerToprow;
  }

  @SuppressWarnings("NullableProblems")
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static FragmentDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, giving a detached root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static FragmentDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the addView that follows attaches explicitly, which assumes parent
    // is non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static FragmentDateTimePickerBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up; after a break it identifies the failed view for the message
    // below.
    int id;
    // Lookup order is date, divider, title, weekday, year, time, toprow. For example, if the
    // weekday and year views are both missing, the block exits at weekday with id set to
    // R.id.datetime_picker_text_weekday, and year, time and toprow are never searched.
    missingId: {
      id = R.id.datetime_picker_date;
      DatePicker datetimePickerDate = ViewBindings.findChildViewById(rootView, id);
      if (datetimePickerDate == null) {
        break missingId;
      }

      id = R.id.datetime_picker_divider;
      View datetimePickerDivider = ViewBindings.findChildViewById(rootView, id);
      if (datetimePickerDivider == null) {
        break missingId;
      }

      id = R.id.datetime_picker_text_title;
      TextView datetimePickerTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (datetimePickerTextTitle == null) {
        break missingId;
      }

      id = R.id.datetime_picker_text_weekday;
      TextView datetimePickerTextWeekday = ViewBindings.findChildViewById(rootView, id);
      if (datetimePickerTextWeekday == null) {
        break missingId;
      }

      id = R.id.datetime_picker_text_year;
      TextView datetimePickerTextYear = ViewBindings.findChildViewById(rootView, id);
      if (datetimePickerTextYear == null) {
        break missingId;
      }

      id = R.id.datetime_picker_time;
      IntervalTimePicker datetimePickerTime = ViewBindings.findChildViewById(rootView, id);
      if (datetimePickerTime == null) {
        break missingId;
      }

      id = R.id.datetime_picker_toprow;
      RelativeLayout datetimePickerToprow = ViewBindings.findChildViewById(rootView, id);
      if (datetimePickerToprow == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another root type throws ClassCastException after all
      // lookups have succeeded.
      return new FragmentDateTimePickerBinding((LinearLayout) rootView, datetimePickerDate,
          datetimePickerDivider, datetimePickerTextTitle, datetimePickerTextWeekday,
          datetimePickerTextYear, datetimePickerTime, datetimePickerToprow);
    }
    // getResourceName yields the package:type/entry form of the id, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
