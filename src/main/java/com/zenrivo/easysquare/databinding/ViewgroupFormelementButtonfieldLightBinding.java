/*
 * Binds the light button-field layout to a holder with its MaterialButton and included tooltip, so
 * field code can use them directly. inflate reads viewgroup_formelement_buttonfield_light and
 * hands the root to bind. bind searches for field_btn and then tooltip_container, returning the
 * holder when both exist or throwing a NullPointerException that names the first missing one.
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

public final class ViewgroupFormelementButtonfieldLightBinding implements ViewBinding {
    @NonNull
    private final ButtonFieldViewGroup rootView;

    @NonNull
    public final MaterialButton fieldBtn;

    /**
     * A nested binding, not a View, covering the included tooltip layout.
     */
    @NonNull
    public final IncludeTooltipButtonBinding tooltipContainer;

    private ViewgroupFormelementButtonfieldLightBinding(@NonNull ButtonFieldViewGroup rootView,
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
    public static ViewgroupFormelementButtonfieldLightBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewgroupFormelementButtonfieldLightBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // The parent, when present, only supplies layout params here. attachToParent true with a
        // null parent throws at addView.
        View root = inflater.inflate(R.layout.viewgroup_formelement_buttonfield_light, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewgroupFormelementButtonfieldLightBinding bind(@NonNull View rootView) {

        int id;
        // Lookups run in order with id reassigned first, so the failure path always knows which ID
        // was missing. For example, a layout lacking tooltip_container reaches the break with id
        // equal to tooltip_container.
        missingId:
        {
            id = R.id.field_btn;
            MaterialButton fieldBtn = ViewBindings.findChildViewById(rootView, id);
            if (fieldBtn != null) {
                id = R.id.tooltip_container;
                View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
                if (tooltipContainer != null) {
                    // Wrapping the included root in its own binding also checks that layout's
                    // required views; any exception from that bind propagates out.
                    IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

                    return new ViewgroupFormelementButtonfieldLightBinding((ButtonFieldViewGroup) rootView, fieldBtn,
                            binding_tooltipContainer);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
