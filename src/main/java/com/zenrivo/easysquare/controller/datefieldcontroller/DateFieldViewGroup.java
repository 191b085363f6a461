/*
 * Android view for a date field: it shows the formatted value in a text view and builds the picker
 * dialog that the presenter asks for. Callers must set the model data first, because
 * createPresenter builds the presenter from it and then keeps that one instance. The dialog's
 * callbacks go straight back to the presenter: a confirmed value goes to updateDateField and a
 * clear goes to clearDate. Touches on the field open the picker after a short delay on the main
 * thread.
 */
package com.zenrivo.easysquare.controller.datefieldcontroller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.DateField;
import com.zenrivo.easysquare.usecases.common.DateTimePickerDialogBuilder;
import com.zenrivo.easysquare.util.widget.EsqTextView;

public class DateFieldViewGroup extends EsqFieldViewGroup<DateFieldView, DateFieldPresenter> implements DateFieldView {

    private DateFieldPresenter presenter;
    /**
     * Must be set through setModelData before createPresenter runs; otherwise the presenter is
     * built with a null model.
     */
    private DateField modelData;
    private EsqTextView dateTextView;

    public DateFieldViewGroup(Context context) {
        super(context);
    }

    public DateFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public DateFieldPresenter createPresenter() {
        // Returns the cached presenter, so repeated calls share one instance and its edit-session
        // state.
        if (presenter == null){
            presenter = new DateFieldPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement modelData) {
        this.modelData = (DateField) modelData;
    }

    @Override
    public void initView() {
        super.initView();
        // Stays null until initView runs; the update methods below check for null because they may
        // be called before this.
        dateTextView = findViewById(R.id.date_view);
    }

    @Override
    public void onTouchExecuteMainTask() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper with AppConstants.DELAY_TIME as the delay, not run inline. The
        // lambda reads the presenter field when it runs, so createPresenter must have been called
        // by then.
        handler.postDelayed(() -> presenter.showDatePicker(), AppConstants.DELAY_TIME);
    }

    @Override
    public void updatePlaceholderView(String text) {
        super.updatePlaceholderView(text);
        if (dateTextView != null) {
            dateTextView.setHint(text);
        }
    }

    @Override
    public void updateDateView(String dateString) {
        if (dateTextView != null) {
            dateTextView.setText(dateString);
        }
    }

    @Override
    public void updateEditableState(boolean editable) {
        super.updateEditableState(editable);
        if (dateTextView != null) {
            dateTextView.setEditable(editable);
        }
    }

    @Override
    public void createPicker(int year, int month, int day, int hour, int minute, int minuteResolution, String mode) {
        DateTimePickerDialogBuilder builder;
        // "datetime" and any unknown mode both fall to the combined date-and-time picker. "date"
        // receives only the date parts, and "time" receives only the time parts and the minute
        // step.
        switch (mode) {
            case "date":
                // The view's context must be an Activity, because each builder variant is given
                // the context cast to Activity.
                builder = DateTimePickerDialogBuilder.withDate((Activity) getContext(), year, month, day);
                break;
            case "time":
                builder = DateTimePickerDialogBuilder.withTime((Activity) getContext(), hour, minute, minuteResolution);
                break;
            case "datetime":
            default:
                builder = DateTimePickerDialogBuilder.withDateTime((Activity) getContext(), year, month, day, hour, minute, minuteResolution);
                break;
        }

        builder.create(new DateTimePickerDialogBuilder.DateTimePickerDialogListener() {
            @Override
            public void onDateTimeSet(int year, int month, int day, int hour, int minute) {
                // Flags the model as picker-set before the presenter writes the new value.
                DateFieldViewGroup.this.modelData.fromPicker = true;
                DateFieldViewGroup.this.presenter.updateDateField(year, month, day, hour, minute);
            }

            @Override
            public void onClearDate() {
                DateFieldViewGroup.this.presenter.clearDate();
            }
        }).show();
    }
}
