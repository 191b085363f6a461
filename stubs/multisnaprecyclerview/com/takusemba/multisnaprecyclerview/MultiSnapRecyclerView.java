// Stand-in for the MultiSnapRecyclerView library (com.takusemba.multisnaprecyclerview), which no registry
// serves here: a RecyclerView that, after a fling or drag, settles with the nearest item's start edge
// at its own start edge.
package com.takusemba.multisnaprecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MultiSnapRecyclerView extends RecyclerView {

    public MultiSnapRecyclerView(Context context) {
        this(context, null);
    }

    public MultiSnapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub always snaps the item's start edge and takes no gravity or snap count from
        // attributes, unlike the library, which reads msrv_gravity (start, center or end) and
        // msrv_snap_count.
        new LinearSnapHelper() {
            private OrientationHelper helper(LayoutManager layoutManager) {
                return layoutManager.canScrollHorizontally()
                        ? OrientationHelper.createHorizontalHelper(layoutManager)
                        : OrientationHelper.createVerticalHelper(layoutManager);
            }

            @Override
            public int[] calculateDistanceToFinalSnap(LayoutManager layoutManager, View targetView) {
                int distance = helper(layoutManager).getDecoratedStart(targetView) - helper(layoutManager).getStartAfterPadding();
                return layoutManager.canScrollHorizontally() ? new int[] {distance, 0} : new int[] {0, distance};
            }

            @Override
            public View findSnapView(LayoutManager layoutManager) {
                View nearest = null;
                int best = Integer.MAX_VALUE;
                for (int i = 0; i < layoutManager.getChildCount(); i++) {
                    View child = layoutManager.getChildAt(i);
                    int distance = Math.abs(helper(layoutManager).getDecoratedStart(child) - helper(layoutManager).getStartAfterPadding());
                    if (distance < best) {
                        best = distance;
                        nearest = child;
                    }
                }
                return nearest;
            }
        }.attachToRecyclerView(this);
    }
}
