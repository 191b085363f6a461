/*
 * Connects swipe gestures on the server URL list to the adapter. A swipe in either direction
 * removes that row through deleteItem, and the snackbar's cancel action calls restoreItem to put
 * back what the adapter kept.
 */
package com.zenrivo.easysquare.usecases.onboarding.developermode;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.zenrivo.easysquare.R;

/**
 * Swiping a stored server entry sideways deletes it; the snackbar offers to restore it.
 */
public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private final Activity activity;
    private final BaseUrlListAdapter adapter;

    public SwipeToDeleteCallback(Activity activity, BaseUrlListAdapter adapter) {
        // Drag directions are 0, so rows cannot be reordered; only left and right swipes are
        // enabled.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.deleteItem(viewHolder.getAdapterPosition());
        // The snackbar is attached to the activity's content view, so it stays visible after the
        // swiped row's view is gone.
        Snackbar.make(activity.findViewById(android.R.id.content), R.string.general_delete, Snackbar.LENGTH_LONG)
                .setAction(android.R.string.cancel, v -> adapter.restoreItem())
                .show();
    }
}
