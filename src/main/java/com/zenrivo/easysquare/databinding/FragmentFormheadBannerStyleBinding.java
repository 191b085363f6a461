/*
 * Holds typed references to the views of the short-style banner layout, whose root is a
 * RelativeLayout. The inflate methods build the tree from R.layout.fragment_formhead_banner_style
 * and pass its root to bind. bind checks four child views in turn and throws on the first one
 * missing. The banner field is not looked up at all: bind takes it to be the root view itself.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class FragmentFormheadBannerStyleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Refers to the same object as rootView, since bind assigns the root to both; changes through
     * one show through the other.
     */
    @NonNull
    public final RelativeLayout relativeLayoutShortStyleBanner;

    @NonNull
    public final RelativeLayout relativeLayoutShortStyleBannerTitleAndIcon;

    @NonNull
    public final IconTextView textViewShortStyleBannerIcon;

    @NonNull
    public final TextView textViewShortStyleBannerSubtitle;

    @NonNull
    public final TextView textViewShortStyleBannerTitle;

    private FragmentFormheadBannerStyleBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout relativeLayoutShortStyleBanner,
            @NonNull RelativeLayout relativeLayoutShortStyleBannerTitleAndIcon,
            @NonNull IconTextView textViewShortStyleBannerIcon,
            @NonNull TextView textViewShortStyleBannerSubtitle,
            @NonNull TextView textViewShortStyleBannerTitle) {
        this.rootView = rootView;
        this.relativeLayoutShortStyleBanner = relativeLayoutShortStyleBanner;
        this.relativeLayoutShortStyleBannerTitleAndIcon = relativeLayoutShortStyleBannerTitleAndIcon;
        this.textViewShortStyleBannerIcon = textViewShortStyleBannerIcon;
        this.textViewShortStyleBannerSubtitle = textViewShortStyleBannerSubtitle;
        this.textViewShortStyleBannerTitle = textViewShortStyleBannerTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFormheadBannerStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFormheadBannerStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is held false in this call so inflate returns the layout root instead of
        // the parent; attaching follows by hand, so a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_formhead_banner_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFormheadBannerStyleBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root that is not a RelativeLayout throws
            // ClassCastException at once, before any missing-view check runs.
            RelativeLayout relativeLayoutShortStyleBanner = (RelativeLayout) rootView;

            // The root needs no check since bind already holds it. id is set before each lookup so
            // the error names the first view absent; with both textView_shortStyle_banner_icon and
            // the title missing, the icon is reported.
            id = R.id.relativeLayout_shortStyle_banner_titleAndIcon;
            RelativeLayout relativeLayoutShortStyleBannerTitleAndIcon = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutShortStyleBannerTitleAndIcon == null) {
                break missingId;
            }

            id = R.id.textView_shortStyle_banner_icon;
            IconTextView textViewShortStyleBannerIcon = ViewBindings.findChildViewById(rootView, id);
            if (textViewShortStyleBannerIcon == null) {
                break missingId;
            }

            id = R.id.textView_shortStyle_banner_subtitle;
            TextView textViewShortStyleBannerSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewShortStyleBannerSubtitle == null) {
                break missingId;
            }

            id = R.id.textView_shortStyle_banner_title;
            TextView textViewShortStyleBannerTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewShortStyleBannerTitle == null) {
                break missingId;
            }

            return new FragmentFormheadBannerStyleBinding((RelativeLayout) rootView,
                    relativeLayoutShortStyleBanner, relativeLayoutShortStyleBannerTitleAndIcon,
                    textViewShortStyleBannerIcon, textViewShortStyleBannerSubtitle,
                    textViewShortStyleBannerTitle);
        }
        // Reached only by a break; the id of the failed lookup becomes its resource name in the
        // message, for example "<package>:id/textView_shortStyle_banner_title".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
