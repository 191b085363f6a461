/*
 * Holds typed references to the views of the form-list layout so callers can reach them without
 * their own id lookups. Either inflate method builds the view tree from
 * R.layout.fragment_form_list and hands its root to bind. bind looks up fifteen child views by id
 * in a fixed order, throws on the first one missing, and calls the private constructor only when
 * all are found. A caller may also pass an already-inflated tree straight to bind. Every field is
 * final and set once, so a binding stays tied to the one tree it was made from.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class FragmentFormListBinding implements ViewBinding {
    /**
     * The layout root, exposed only through getRoot; it is the very view bind received, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field is non-null by construction, because bind throws before the
     * constructor runs if any lookup returns null.
     */
    @NonNull
    public final ConstraintLayout clFormlistOffline;

    @NonNull
    public final TextInputEditText etFormlistSearch;

    @NonNull
    public final MaterialButton filterButton;

    @NonNull
    public final IconTextView filterFavouriteButton;

    @NonNull
    public final FrameLayout flFormlistSearchseparator;

    @NonNull
    public final FrameLayout flFormlistTopseparator;

    @NonNull
    public final FrameLayout flOfflineSeparator;

    @NonNull
    public final LinearLayout llBoxempty;

    @NonNull
    public final IconTextView offlineInfoIcon;

    @NonNull
    public final MaterialTextView offlineText;

    @NonNull
    public final RecyclerView rvFormlist;

    @NonNull
    public final IconTextView sortButton;

    @NonNull
    public final TextInputLayout tilFormlistSearch;

    @NonNull
    public final TextView tvBoxempty;

    @NonNull
    public final MaterialTextView tvFormlistCount;

    /**
     * Private so that instances come only from bind, which has already checked every argument; the
     * references are stored as given, with no further checks.
     */
    private FragmentFormListBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clFormlistOffline, @NonNull TextInputEditText etFormlistSearch,
            @NonNull MaterialButton filterButton, @NonNull IconTextView filterFavouriteButton,
            @NonNull FrameLayout flFormlistSearchseparator, @NonNull FrameLayout flFormlistTopseparator,
            @NonNull FrameLayout flOfflineSeparator, @NonNull LinearLayout llBoxempty,
            @NonNull IconTextView offlineInfoIcon, @NonNull MaterialTextView offlineText,
            @NonNull RecyclerView rvFormlist, @NonNull IconTextView sortButton,
            @NonNull TextInputLayout tilFormlistSearch, @NonNull TextView tvBoxempty,
            @NonNull MaterialTextView tvFormlistCount) {
        this.rootView = rootView;
        this.clFormlistOffline = clFormlistOffline;
        this.etFormlistSearch = etFormlistSearch;
        this.filterButton = filterButton;
        this.filterFavouriteButton = filterFavouriteButton;
        this.flFormlistSearchseparator = flFormlistSearchseparator;
        this.flFormlistTopseparator = flFormlistTopseparator;
        this.flOfflineSeparator = flOfflineSeparator;
        this.llBoxempty = llBoxempty;
        this.offlineInfoIcon = offlineInfoIcon;
        this.offlineText = offlineText;
        this.rvFormlist = rvFormlist;
        this.sortButton = sortButton;
        this.tilFormlistSearch = tilFormlistSearch;
        this.tvBoxempty = tvBoxempty;
        this.tvFormlistCount = tvFormlistCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is in no container and gets no layout params from one;
     * the caller adds getRoot() to a container itself.
     */
    @NonNull
    public static FragmentFormListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFormListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always false in this call so the inflater returns the layout's own
        // root rather than the parent, which is what bind needs; a given parent still supplies
        // layout params for that root.
        View root = inflater.inflate(R.layout.fragment_form_list, parent, false);
        // Attaching is done by hand after inflation, so a true flag needs a non-null parent, since
        // addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so a failed lookup throws with the root already added to
        // the parent.
        return bind(root);
    }

    /**
     * Accepts the root of any tree inflated from this layout, including one inflated elsewhere;
     * that root must be a ConstraintLayout.
     */
    @NonNull
    public static FragmentFormListBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // id is set before each lookup, so on a break it names the first missing view in this
        // order; if both et_formlist_search and rv_formlist are absent, the error reports
        // et_formlist_search.
        missingId: {
            id = R.id.cl_formlist_offline;
            // findChildViewById searches below rootView and returns null when no view has the id,
            // which sends control to the error path.
            ConstraintLayout clFormlistOffline = ViewBindings.findChildViewById(rootView, id);
            if (clFormlistOffline == null) {
                break missingId;
            }

            id = R.id.et_formlist_search;
            TextInputEditText etFormlistSearch = ViewBindings.findChildViewById(rootView, id);
            if (etFormlistSearch == null) {
                break missingId;
            }

            id = R.id.filter_button;
            MaterialButton filterButton = ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }

            id = R.id.filter_favourite_button;
            IconTextView filterFavouriteButton = ViewBindings.findChildViewById(rootView, id);
            if (filterFavouriteButton == null) {
                break missingId;
            }

            id = R.id.fl_formlist_searchseparator;
            FrameLayout flFormlistSearchseparator = ViewBindings.findChildViewById(rootView, id);
            if (flFormlistSearchseparator == null) {
                break missingId;
            }

            id = R.id.fl_formlist_topseparator;
            FrameLayout flFormlistTopseparator = ViewBindings.findChildViewById(rootView, id);
            if (flFormlistTopseparator == null) {
                break missingId;
            }

            id = R.id.fl_offline_separator;
            FrameLayout flOfflineSeparator = ViewBindings.findChildViewById(rootView, id);
            if (flOfflineSeparator == null) {
                break missingId;
            }

            id = R.id.ll_boxempty;
            LinearLayout llBoxempty = ViewBindings.findChildViewById(rootView, id);
            if (llBoxempty == null) {
                break missingId;
            }

            id = R.id.offline_info_icon;
            IconTextView offlineInfoIcon = ViewBindings.findChildViewById(rootView, id);
            if (offlineInfoIcon == null) {
                break missingId;
            }

            id = R.id.offline_text;
            MaterialTextView offlineText = ViewBindings.findChildViewById(rootView, id);
            if (offlineText == null) {
                break missingId;
            }

            id = R.id.rv_formlist;
            RecyclerView rvFormlist = ViewBindings.findChildViewById(rootView, id);
            if (rvFormlist == null) {
                break missingId;
            }

            id = R.id.sort_button;
            IconTextView sortButton = ViewBindings.findChildViewById(rootView, id);
            if (sortButton == null) {
                break missingId;
            }

            id = R.id.til_formlist_search;
            TextInputLayout tilFormlistSearch = ViewBindings.findChildViewById(rootView, id);
            if (tilFormlistSearch == null) {
                break missingId;
            }

            id = R.id.tv_boxempty;
            TextView tvBoxempty = ViewBindings.findChildViewById(rootView, id);
            if (tvBoxempty == null) {
                break missingId;
            }

            id = R.id.tv_formlist_count;
            MaterialTextView tvFormlistCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFormlistCount == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups found their views; the root is cast only here,
            // so a root of another type fails with ClassCastException after the checks rather than
            // with the missing-view message.
            return new FragmentFormListBinding((ConstraintLayout) rootView, clFormlistOffline,
                    etFormlistSearch, filterButton, filterFavouriteButton,
                    flFormlistSearchseparator, flFormlistTopseparator, flOfflineSeparator,
                    llBoxempty, offlineInfoIcon, offlineText, rvFormlist, sortButton,
                    tilFormlistSearch, tvBoxempty, tvFormlistCount);
        }
        // Only a break reaches this; getResourceName turns the int id into its package:type/entry
        // name, so the message reads like "Missing required view with ID:
        // <package>:id/tv_boxempty".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, rather than storing a null, keeps the non-null promise of every public
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
