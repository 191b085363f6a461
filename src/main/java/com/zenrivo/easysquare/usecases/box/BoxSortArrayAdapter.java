/*
 * Lists sort criteria by title for selection, highlighting at most one chosen row with a
 * translucent grey background. The selected index is validated against the list size, and
 * getIndexForValue finds the index for a stored criterion value so a caller can select it.
 */
package com.zenrivo.easysquare.usecases.box;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.boxlist.SortCriterion;

import java.util.List;

class BoxSortArrayAdapter extends ArrayAdapter<SortCriterion> {

    private final List<SortCriterion> items;
    private int selectedPosition;

    /**
     * The -1 layout id is never used for inflation, because getView inflates its own row layout. A
     * selected position of -1 means no row is highlighted.
     */
    BoxSortArrayAdapter(final Context context, final List<SortCriterion> objects) {
        super(context, -1, objects);
        items = objects;
        selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // A new row is inflated on every call, so the highlight set on one row never shows up at
        // another position.
        final LinearLayout viewGroup = (LinearLayout) inflater.inflate(R.layout.view_box_sort_item, parent, false);

        if (selectedPosition != -1 && position == selectedPosition) {
            viewGroup.setBackgroundColor(
                    EasysquareApplication.getInstance().getApplicationContext().getResources().getColor(R.color.colorGreyTransparentSoft));
        }

        final TextView titleTextView = (TextView) viewGroup.findViewById(R.id.title);

        if (titleTextView != null) {
            titleTextView.setText(items.get(position).getTitle());
        }

        return viewGroup;
    }

    public void setSelectedPosition(final int position) {
        // Any out-of-range index clears the selection; with three items, both 3 and -1 give -1.
        if (position >= 0 && position < items.size()) {
            selectedPosition = position;
        } else {
            selectedPosition = -1;
        }
    }

    /**
     * Returns the index of the first criterion whose value equals the given one, using a linear
     * scan. A null value, or no match, gives -1.
     */
    public int getIndexForValue(final String value) {
        if (items == null || value == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).getValue() != null && items.get(i).getValue().equals(value)) {
                return i;
            }
        }
        return -1;
    }

}
