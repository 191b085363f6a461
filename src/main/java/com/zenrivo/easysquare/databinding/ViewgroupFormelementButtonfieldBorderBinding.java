/*
 * Binds the bordered button-field layout to its two required parts, the MaterialButton and the
 * included tooltip, so callers get them without lookups. inflate creates the view tree from
 * viewgroup_formelement_buttonfield_border. bind resolves both parts in order and returns the
 * holder, or throws a NullPointerException naming the first absent ID.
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

public final class ViewgroupFormelementButtonfieldBorderBinding implements ViewBinding {
    @NonNull
    private final ButtonFieldViewGroup rootView;

    @NonNull
    public final MaterialButton fieldBtn;

    @NonNull
    public final IncludeTooltipButtonBinding tooltipContainer;

    private ViewgroupFormelementButtonfieldBorderBinding(@NonNull ButtonFieldViewGroup rootView,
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
    public static ViewgroupFormelementButtonfieldBorderBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Short form: no parent, and the root is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewgroupFormelementButtonfieldBorderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // Here the parent only feeds layout-param creation; attaching happens below. A non-null
        // parent is required whenever attachToParent is true.
        View root = inflater.inflate(R.layout.viewgroup_formelement_buttonfield_border, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewgroupFormelementButtonfieldBorderBinding bind(@NonNull View rootView) {

        int id;
        // field_btn is checked first, so if both views are absent the error names field_btn; id
        // always holds the last ID tried.
        missingId:
        {
            id = R.id.field_btn;
            MaterialButton fieldBtn = ViewBindings.findChildViewById(rootView, id);
            if (fieldBtn != null) {
                id = R.id.tooltip_container;
                View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
                if (tooltipContainer != null) {
                    // The tooltip root is wrapped in its own binding; an exception from that bind
                    // escapes this method unchanged.
                    IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

                    return new ViewgroupFormelementButtonfieldBorderBinding((ButtonFieldViewGroup) rootView, fieldBtn,
                            binding_tooltipContainer);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
