/*
 * Adapter that routes both group and child clicks of an ExpandableListView to one abstract
 * onItemClick. Group clicks pass GROUP_IDENTIFIER (-1) as the child position, which isGroup
 * checks. The boolean returned by the subclass goes back to the list as the "handled" result.
 */
package com.zenrivo.easysquare;

import android.view.View;
import android.widget.ExpandableListView;

public abstract class OnExpandableListViewItemClickListener
        implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {

    static final int GROUP_IDENTIFIER = -1;


    /**
     * Compares with the literal -1, so it must stay equal to GROUP_IDENTIFIER.
     */
    boolean isGroup(int childposition) {
        return childposition == -1;
    }

    abstract boolean onItemClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id);

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return onItemClick(parent, v, groupPosition, childPosition, id);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return onItemClick(parent, v, groupPosition, GROUP_IDENTIFIER, id);
    }
}
