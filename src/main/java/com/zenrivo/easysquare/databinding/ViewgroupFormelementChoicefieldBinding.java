/*
 * Holds typed references into the choice-field layout so the field's view group can reach them
 * directly: the RecyclerView of choices, a lock icon, placeholder text, title text and an included
 * tooltip. inflate builds viewgroup_formelement_choicefield and passes the root to bind. bind
 * resolves the five children in order and returns the holder, or throws a NullPointerException
 * that names the first one missing.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.choicefieldcontroller.choicestandard.ChoiceFieldViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementChoicefieldBinding implements ViewBinding {
    @NonNull
    private final ChoiceFieldViewGroup rootView;

    @NonNull
    public final RecyclerView choiceList;

    @NonNull
    public final IconTextView lockIcon;

    /**
     * placeholderText and titleText are separate required EsqTextView children; neither may be
     * absent.
     */
    @NonNull
    public final EsqTextView placeholderText;

    @NonNull
    public final EsqTextView titleText;

    /**
     * A nested binding for the tooltip include; its own views are reached through this object.
     */
    @NonNull
    public final IncludeTooltipButtonBinding tooltipContainer;

    private ViewgroupFormelementChoicefieldBinding(@NonNull ChoiceFieldViewGroup rootView,
                                                   @NonNull RecyclerView choiceList, @NonNull IconTextView lockIcon,
                                                   @NonNull EsqTextView placeholderText, @NonNull EsqTextView titleText,
                                                   @NonNull IncludeTooltipButtonBinding tooltipContainer) {
        this.rootView = rootView;
        this.choiceList = choiceList;
        this.lockIcon = lockIcon;
        this.placeholderText = placeholderText;
        this.titleText = titleText;
        this.tooltipContainer = tooltipContainer;
    }

    @Override
    @NonNull
    public ChoiceFieldViewGroup getRoot() {
        // Returns the narrowed root type so callers avoid a cast.
        return rootView;
    }

    @NonNull
    public static ViewgroupFormelementChoicefieldBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewgroupFormelementChoicefieldBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // The inflater never attaches the root, but the parent, if present, still supplies
        // matching layout params. Attaching happens only when asked and then requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.viewgroup_formelement_choicefield, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewgroupFormelementChoicefieldBinding bind(@NonNull View rootView) {

        int id;
        // id always holds the ID most recently searched, so leaving the block through the break
        // reports the first absent view. With choice_list and lock_icon present but
        // placeholder_text absent, the error names placeholder_text and title_text is never looked
        // up.
        missingId:
        {
            id = R.id.choice_list;
            RecyclerView choiceList = ViewBindings.findChildViewById(rootView, id);
            if (choiceList != null) {
                id = R.id.lock_icon;
                IconTextView lockIcon = ViewBindings.findChildViewById(rootView, id);
                if (lockIcon != null) {
                    id = R.id.placeholder_text;
                    EsqTextView placeholderText = ViewBindings.findChildViewById(rootView, id);
                    if (placeholderText != null) {
                        id = R.id.title_text;
                        EsqTextView titleText = ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            id = R.id.tooltip_container;
                            View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
                            if (tooltipContainer != null) {
                                // The tooltip root found as a View is turned into its own binding
                                // here; any exception from that call escapes bind unchanged.
                                IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

                                return new ViewgroupFormelementChoicefieldBinding((ChoiceFieldViewGroup) rootView, choiceList,
                                        lockIcon, placeholderText, titleText, binding_tooltipContainer);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // The readable resource name replaces the numeric ID in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
