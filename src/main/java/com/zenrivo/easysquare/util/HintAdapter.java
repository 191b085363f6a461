/*
 * Array adapter for a spinner whose last string-array entry is a hint: the count hides that entry,
 * and a view built for its position gets the hint color. For ["A", "B", "Pick one"] getCount is 2,
 * so selecting position 2 shows the hint.
 */
package com.zenrivo.easysquare.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrivo.easysquare.R;

public class HintAdapter<T> extends ArrayAdapter<T> {

    private HintAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public static HintAdapter<CharSequence> createFromResource(Context context, int stringArrayResId, int textViewResId) {
        return new HintAdapter<>(context, textViewResId, context.getResources().getStringArray(stringArrayResId));
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // An empty array keeps a count of 0.
        return count > 0 ? count - 1 : count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = super.getView(position, convertView, parent);

            TextView tv = convertView.findViewById(android.R.id.text1);

            // Coloring runs only when a new view is inflated; a recycled convertView keeps its
            // earlier color.
            if (position == getCount())
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorInputHint));
            else
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorInput));
        }

        return convertView;
    }
}
