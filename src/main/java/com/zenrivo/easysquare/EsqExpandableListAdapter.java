/*
 * Feeds an ExpandableListView from an ordered map whose keys and values are string resource IDs:
 * each key is a group heading and its list holds that group's child labels. The key order is
 * copied into keySet at construction, so group position i shows the i-th key in the map's
 * iteration order. Group views are inflated once per position and kept in savedConvertView. Child
 * views are inflated fresh on every call, and their dividers are shown or hidden by their position
 * within the group.
 */
package com.zenrivo.easysquare;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivo.easysquare.util.widget.IconTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import timber.log.Timber;

class EsqExpandableListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final ExpandableListView expandableListView;
	private final LinkedHashMap<Integer, List<Integer>> expandableList;
    /**
     * A snapshot of the map's keys taken in the constructor. Every method turns a group position
     * into a key through this list.
     */
    private List<Integer> keySet = new ArrayList<>();
	/**
	 * Group views cached by position. getGroupView returns the cached view for a position and
	 * ignores the convertView the list offers.
	 */
	private SparseArray<LinearLayout> savedConvertView = new SparseArray<>();

	EsqExpandableListAdapter(Context context, LinkedHashMap<Integer, List<Integer>> expandableList,
			ExpandableListView expandableListView) {
		this.context = context;
		this.expandableListView = expandableListView;
		this.expandableList = expandableList;
        keySet.addAll(expandableList.keySet());
    }

	/**
	 * Inflates a group row, sets its heading from the key's string resource and caches the row. If
	 * anything throws while the row is filled (for example an unknown resource ID), the error is
	 * logged and the partly filled row is still cached and returned.
	 */
	private LinearLayout initGroupViewElements(final int groupPosition) {
		LayoutInflater layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout mainLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.exp_list_group_item, null);
		try {

            int id = keySet.get(groupPosition);

            ((TextView) mainLayout.findViewById(R.id.exp_group_item))
					.setText(context.getResources().getString(id));

			// The arrow is made visible only when the group has at least one child. A key mapped
			// to an empty list leaves the indicator as the layout defines it.
			if(expandableList.containsKey(id)&&!expandableList.get(id).isEmpty()) {
				((IconTextView) mainLayout.findViewById(R.id.sidemenu_arrow_indicator))
						.setVisibility(View.VISIBLE);
			}
		} catch(Exception e){Timber.e(e);}

		savedConvertView.put(groupPosition, mainLayout);

		return mainLayout;
	}

	@Override
	public Object getChild(int listPosition, int expandedListPosition) {
		// Returns the child's Integer resource ID, which getChildView unboxes with an int cast.
		return this.expandableList.get(keySet.get(listPosition)).get(
				expandedListPosition);
	}

	@Override
	public long getChildId(int listPosition, int expandedListPosition) {
		// The ID is just the position inside the group; hasStableIds returns false to match.
		return expandedListPosition;
	}

	@Override
	public View getChildView(int listPosition, final int expandedListPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final int expandedListText = (int) getChild(listPosition, expandedListPosition);
		LayoutInflater layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = layoutInflater.inflate(R.layout.exp_list_child_item,
				null);
		TextView expandedListChild = convertView
				.findViewById(R.id.exp_child_item);
		expandedListChild.setText(context.getResources().getString(expandedListText));

        // The first child swaps its normal divider for firstChildDivider, and the last child also
        // shows lastChildDivider. A group with a single child shows both, because that child is
        // first and last at once.
        if(expandedListPosition==0){
            convertView.findViewById(R.id.divider).setVisibility(View.GONE);
            convertView.findViewById(R.id.firstChildDivider).setVisibility(View.VISIBLE);
        }
        if(isLastChild){
            convertView.findViewById(R.id.lastChildDivider).setVisibility(View.VISIBLE);
        }

        return convertView;
	}

	@Override
	public int getChildrenCount(int listPosition) {
		// A key whose list is null counts as having zero children rather than failing.
		return this.expandableList.get(keySet.get(listPosition)) == null ? 0
				: expandableList.get(keySet.get(listPosition)).size();
	}

	@Override
	public Object getGroup(int listPosition) {
		return keySet.get(listPosition);
	}

	@Override
	public int getGroupCount() {
		// Uses the map's size, which matches keySet only as long as the map is not changed after
		// the adapter is built.
		return this.expandableList.size();
	}

	@Override
	public long getGroupId(int listPosition) {
		return listPosition;
	}

	@Override
	public View getGroupView(final int listPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The first request for a position inflates and caches the row; later requests for the
		// same position return that same view object.
		return this.savedConvertView.get(listPosition) == null ? this
				.initGroupViewElements(listPosition)
				: this.savedConvertView.get(listPosition);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

}
