/*
 * Builds an AlertDialog for picking a date, a time or both, and reports the choice through a
 * listener. A static factory fixes the style and start values, and setMaxDate may cap the date.
 * create then inflates the layout, hides what the style does not need and wires the buttons. Both
 * pickers call updateLabels on every change, so the header matches the selection. Months are
 * 1-based for callers and shifted to DatePicker's 0-based form on the way in and out.
 */
package com.zenrivo.easysquare.usecases.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;
import com.zenrivo.easysquare.util.widget.IntervalTimePicker;

import org.threeten.bp.LocalDateTime;

/**
 * Builder for date time picker dialog
 */

public class DateTimePickerDialogBuilder {
    /**
     * Gap between the 1-based months callers use and DatePicker's 0-based months: March comes in
     * as 3, is held as 2 and is reported back as 3.
     */
    private static final int MONTH_OFFSET = 1;

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Minutes per time picker step; the picker's minute value is multiplied by this when read, so
     * 2 with resolution 15 becomes 30. withDate leaves it 0, which makes every reported minute 0.
     */
    private int minuteResolution;

    private DateTimePickerStyle dateTimePickerStyle;

    private Activity parentActivity;
    private EasysquareDateFormatter dateFormatter;
    /**
     * Upper date limit in epoch milliseconds; the default 0 means no limit is set on the
     * DatePicker.
     */
    private long maxDate;

    public enum DateTimePickerStyle {
        DATE,
        TIME,
        DATETIME
    }

    /**
     * Private, so instances come only from the factories; the month is shifted to 0-based here.
     */
    private DateTimePickerDialogBuilder(Activity parentActivity, int year, int month, int day, int hour, int minute, DateTimePickerStyle dateTimePickerStyle, int minuteResolution) {
        this.parentActivity = parentActivity;
        this.dateFormatter = new EasysquareDateFormatter(parentActivity.getBaseContext());
        this.year = year;
        this.month = month - MONTH_OFFSET;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.dateTimePickerStyle = dateTimePickerStyle;
        this.minuteResolution = minuteResolution;
    }

    /**
     * Date-only dialog; hour and minute start at zero and the time picker is hidden.
     */
    public static DateTimePickerDialogBuilder withDate(Activity parentActivity, int year, int month, int day) {
        return new DateTimePickerDialogBuilder(parentActivity, year, month, day, 0, 0, DateTimePickerStyle.DATE, 0);
    }

    /**
     * Time-only dialog; the date fields are zero and the date picker and its header row are
     * hidden.
     */
    public static DateTimePickerDialogBuilder withTime(Activity parentActivity, int hour, int minute, int minuteResolution) {
        return new DateTimePickerDialogBuilder(parentActivity, 0, 0, 0, hour, minute, DateTimePickerStyle.TIME, minuteResolution);
    }

    public static DateTimePickerDialogBuilder withDateTime(Activity parentActivity, int year, int month, int day, int hour, int minute, int minuteResolution) {
        return new DateTimePickerDialogBuilder(parentActivity, year, month, day, hour, minute, DateTimePickerStyle.DATETIME, minuteResolution);
    }

    /**
     * Call this before create, which reads maxDate once while building the picker.
     */
    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    /**
     * Each call inflates a fresh layout with its own pickers. OK reports onDateTimeSet, Delete
     * reports onClearDate, and Cancel reports nothing.
     */
    public AlertDialog create(final DateTimePickerDialogListener dateTimePickerDialogListener) {
        final LayoutInflater inflater = LayoutInflater.from(parentActivity);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_date_time_picker, null, false);

        RelativeLayout datePickerTopRow = (RelativeLayout) layout.findViewById(R.id.datetime_picker_toprow);
        final TextView textViewTitleWeekday = (TextView) layout.findViewById(R.id.datetime_picker_text_weekday);
        final TextView textViewTitleYear = (TextView) layout.findViewById(R.id.datetime_picker_text_year);
        final TextView textViewTitleBig = (TextView) layout.findViewById(R.id.datetime_picker_text_title);
        final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datetime_picker_date);
        final IntervalTimePicker timePicker = (IntervalTimePicker) layout.findViewById(R.id.datetime_picker_time);
        View dividerView = layout.findViewById(R.id.datetime_picker_divider);

        // DATETIME hides nothing; DATE drops the time picker and divider, and TIME also drops the
        // date picker and its header row.
        if (dateTimePickerStyle == DateTimePickerStyle.DATE) {
            timePicker.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        if (dateTimePickerStyle == DateTimePickerStyle.TIME) {
            datePicker.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            datePickerTopRow.setVisibility(View.GONE);
        }

        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                updateLabels(view, timePicker, textViewTitleBig, textViewTitleWeekday, textViewTitleYear);
            }
        });

        if (maxDate != 0) {
            datePicker.setMaxDate(maxDate);
        }

        // The time picker is set up even in DATE style, because updateLabels and the OK handler
        // read it regardless of visibility.
        timePicker.setHour(hour);
        timePicker.setIs24HourView(true);
        timePicker.setMinuteAndInterval(minute, minuteResolution);

        timePicker.setOnTimeChangedListener((view, hourOfDay, minute1) -> updateLabels(datePicker, view, textViewTitleBig, textViewTitleWeekday, textViewTitleYear));

        // Fills the header once up front, since the listeners only fire on later changes.
        updateLabels(datePicker, timePicker, textViewTitleBig, textViewTitleWeekday, textViewTitleYear);

        final Resources resources = parentActivity.getApplicationContext().getResources();
        final AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setView(layout);

        // Reads both pickers at click time and converts back: month plus one, and minute scaled by
        // the resolution.
        builder.setPositiveButton(resources.getString(R.string.general_ok), (dialog, which) -> {
            int hour = timePicker.getHour();
            int minute = timePicker.getMinute();
            dateTimePickerDialogListener.onDateTimeSet(datePicker.getYear(), datePicker.getMonth() + MONTH_OFFSET,
                    datePicker.getDayOfMonth(), hour, minute * minuteResolution);
            dialog.dismiss();
        });

        // A null listener still closes the dialog, since AlertDialog buttons dismiss by default.
        builder.setNegativeButton(resources.getString(R.string.general_cancel), null);

        initDeleteButton(builder, resources, dateTimePickerDialogListener);
        return builder.create();
    }

    private void initDeleteButton(AlertDialog.Builder builder, Resources resources,
                                  final DateTimePickerDialogListener dateTimePickerDialogListener) {
        builder.setNeutralButton(resources.getString(R.string.general_delete), (dialog, which) -> {
            dateTimePickerDialogListener.onClearDate();
            dialog.dismiss();
        });
    }

    /**
     * Rebuilds a LocalDateTime from the pickers, with the same month and minute conversions as the
     * OK handler and seconds at 0. It formats the value three ways for the header; the big title
     * also depends on the style.
     */
    private void updateLabels(final DatePicker datePicker, final TimePicker timePicker,
                              final TextView textViewTitleBig, final TextView textViewTitleWeekday,
                              final TextView textViewTitleYear) {

        int hour = timePicker.getHour();
        int minute = timePicker.getMinute();
        LocalDateTime localDateTime = EasysquareDateFormatter.getLocalDateTime(datePicker.getYear(),
                datePicker.getMonth() + MONTH_OFFSET, datePicker.getDayOfMonth(), hour,
                minute * minuteResolution, 0);
        textViewTitleBig.setText(dateFormatter.getFormattedDateForDateTimePicker(localDateTime, dateTimePickerStyle));
        textViewTitleWeekday.setText(dateFormatter.getWeekday(localDateTime));
        textViewTitleYear.setText(dateFormatter.getYear(localDateTime));
    }

    /**
     * Receives the dialog result with a 1-based month and an already scaled minute.
     */
    public interface DateTimePickerDialogListener {
        void onDateTimeSet(int year, int month, int day, int hour, int minute);

        void onClearDate();
    }
}
