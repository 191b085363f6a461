/*
 * Caches the views of the audio-field layout so the field's view group code can reach them
 * directly: a Chronometer counter, a lock icon, title text and an included tooltip. inflate builds
 * the layout from viewgroup_formelement_audiofield and passes the root to bind. bind checks the
 * four children in order and returns the holder, or throws a NullPointerException naming the first
 * one it cannot find.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.audiofieldcontroller.AudioFieldViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementAudiofieldBinding implements ViewBinding {
    @NonNull
    private final AudioFieldViewGroup rootView;

    @NonNull
    public final Chronometer counter;

    @NonNull
    public final IconTextView lockIcon;

    @NonNull
    public final EsqTextView titleText;

    /**
     * Holds the included tooltip's own binding rather than its root View.
     */
    @NonNull
    public final IncludeTooltipButtonBinding tooltipContainer;

    private ViewgroupFormelementAudiofieldBinding(@NonNull AudioFieldViewGroup rootView,
                                                  @NonNull Chronometer counter, @NonNull IconTextView lockIcon, @NonNull EsqTextView titleText,
                                                  @NonNull IncludeTooltipButtonBinding tooltipContainer) {
        this.rootView = rootView;
        this.counter = counter;
        this.lockIcon = lockIcon;
        this.titleText = titleText;
        this.tooltipContainer = tooltipContainer;
    }

    @Override
    @NonNull
    public AudioFieldViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewgroupFormelementAudiofieldBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the root's layout params come from the
        // layout alone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewgroupFormelementAudiofieldBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching the root, while a parent, if given, still shapes
        // the layout params. When attachToParent is true, a null parent makes addView throw.
        View root = inflater.inflate(R.layout.viewgroup_formelement_audiofield, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewgroupFormelementAudiofieldBinding bind(@NonNull View rootView) {

        int id;
        // id is updated before every lookup, so a break leaves it on the missing view. If counter
        // is present but lock_icon is absent, the message reports lock_icon and the later IDs are
        // not checked.
        missingId:
        {
            id = R.id.counter;
            Chronometer counter = ViewBindings.findChildViewById(rootView, id);
            if (counter != null) {
                id = R.id.lock_icon;
                IconTextView lockIcon = ViewBindings.findChildViewById(rootView, id);
                if (lockIcon != null) {
                    id = R.id.title_text;
                    EsqTextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = R.id.tooltip_container;
                        View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
                        if (tooltipContainer != null) {
                            IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);
                            return new ViewgroupFormelementAudiofieldBinding((AudioFieldViewGroup) rootView, counter, lockIcon, titleText,
                                    binding_tooltipContainer);
                        }
                    }
                }
            }
            break missingId;
        }
        // The message uses the resource name, not the raw integer, so the missing view can be
        // traced to its layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
