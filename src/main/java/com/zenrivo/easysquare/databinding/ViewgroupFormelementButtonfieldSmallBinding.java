/*
 * Gives typed access to the small button-field layout, made of a MaterialButton and an included
 * tooltip, under a ButtonFieldViewGroup root. inflate builds
 * viewgroup_formelement_buttonfield_small and passes it to bind. bind finds the two required
 * children in order and wraps them, or throws a NullPointerException naming the first absent ID.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.buttonfieldcontroller.ButtonFieldViewGroup;

public final class ViewgroupFormelementButtonfieldSmallBinding implements ViewBinding {
    @NonNull
    private final ButtonFieldViewGroup rootView;

    @NonNull
    public final MaterialButton fieldBtn;

    /**
     * Holds the tooltip include as its own binding, so its inner views are reachable from here.
     */
    @NonNull
    public final IncludeTooltipButtonBinding tooltipContainer;

    private ViewgroupFormelementButtonfieldSmallBinding(@NonNull ButtonFieldViewGroup rootView,
                                                        @NonNull MaterialButton fieldBtn, @NonNull IncludeTooltipButtonBinding tooltipContainer) {
        this.rootView = rootView;
        this.fieldBtn = fieldBtn;
        this.tooltipContainer = tooltipContainer;
    }

    @Override
    @NonNull
    public ButtonFieldViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewgroupFormelementButtonfieldSmallBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent is supplied, so the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewgroupFormelementButtonfieldSmallBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // false keeps the inflater from attaching the root; the optional addView below does it and
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.viewgroup_formelement_buttonfield_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewgroupFormelementButtonfieldSmallBinding bind(@NonNull View rootView) {

        int id;
        // id is assigned before each lookup, so the break exits carrying the ID that was not
        // found; with field_btn missing, tooltip_container is never searched.
        missingId:
        {
            id = R.id.field_btn;
            MaterialButton fieldBtn = ViewBindings.findChildViewById(rootView, id);
            if (fieldBtn != null) {
                id = R.id.tooltip_container;
                View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
                if (tooltipContainer != null) {
                    IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

                    return new ViewgroupFormelementButtonfieldSmallBinding((ButtonFieldViewGroup) rootView, fieldBtn,
                            binding_tooltipContainer);
                }
            }
            break missingId;
        }
        // Converts the integer ID into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
