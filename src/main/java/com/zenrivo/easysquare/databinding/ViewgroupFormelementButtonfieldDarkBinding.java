/*
 * Gives typed access to the dark button-field layout's MaterialButton and included tooltip. It
 * uses the same ButtonFieldViewGroup root and view IDs as the border, light and small variants;
 * only the layout resource differs. inflate produces the view tree and bind either wraps it or
 * throws a NullPointerException naming the first required view it cannot find.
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

public final class ViewgroupFormelementButtonfieldDarkBinding implements ViewBinding {
    @NonNull
    private final ButtonFieldViewGroup rootView;

    @NonNull
    public final MaterialButton fieldBtn;

    /**
     * The tooltip's own binding object; its views are reached through this rather than through
     * findViewById.
     */
    @NonNull
    public final IncludeTooltipButtonBinding tooltipContainer;

    private ViewgroupFormelementButtonfieldDarkBinding(@NonNull ButtonFieldViewGroup rootView,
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
    public static ViewgroupFormelementButtonfieldDarkBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewgroupFormelementButtonfieldDarkBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // The inflater never attaches the root itself; addView below does so only on request and
        // then needs a non-null parent.
        View root = inflater.inflate(R.layout.viewgroup_formelement_buttonfield_dark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewgroupFormelementButtonfieldDarkBinding bind(@NonNull View rootView) {

        int id;
        // The label lets the nested checks jump to the shared error path. Because id is set before
        // each search, the reported ID is the first one not found: field_btn if the button is
        // absent, else tooltip_container.
        missingId:
        {
            id = R.id.field_btn;
            MaterialButton fieldBtn = ViewBindings.findChildViewById(rootView, id);
            if (fieldBtn != null) {
                id = R.id.tooltip_container;
                View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
                if (tooltipContainer != null) {
                    IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

                    return new ViewgroupFormelementButtonfieldDarkBinding((ButtonFieldViewGroup) rootView, fieldBtn,
                            binding_tooltipContainer);
                }
            }
            break missingId;
        }
        // The numeric ID is turned into its resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
