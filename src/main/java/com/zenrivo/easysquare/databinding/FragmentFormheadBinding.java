/*
 * Holds typed references to the views of the form-head layout, whose root is a ConstraintLayout.
 * The inflate methods build the tree from R.layout.fragment_formhead and pass its root to bind.
 * bind looks up twenty-three views by id in a fixed order and throws on the first one missing. One
 * of them, include_formhead_row4dynamic, is not kept as a view: bind wraps it in a
 * ViewBoxItemTablelayoutBinding, and its inner views are reached through that nested binding.
 * Every field is final and set once by the private constructor.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textview.MaterialTextView;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class FragmentFormheadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flFormheadSeparator;

    @NonNull
    public final IconTextView iconFormheadRow1favourite;

    @NonNull
    public final IconTextView iconFormheadRow1replied;

    @NonNull
    public final IconTextView iconFormheadRow1unread;

    /**
     * Holds a binding rather than a view: the view found under include_formhead_row4dynamic is
     * passed to ViewBoxItemTablelayoutBinding.bind, and the result is stored here.
     */
    @NonNull
    public final ViewBoxItemTablelayoutBinding includeFormheadRow4dynamic;

    @NonNull
    public final ImageView ivFormhead1;

    @NonNull
    public final ImageView ivFormhead2;

    @NonNull
    public final LinearLayout llFormheadRow1;

    @NonNull
    public final LinearLayout llFormheadRow2;

    /**
     * The spacer fields are typed as plain View, so only View methods such as setVisibility are
     * available on them without a cast.
     */
    @NonNull
    public final View llFormheadRow2spacer;

    @NonNull
    public final LinearLayout llFormheadRow3;

    @NonNull
    public final View llFormheadRow3spacer;

    @NonNull
    public final LinearLayout llFormheadRow4;

    @NonNull
    public final View llFormheadRow4spacer;

    @NonNull
    public final LinearLayout llFormheadRow5;

    @NonNull
    public final View llFormheadRow5spacer;

    @NonNull
    public final SpinKitView llFormheadSpinkit;

    @NonNull
    public final MaterialTextView txtFormheadRow1date;

    @NonNull
    public final MaterialTextView txtFormheadRow1title;

    @NonNull
    public final MaterialTextView txtFormheadRow2distance;

    @NonNull
    public final MaterialTextView txtFormheadRow2subtitle;

    @NonNull
    public final MaterialTextView txtFormheadRow3address;

    @NonNull
    public final MaterialTextView txtFormheadRow5abstract;

    /**
     * Private; only bind calls it, once every lookup and the nested bind have returned, so the
     * root and all twenty-three arguments are non-null.
     */
    private FragmentFormheadBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flFormheadSeparator, @NonNull IconTextView iconFormheadRow1favourite,
            @NonNull IconTextView iconFormheadRow1replied, @NonNull IconTextView iconFormheadRow1unread,
            @NonNull ViewBoxItemTablelayoutBinding includeFormheadRow4dynamic,
            @NonNull ImageView ivFormhead1, @NonNull ImageView ivFormhead2,
            @NonNull LinearLayout llFormheadRow1, @NonNull LinearLayout llFormheadRow2,
            @NonNull View llFormheadRow2spacer, @NonNull LinearLayout llFormheadRow3,
            @NonNull View llFormheadRow3spacer, @NonNull LinearLayout llFormheadRow4,
            @NonNull View llFormheadRow4spacer, @NonNull LinearLayout llFormheadRow5,
            @NonNull View llFormheadRow5spacer, @NonNull SpinKitView llFormheadSpinkit,
            @NonNull MaterialTextView txtFormheadRow1date, @NonNull MaterialTextView txtFormheadRow1title,
            @NonNull MaterialTextView txtFormheadRow2distance, @NonNull MaterialTextView txtFormheadRow2subtitle,
            @NonNull MaterialTextView txtFormheadRow3address, @NonNull MaterialTextView txtFormheadRow5abstract) {
        // Plain assignment with no checks, which is why instances are made only through bind.
        this.rootView = rootView;
        this.flFormheadSeparator = flFormheadSeparator;
        this.iconFormheadRow1favourite = iconFormheadRow1favourite;
        this.iconFormheadRow1replied = iconFormheadRow1replied;
        this.iconFormheadRow1unread = iconFormheadRow1unread;
        this.includeFormheadRow4dynamic = includeFormheadRow4dynamic;
        this.ivFormhead1 = ivFormhead1;
        this.ivFormhead2 = ivFormhead2;
        this.llFormheadRow1 = llFormheadRow1;
        this.llFormheadRow2 = llFormheadRow2;
        this.llFormheadRow2spacer = llFormheadRow2spacer;
        this.llFormheadRow3 = llFormheadRow3;
        this.llFormheadRow3spacer = llFormheadRow3spacer;
        this.llFormheadRow4 = llFormheadRow4;
        this.llFormheadRow4spacer = llFormheadRow4spacer;
        this.llFormheadRow5 = llFormheadRow5;
        this.llFormheadRow5spacer = llFormheadRow5spacer;
        this.llFormheadSpinkit = llFormheadSpinkit;
        this.txtFormheadRow1date = txtFormheadRow1date;
        this.txtFormheadRow1title = txtFormheadRow1title;
        this.txtFormheadRow2distance = txtFormheadRow2distance;
        this.txtFormheadRow2subtitle = txtFormheadRow2subtitle;
        this.txtFormheadRow3address = txtFormheadRow3address;
        this.txtFormheadRow5abstract = txtFormheadRow5abstract;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the result sits in no container until the caller adds getRoot()
     * somewhere.
     */
    @NonNull
    public static FragmentFormheadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFormheadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is kept false in this call so the inflater returns the layout root, not
        // the parent; a given parent still provides layout params for that root.
        View root = inflater.inflate(R.layout.fragment_formhead, parent, false);
        // Attaching happens by hand before bind, so a true flag needs a non-null parent, and a
        // failing bind leaves the root already added.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFormheadBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // id is reassigned before each lookup, so a break leaves it holding the id that failed;
        // only the first missing view in this order is reported.
        missingId: {
            id = R.id.fl_formhead_separator;
            FrameLayout flFormheadSeparator = ViewBindings.findChildViewById(rootView, id);
            if (flFormheadSeparator == null) {
                break missingId;
            }

            id = R.id.icon_formhead_row1favourite;
            IconTextView iconFormheadRow1favourite = ViewBindings.findChildViewById(rootView, id);
            if (iconFormheadRow1favourite == null) {
                break missingId;
            }

            id = R.id.icon_formhead_row1replied;
            IconTextView iconFormheadRow1replied = ViewBindings.findChildViewById(rootView, id);
            if (iconFormheadRow1replied == null) {
                break missingId;
            }

            id = R.id.icon_formhead_row1unread;
            IconTextView iconFormheadRow1unread = ViewBindings.findChildViewById(rootView, id);
            if (iconFormheadRow1unread == null) {
                break missingId;
            }

            // The include is first looked up as a plain View; this null check covers only the
            // include itself, not the views inside it.
            id = R.id.include_formhead_row4dynamic;
            View includeFormheadRow4dynamic = ViewBindings.findChildViewById(rootView, id);
            if (includeFormheadRow4dynamic == null) {
                break missingId;
            }
            // The nested bind runs in the middle of the lookups and is not wrapped in anything.
            // Whatever it throws leaves this method at once, skips the missing-view message below,
            // and the lookups from iv_formhead_1 on are never reached.
            ViewBoxItemTablelayoutBinding binding_includeFormheadRow4dynamic = ViewBoxItemTablelayoutBinding.bind(includeFormheadRow4dynamic);

            id = R.id.iv_formhead_1;
            ImageView ivFormhead1 = ViewBindings.findChildViewById(rootView, id);
            if (ivFormhead1 == null) {
                break missingId;
            }

            id = R.id.iv_formhead_2;
            ImageView ivFormhead2 = ViewBindings.findChildViewById(rootView, id);
            if (ivFormhead2 == null) {
                break missingId;
            }

            id = R.id.ll_formhead_row1;
            LinearLayout llFormheadRow1 = ViewBindings.findChildViewById(rootView, id);
            if (llFormheadRow1 == null) {
                break missingId;
            }

            id = R.id.ll_formhead_row2;
            LinearLayout llFormheadRow2 = ViewBindings.findChildViewById(rootView, id);
            if (llFormheadRow2 == null) {
                break missingId;
            }

            // The spacers are looked up with View as the target type, so any view class under
            // these ids is accepted.
            id = R.id.ll_formhead_row2spacer;
            View llFormheadRow2spacer = ViewBindings.findChildViewById(rootView, id);
            if (llFormheadRow2spacer == null) {
                break missingId;
            }

            id = R.id.ll_formhead_row3;
            LinearLayout llFormheadRow3 = ViewBindings.findChildViewById(rootView, id);
            if (llFormheadRow3 == null) {
                break missingId;
            }

            id = R.id.ll_formhead_row3spacer;
            View llFormheadRow3spacer = ViewBindings.findChildViewById(rootView, id);
            if (llFormheadRow3spacer == null) {
                break missingId;
            }

            id = R.id.ll_formhead_row4;
            LinearLayout llFormheadRow4 = ViewBindings.findChildViewById(rootView, id);
            if (llFormheadRow4 == null) {
                break missingId;
            }

            id = R.id.ll_formhead_row4spacer;
            View llFormheadRow4spacer = ViewBindings.findChildViewById(rootView, id);
            if (llFormheadRow4spacer == null) {
                break missingId;
            }

            id = R.id.ll_formhead_row5;
            LinearLayout llFormheadRow5 = ViewBindings.findChildViewById(rootView, id);
            if (llFormheadRow5 == null) {
                break missingId;
            }

            id = R.id.ll_formhead_row5spacer;
            View llFormheadRow5spacer = ViewBindings.findChildViewById(rootView, id);
            if (llFormheadRow5spacer == null) {
                break missingId;
            }

            // The SpinKitView from the spinkit library is required like every other view here; if
            // it is absent, binding fails.
            id = R.id.ll_formhead_spinkit;
            SpinKitView llFormheadSpinkit = ViewBindings.findChildViewById(rootView, id);
            if (llFormheadSpinkit == null) {
                break missingId;
            }

            id = R.id.txt_formhead_row1date;
            MaterialTextView txtFormheadRow1date = ViewBindings.findChildViewById(rootView, id);
            if (txtFormheadRow1date == null) {
                break missingId;
            }

            id = R.id.txt_formhead_row1title;
            MaterialTextView txtFormheadRow1title = ViewBindings.findChildViewById(rootView, id);
            if (txtFormheadRow1title == null) {
                break missingId;
            }

            id = R.id.txt_formhead_row2distance;
            MaterialTextView txtFormheadRow2distance = ViewBindings.findChildViewById(rootView, id);
            if (txtFormheadRow2distance == null) {
                break missingId;
            }

            id = R.id.txt_formhead_row2subtitle;
            MaterialTextView txtFormheadRow2subtitle = ViewBindings.findChildViewById(rootView, id);
            if (txtFormheadRow2subtitle == null) {
                break missingId;
            }

            id = R.id.txt_formhead_row3address;
            MaterialTextView txtFormheadRow3address = ViewBindings.findChildViewById(rootView, id);
            if (txtFormheadRow3address == null) {
                break missingId;
            }

            id = R.id.txt_formhead_row5abstract;
            MaterialTextView txtFormheadRow5abstract = ViewBindings.findChildViewById(rootView, id);
            if (txtFormheadRow5abstract == null) {
                break missingId;
            }

            // Reached only after all twenty-three lookups succeed. The root is cast to
            // ConstraintLayout only now, so a root of another type fails with ClassCastException
            // after the checks. The nested binding, not the include view, is what gets passed on.
            return new FragmentFormheadBinding((ConstraintLayout) rootView, flFormheadSeparator,
                    iconFormheadRow1favourite, iconFormheadRow1replied, iconFormheadRow1unread,
                    binding_includeFormheadRow4dynamic, ivFormhead1, ivFormhead2, llFormheadRow1,
                    llFormheadRow2, llFormheadRow2spacer, llFormheadRow3, llFormheadRow3spacer,
                    llFormheadRow4, llFormheadRow4spacer, llFormheadRow5, llFormheadRow5spacer,
                    llFormheadSpinkit, txtFormheadRow1date, txtFormheadRow1title,
                    txtFormheadRow2distance, txtFormheadRow2subtitle, txtFormheadRow3address,
                    txtFormheadRow5abstract);
        }
        // Only a break reaches this; the failed id becomes its resource name, for example
        // "<package>:id/ll_formhead_row3spacer" when that spacer is the first view missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here keeps every field of a returned binding non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
