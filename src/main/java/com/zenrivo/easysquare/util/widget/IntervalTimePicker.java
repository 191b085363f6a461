/*
 * Time picker whose minute spinner steps by a fixed interval: setMinuteAndInterval takes over the
 * platform's minute NumberPicker, gives it one index per step and labels each index with its
 * two-digit minute.
 */
package com.zenrivo.easysquare.util.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class IntervalTimePicker extends TimePicker {

    public IntervalTimePicker(Context context) {
        super(context);
    }

    public IntervalTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntervalTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The picker value becomes a step index, not a minute. With selectedMinute 37 and
     * minuteInterval 15, 37/15 rounds to 2, under the cap of 3, so index 2 shows "30" among 00,
     * 15, 30, 45.
     */
    public void setMinuteAndInterval(int selectedMinute, int minuteInterval){
        // 1. Check for valid values
        if(minuteInterval == 0) {minuteInterval = 1;}

        // 2. Convert the selected minute to the index of the nearest interval step
        selectedMinute = Math.min(Math.round(selectedMinute / (float) minuteInterval),
                (60 / minuteInterval) - 1);

        try {
            // Looked up by the platform id name "minute". If no such view exists, findViewById
            // returns null and the next call throws; the catch only logs it, and the picker keeps
            // its plain minutes.
            NumberPicker minutePicker = (NumberPicker) findViewById(
                    Resources.getSystem().getIdentifier("minute", "id", "android"));

            minutePicker.setMinValue(0);
            minutePicker.setMaxValue((60 / minuteInterval)-1);
            int size = (int) Math.ceil(60 / (float) minuteInterval);

            List<String> displayedValues = new ArrayList<String>();
            for(int i=0; i<size; i++) {
                displayedValues.add(String.format("%02d", i*minuteInterval));
            }

            minutePicker.setDisplayedValues(displayedValues.toArray(new String[0]));
            minutePicker.setValue(selectedMinute);
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
