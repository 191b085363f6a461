/*
 * Edits a form date field through a native picker and keeps the field's text in step with its
 * model. The view group calls attachView once, which wires the field icon to open the picker and
 * then renders the current value. When the user confirms a value, updateDateField merges the
 * picked parts with the stored date according to the picker mode. It then writes an ISO string
 * back to the model and reports a change to the edit session only when that string differs.
 * clearDate resets the value and may re-apply the "today" preselection. Every path ends in
 * updateView.
 */
package com.zenrivo.easysquare.controller.datefieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.forms.DateField;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;
import com.zenrivo.easysquare.util.widget.IconTextView;

import org.threeten.bp.LocalDateTime;

public class DateFieldPresenter extends BaseFieldPresenter<DateFieldView> {

    /**
     * Set by attachView; updateView and showDatePicker dereference it, so they must not run before
     * a view is attached.
     */
    private DateFieldView view;
    private final DateField fieldModel;

    DateFieldPresenter(DateField fieldModel, String sessionId) {
        super(fieldModel, sessionId);
        this.fieldModel = fieldModel;
    }

    @Override
    public void attachView(DateFieldView view) {
        // initView has to run before initFieldIcon and before updateView, because the view looks
        // up its child widgets there.
        this.view = view;
        this.view.initView();
        this.view.initFieldIcon(this.fieldModel.getFieldIcon(), v -> {
            view.removeFocusFromAllViews();
            // The icon opens the picker only when it is an editable IconTextView; anything else
            // falls through to the locked animation.
            if (v instanceof IconTextView && ((IconTextView) v).isEditable()) {
                showDatePicker();
            } else {
                ((EsqFieldViewGroup) this.view).showLockedAnimation();
            }
        });
        super.attachView(view);

        updateView();
    }

    @Override
    protected void updateView() {

        LocalDateTime date = this.fieldModel.getLocaleDateTime();

        // A missing date shows as an empty string, so the view's hint stays visible.
        if (date != null) {
            view.updateDateView(new EasysquareDateFormatter(this.view.getContext()).getFormattedStringFromDateAndPickerMode(date, this.fieldModel.getPickerMode()));
        } else {
            view.updateDateView("");
        }

        super.updateView();
    }

    void updateDateField(int year, int month, int day, int hour, int minute) {
        // The stored value, or a rounded default when none is stored, supplies the parts that the
        // current picker mode does not edit.
        LocalDateTime date = fieldModel.getLocaleDateTime();

        if (date == null) {
            date = fieldModel.getRoundedDefaultDate();
        }

        String oldDate = fieldModel.getDate();

        // In "time" mode the year, month and day come from the stored date; in "date" mode the
        // hour and minute do. For example, picking a new day in "date" mode keeps the stored hour
        // and minute. Seconds are always written as 0.
        String newDate = EasysquareDateFormatter.convertDateTimeToISOString(this.fieldModel.getPickerMode().equals("time") ? date.getYear() : year,
                this.fieldModel.getPickerMode().equals("time") ? date.getMonthValue() : month,
                this.fieldModel.getPickerMode().equals("time") ? date.getDayOfMonth() : day,
                this.fieldModel.getPickerMode().equals("date") ? date.getHour() : hour,
                this.fieldModel.getPickerMode().equals("date") ? date.getMinute() : minute,
                0);
        fieldModel.setDate(newDate);

        // Comparing the ISO strings means that re-picking the same value raises no edit event.
        if (!oldDate.equals(fieldModel.getDate())) {
            editSession.fieldValueEdited(fieldModel, EditChange.withChangeValue(oldDate, fieldModel.getDate()));
        }

        updateView();
    }

    void showDatePicker() {
        LocalDateTime dateTime = fieldModel.getLocaleDateTime();
        if ( dateTime == null){
            dateTime = fieldModel.getRoundedDefaultDate();
        }

        view.createPicker(dateTime.getYear(),
                dateTime.getMonth().getValue(), dateTime.getDayOfMonth(),
                dateTime.getHour(), dateTime.getMinute(),
                fieldModel.getMinuteResolution(), fieldModel.getPickerMode());
    }

    void clearDate() {
        String oldDate = fieldModel.getDate();
        // The cleared value is still a string, which keeps the later equals comparison working.
        // The edit session is told that the new value is null.
        fieldModel.setDate("0000-00-00T00:00:00Z");

        if (!oldDate.equals(fieldModel.getDate())) {
            editSession.fieldValueEdited(fieldModel, EditChange.withChangeValue(oldDate, null));
        }

        //Should we set back to today date?
        if (fieldModel.isPreSelectTodaySet()){
            fieldModel.setPreSelectTodayDate();

            // Marks the re-applied value as not user-picked; the view group sets this flag to true
            // on each picker confirmation.
            fieldModel.fromPicker = false;
        }

        updateView();
    }
}
