/*
 * Binds a drawer layout whose root view is the drawer itself and which has one required child, a
 * progress bar. inflate builds R.layout.activity_drawer_label_recycler and hands the root to bind.
 * bind returns the holder, or throws a NullPointerException naming progress_bar when that view is
 * absent.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

public final class ActivityDrawerLabelRecyclerBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    /**
     * The same object as rootView; both come from casting the root in bind.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ProgressBar progressBar;

    private ActivityDrawerLabelRecyclerBinding(@NonNull DrawerLayout rootView,
                                               @NonNull DrawerLayout drawerLayout, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDrawerLabelRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDrawerLabelRecyclerBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind always gets the layout root; with attachToParent true, parent
        // must not be null.
        View root = inflater.inflate(R.layout.activity_drawer_label_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDrawerLabelRecyclerBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            // Taken by a cast rather than an id lookup, because lookups search only below the
            // root; a root that is not a DrawerLayout throws ClassCastException here, before any
            // id check.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // This second cast repeats the first, so rootView and drawerLayout end up as one
            // object.
            return new ActivityDrawerLabelRecyclerBinding((DrawerLayout) rootView, drawerLayout,
                    progressBar);
        }
        // Only progress_bar can lead here, so the message always names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
