/*
 * Adds the shown date text and a picker built from date, time, minute step and mode.
 */
package com.zenrivo.easysquare.controller.datefieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;

interface DateFieldView extends BaseFieldView {

    void updateDateView(String dateString);

    void createPicker(int year, int month, int day, int hour, int minute, int minuteResolution, String mode);
}
