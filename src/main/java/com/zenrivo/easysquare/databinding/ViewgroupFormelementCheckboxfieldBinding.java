/*
 * Caches the six views of the checkbox-field layout: a check icon, an inner ConstraintLayout, a
 * lock icon, subtitle text, title text and an included tooltip. Field code can then use them
 * without lookups. inflate builds the layout and passes its root to bind. bind searches the
 * children in a fixed order and, only when every one exists, builds the holder; otherwise it
 * throws a NullPointerException naming the first ID not found. Every field is final and assigned
 * once in the private constructor.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.checkboxfieldcontroller.CheckBoxFieldViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementCheckboxfieldBinding implements ViewBinding {
    @NonNull
    private final CheckBoxFieldViewGroup rootView;

    @NonNull
    public final IconTextView checkIcon;

    /**
     * An inner ConstraintLayout found by its own ID below the root; it is a separate view from the
     * root itself.
     */
    @NonNull
    public final ConstraintLayout constraintLayoutCheckBoxFieldViewGroup;

    @NonNull
    public final IconTextView lockIcon;

    /**
     * Subtitle and title are distinct required EsqTextView children; each must exist for binding
     * to succeed.
     */
    @NonNull
    public final EsqTextView subtitleText;

    @NonNull
    public final EsqTextView titleText;

    /**
     * Binding for the included tooltip layout rather than a bare View.
     */
    @NonNull
    public final IncludeTooltipButtonBinding tooltipContainer;

    private ViewgroupFormelementCheckboxfieldBinding(@NonNull CheckBoxFieldViewGroup rootView,
                                                     @NonNull IconTextView checkIcon, @NonNull ConstraintLayout constraintLayoutCheckBoxFieldViewGroup,
                                                     @NonNull IconTextView lockIcon, @NonNull EsqTextView subtitleText, @NonNull EsqTextView titleText,
                                                     @NonNull IncludeTooltipButtonBinding tooltipContainer) {
        this.rootView = rootView;
        this.checkIcon = checkIcon;
        this.constraintLayoutCheckBoxFieldViewGroup = constraintLayoutCheckBoxFieldViewGroup;
        this.lockIcon = lockIcon;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.tooltipContainer = tooltipContainer;
    }

    @Override
    @NonNull
    public CheckBoxFieldViewGroup getRoot() {
        // The covariant return gives callers the CheckBoxFieldViewGroup without a cast.
        return rootView;
    }

    @NonNull
    public static ViewgroupFormelementCheckboxfieldBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewgroupFormelementCheckboxfieldBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout-param generation because the inflater is told not to
        // attach. attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.viewgroup_formelement_checkboxfield, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewgroupFormelementCheckboxfieldBinding bind(@NonNull View rootView) {

        int id;
        // Each step writes the next ID into id before searching, so the break leaves id on the
        // first missing view. For example, if check_icon exists but
        // constraintLayoutCheckBoxFieldViewGroup does not, the message names that layout ID and
        // lock_icon, subtitle_text, title_text and tooltip_container are not searched.
        missingId:
        {
            id = R.id.check_icon;
            IconTextView checkIcon = ViewBindings.findChildViewById(rootView, id);
            if (checkIcon != null) {
                id = R.id.constraintLayoutCheckBoxFieldViewGroup;
                ConstraintLayout constraintLayoutCheckBoxFieldViewGroup = ViewBindings.findChildViewById(rootView, id);
                if (constraintLayoutCheckBoxFieldViewGroup != null) {
                    id = R.id.lock_icon;
                    IconTextView lockIcon = ViewBindings.findChildViewById(rootView, id);
                    if (lockIcon != null) {
                        id = R.id.subtitle_text;
                        EsqTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            id = R.id.title_text;
                            EsqTextView titleText = ViewBindings.findChildViewById(rootView, id);
                            if (titleText != null) {
                                id = R.id.tooltip_container;
                                View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
                                if (tooltipContainer != null) {
                                    // The include root is wrapped in its own binding, which
                                    // resolves the tooltip's inner views; a failure there
                                    // propagates out of this method.
                                    IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

                                    return new ViewgroupFormelementCheckboxfieldBinding((CheckBoxFieldViewGroup) rootView, checkIcon,
                                            constraintLayoutCheckBoxFieldViewGroup, lockIcon, subtitleText, titleText,
                                            binding_tooltipContainer);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName gives the package:type/entry form of the missing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
