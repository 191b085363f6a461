/*
 * Holds typed references to the generic-style form-head layout, whose root is a CardView. inflate
 * builds the tree from R.layout.fragment_formhead_generic_style and passes its root to bind, which
 * needs a single child lookup. formHeadCardView is that root itself, not a separate view.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

public final class FragmentFormheadGenericStyleBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView formHeadCardView;

    @NonNull
    public final LinearLayout genericStyleRootLinearLayout;

    private FragmentFormheadGenericStyleBinding(@NonNull CardView rootView,
            @NonNull CardView formHeadCardView, @NonNull LinearLayout genericStyleRootLinearLayout) {
        this.rootView = rootView;
        this.formHeadCardView = formHeadCardView;
        this.genericStyleRootLinearLayout = genericStyleRootLinearLayout;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFormheadGenericStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFormheadGenericStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent stays false in this call so the layout root is returned. Attaching is
        // done by hand just after, so a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_formhead_generic_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFormheadGenericStyleBinding bind(@NonNull View rootView) {
        // The cast runs before the lookup, so a root that is not a CardView throws
        // ClassCastException even when the child is present. This field and rootView end up as the
        // same object.
        CardView formHeadCardView = (CardView) rootView;

        // With only one required child no labeled block is needed; a null result throws straight
        // away, naming genericStyleRootLinearLayout through its resource name.
        int id = R.id.genericStyleRootLinearLayout;
        LinearLayout genericStyleRootLinearLayout = ViewBindings.findChildViewById(rootView, id);
        if (genericStyleRootLinearLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new FragmentFormheadGenericStyleBinding((CardView) rootView, formHeadCardView,
                genericStyleRootLinearLayout);
    }
}
