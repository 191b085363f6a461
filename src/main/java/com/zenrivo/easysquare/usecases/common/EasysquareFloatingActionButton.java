/*
 * Builds an expandable action button that fills its parent. A holder in the bottom-end corner
 * stacks one row per quick menu item, each a hidden title card plus a small icon, with a large
 * plus button added after them. Tapping the large button opens the menu: a background layer grows
 * in with a circular reveal, the plus button rotates and the rows slide upward. Tapping the large
 * button again, or tapping a row, closes the menu; a row tap also sends that item's ID to the
 * listener. The views are built on the first setQuickMenuItems call, and the show and close code
 * relies on the large button being the holder's last child, after all rows.
 */
package com.zenrivo.easysquare.usecases.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.service.QuickMenuItem;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.util.Collections;
import java.util.List;

/**
 * Floating action button implementation that allow to bind list of items, each one has own click event
 */
public class EasysquareFloatingActionButton extends RelativeLayout implements View.OnClickListener {

    /**
     * Index of the title card inside a row; createFloatingActionButtons adds the card before the
     * icon.
     */
    private static final int FIRST_CHILD_POSITION = 0;

    /**
     * Public tag placed on the holder that contains the rows and the big button.
     */
    public static final String BUTTON_HOLDER_TAG = "button_tag";

    /**
     * Tag on the background layer; onClick recognises it by its String type and never passes it to
     * the listener.
     */
    private static final String MAIN_VIEW_TAG = "MAIN_VIEW";

    /**
     * Icon name for the big button, converted through IconTextView.getIconName before it is set.
     */
    private static final String PLUS_BUTTON_ICON  = "sap-icon://Promos/add-big";

    /**
     * Tag of the big button; isCollapsingButton compares against the literal -1, so the two values
     * must stay equal.
     */
    private static final int FLOATING_ACTION_BUTTON_HOLDER_ID = -1;

    /**
     * Serves as the zero start or end radius of the circular reveal and as the rest translation of
     * the rows.
     */
    private static final int STARTING_POINT = 0;

    private static final int DEFAULT_VALUE = 0;

    /**
     * Degrees the big button is turned while the menu is open; closing turns it back to 0.
     */
    private static final int TURNING_ANGLE = 45;

    /**
     * The list passed to setQuickMenuItems, held by reference; createFloatingActionButtons
     * reverses this same list in place.
     */
    private List<QuickMenuItem> quickMenuItemList;

    /**
     * Null until the first setQuickMenuItems call. Afterwards it holds the rows at indices 0 to
     * n-1 and the big button at index n, so its child count is either 0 or the item count plus
     * one.
     */
    private RelativeLayout buttonHolder;

    /**
     * Layer behind the holder that is revealed with the opened background; it is clickable only
     * while open, so a tap on it reaches onClick and closes the menu.
     */
    private RelativeLayout animatedBackground;

    /**
     * Set by showFloatingActionButtonMenu and cleared by closeFloatingActionButtonMenu; onClick,
     * remove, createFloatingActionButtons and dispatchTouchEvent read it to decide whether to
     * close.
     */
    private boolean isFloatingActionButtonOpen = false;

    /**
     * Receives the item ID of a tapped row; while it is null, taps only toggle the menu.
     */
    private FloatingActionButtonListener listener;

    /**
     * None of the constructors create children, so remove, onClick and dispatchTouchEvent expect
     * setQuickMenuItems to have run first.
     */
    public EasysquareFloatingActionButton(Context context) {
        super(context);
    }

    public EasysquareFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasysquareFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the whole menu: the rows are rebuilt from the new list straight away.
     */
    public void setQuickMenuItems(List<QuickMenuItem> quickMenuItems) {
        this.quickMenuItemList = quickMenuItems;
        createFloatingActionButtons();
    }

    /**
     * The first call builds the holder and background. Later calls close an open menu before
     * clearing it, so the open flag is reset before the rows it refers to are removed.
     */
    private void createFloatingActionButtons() {
        if (null == buttonHolder) {
            initializeRootView();
        } else {
            if (isFloatingActionButtonOpen) {
                closeFloatingActionButtonMenu();
            }
            buttonHolder.removeAllViews();
        }
        // With no items the method returns before the big button is added, which leaves the holder
        // with no children.
        if (null == quickMenuItemList || quickMenuItemList.isEmpty()) {
            return;
        }
        /*
         * Reversed to have correct order, because animation have to start from bottom
         */
        Collections.reverse(quickMenuItemList);
        // Example: items A, B, C become C, B, A at indices 0 to 2. On open, the row at index i
        // rises (i + 1) button heights, so C rises one, B two and A three, which gives A, B, C
        // from top to bottom above the big button.
        for (QuickMenuItem entry : quickMenuItemList) {
            LinearLayout buttonHolderWithTitle = new LinearLayout(getContext());
            buttonHolderWithTitle.setOrientation(LinearLayout.HORIZONTAL);
            buttonHolderWithTitle.setGravity(Gravity.CENTER);
            // Every row gets the same end-aligned position with no above or below rule, so the
            // rows lie stacked in one spot until showFloatingActionButtonMenu translates them.
            RelativeLayout.LayoutParams holderLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            holderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            buttonHolderWithTitle.setLayoutParams(holderLayoutParams);
            CardView titleCard = createTitleWithBackground(entry.getQuickMenuItemTitle());
            IconTextView miniActionButton = createMiniFloatingActionButton(entry.getQuickMenuItemIcon());
            buttonHolderWithTitle.addView(titleCard);
            buttonHolderWithTitle.addView(miniActionButton);
            // The row's tag carries the item ID, which onClick casts to Integer and hands to the
            // listener.
            buttonHolderWithTitle.setTag(entry.getItemID());
            buttonHolderWithTitle.setOnClickListener(this);
            buttonHolder.addView(buttonHolderWithTitle);
        }
        // Added after every row so it is the holder's last child, which the rotation calls, the
        // count-minus-two loop bounds and findRowAt all rely on.
        createBigActionButton(PLUS_BUTTON_ICON, FLOATING_ACTION_BUTTON_HOLDER_ID);
    }

    /**
     * Square icon of mini size, with left and right margins that separate it from the title card
     * added before it in the row.
     */
    private IconTextView createMiniFloatingActionButton(String icon) {
        IconTextView miniIconTextView = new IconTextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (getResources().getDimension(R.dimen.floating_action_button_size_mini)), (int) (getResources().getDimension(R.dimen.floating_action_button_size_mini)));
        params.setMargins((int) getResources().getDimension(R.dimen.floating_action_button_mini_margin_left), DEFAULT_VALUE, (int) getResources().getDimension(R.dimen.floating_action_button_mini_margin_right), DEFAULT_VALUE);
        miniIconTextView.setLayoutParams(params);
        miniIconTextView.setGravity(Gravity.CENTER);
        miniIconTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.floating_action_button_shape));
        miniIconTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        miniIconTextView.setIcon(icon);
        return miniIconTextView;
    }

    /**
     * The card starts GONE so a closed menu shows only icons; showFloatingActionButtonMenu makes
     * it visible, and close hides it again after the row has slid back.
     */
    private CardView createTitleWithBackground(String title) {
        CardView titleWithBackground = new CardView(getContext());
        RelativeLayout.LayoutParams titleWithBackgroundLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleWithBackground.setLayoutParams(titleWithBackgroundLayoutParams);
        TextView titleTextView = new TextView(getContext());
        titleTextView.setPadding((int) (getResources().getDimension(R.dimen.floating_action_button_title_padding)), (int) (getResources().getDimension(R.dimen.floating_action_button_title_padding)), (int) (getResources().getDimension(R.dimen.floating_action_button_title_padding)), (int) (getResources().getDimension(R.dimen.floating_action_button_title_padding)));
        titleTextView.setLayoutParams(titleWithBackgroundLayoutParams);
        titleTextView.setText(title);
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorFloatingActionButton));
        titleWithBackground.addView(titleTextView);
        titleWithBackground.setVisibility(View.GONE);
        return titleWithBackground;
    }

    /**
     * Full-size params make this view cover the parent, so dispatchTouchEvent sees touches outside
     * the button corner.
     */
    private void initializeRootView() {
        int bigImageButtonSize = (int) (getResources().getDimension(R.dimen.floating_action_button_height));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The background and the holder share this single params object, so both take the same
        // bottom-end square, sized to the big button height; the background is added first and is
        // drawn beneath the holder.
        LayoutParams buttonHolderLayoutParams = new LayoutParams(bigImageButtonSize, bigImageButtonSize);
        buttonHolderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonHolderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        animatedBackground = new RelativeLayout(getContext());
        animatedBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_transition_drawable));
        animatedBackground.setLayoutParams(buttonHolderLayoutParams);
        animatedBackground.setTag(MAIN_VIEW_TAG);
        animatedBackground.setOnClickListener(this);
        animatedBackground.setGravity(Gravity.BOTTOM);
        // Must follow setOnClickListener, which makes a view clickable; kept unclickable while
        // closed, and showFloatingActionButtonMenu turns it on.
        animatedBackground.setClickable(false);
        buttonHolder = new RelativeLayout(getContext());
        buttonHolder.setLayoutParams(buttonHolderLayoutParams);
        buttonHolder.setTag(BUTTON_HOLDER_TAG);
        buttonHolder.setGravity(Gravity.BOTTOM);
        addView(animatedBackground);
        addView(buttonHolder);
    }

    /*
     * id will be holders id or -1 for plus floating action button
     */
    private void createBigActionButton(String icon, int id) {
        // The only caller passes FLOATING_ACTION_BUTTON_HOLDER_ID, so this button's tag is -1.
        IconTextView bigIconTextView = new IconTextView(getContext());
        LayoutParams params = new LayoutParams((int) (getResources().getDimension(R.dimen.floating_action_button_size_normal)), (int) (getResources().getDimension(R.dimen.floating_action_button_size_normal)));
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.setMargins(DEFAULT_VALUE, DEFAULT_VALUE, (int) getResources().getDimension(R.dimen.floating_action_button_main_margin), (int) getResources().getDimension(R.dimen.floating_action_button_main_margin));
        bigIconTextView.setLayoutParams(params);
        bigIconTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.floating_action_button_shape));
        bigIconTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        bigIconTextView.setIcon(IconTextView.getIconName(icon));
        bigIconTextView.setTag(id);
        bigIconTextView.setGravity(Gravity.CENTER);
        bigIconTextView.setOnClickListener(this);
        // The elevation gives a shadow and draws the button in front of rows that overlap it.
        bigIconTextView.setElevation(getResources().getDimension(R.dimen.floating_action_button_elevation));
        buttonHolder.addView(bigIconTextView);
    }

    private void showFloatingActionButtonMenu() {
        // get the center for the clipping circle
        int cx = animatedBackground.getWidth();
        // The reveal is centred at the layer's bottom-right corner (width, height), and the radius
        // hypot(width, height) reaches the opposite corner. Example: a 56 by 56 layer gives a
        // radius of about 79.2, which covers the whole square.
        int cy = animatedBackground.getHeight();
        // get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(cx, cy);
        // create the animation (the start radius is zero)
        Animator anim = ViewAnimationUtils.createCircularReveal(animatedBackground, cx, cy, STARTING_POINT, finalRadius);
        anim.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        // The opened drawable is set before the reveal starts, so the growing circle shows it from
        // the first frame.
        animatedBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.floating_action_button_background_opened));
        // start the animation
        anim.start();
        // The last child is the big button; it turns by TURNING_ANGLE while the rows slide up.
        buttonHolder.getChildAt(buttonHolder.getChildCount() - 1).animate().rotation(TURNING_ANGLE).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        isFloatingActionButtonOpen = true;
        // Starting at count minus two skips the big button; each row rises (i + 1) normal-size
        // button heights.
        for (int i = buttonHolder.getChildCount() - 2; i >= 0; i--) {
            LinearLayout child = (LinearLayout) buttonHolder.getChildAt(i);
            child.getChildAt(0).setVisibility(View.VISIBLE);
            // setListener(null) drops the listener that closing attached, which would otherwise
            // hide the title again when this slide ends, because a ViewPropertyAnimator keeps its
            // listener for later animations.
            child.animate().setListener(null).translationY((i + 1) * -(int) (getResources().getDimension(R.dimen.floating_action_button_size_normal))).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
        // From now on a tap on the background reaches onClick, which closes the menu.
        animatedBackground.setClickable(true);
    }

    /**
     * Reverses the opening: the circle shrinks from the diagonal to zero, the big button turns
     * back to 0, and the rows slide back to translation 0.
     */
    private void closeFloatingActionButtonMenu() {
        int cx = animatedBackground.getWidth();
        int cy = animatedBackground.getHeight();
        // get the initial radius for the clipping circle
        float initialRadius = (float) Math.hypot(cx, cy);
        // create the animation (the final radius is zero)
        Animator anim = ViewAnimationUtils.createCircularReveal(animatedBackground, cx, cy, initialRadius, STARTING_POINT);
        anim.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The closed background is restored only when the shrink ends, so the opened
                // drawable stays visible while the circle closes.
                animatedBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.floating_action_button_background));
            }
        });
        anim.start();
        buttonHolder.getChildAt(buttonHolder.getChildCount() - 1).animate().rotation(DEFAULT_VALUE).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        isFloatingActionButtonOpen = false;
        RelativeLayout buttonHolder = this.buttonHolder;
        for (int i = buttonHolder.getChildCount() - 2; i >= 0; i--) {
            final LinearLayout animatedView = (LinearLayout) buttonHolder.getChildAt(i);
            // Each title is hidden only after its row is back in place; this listener stays on the
            // animator until the next open clears it.
            animatedView.animate().translationY(STARTING_POINT).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animatedView.getChildAt(FIRST_CHILD_POSITION).setVisibility(GONE);
                }
            }).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
        animatedBackground.setClickable(false);
    }

    public void setFloatingActionButtonClickedListener(FloatingActionButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // More than one child means rows exist, and then every click toggles the menu: the big
        // button opens or closes it, and a row or background tap closes it.
        if (buttonHolder.getChildCount() > 1) {
            animateFloatingActionButton();
        }
        // A String tag marks the background and -1 marks the big button; any other Integer is an
        // item ID, reported after the menu has started closing.
        if (!(view.getTag() instanceof String) && !isCollapsingButton((Integer) view.getTag())) {
            if (null != listener) {
                listener.onActionButtonClick((Integer) view.getTag());
            }
        }
    }

    /**
     * Clears rows and the big button. The holder and background stay, and an open menu is closed
     * first.
     */
    public void remove() {
        if (isFloatingActionButtonOpen) {
            closeFloatingActionButtonMenu();
        }
        buttonHolder.removeAllViews();
    }

    /*
     * This function is here just in case that you touch parent and child floating action buttons already are opened
     * for that reason the parent should capture the trigger
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Rect floatingActionButtonLocationOnScreen = new Rect();
        buttonHolder.getGlobalVisibleRect(floatingActionButtonLocationOnScreen);
        // Touches inside the holder square go through normal dispatch to the big button; only
        // touches outside it are handled here.
        if (!floatingActionButtonLocationOnScreen.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            // A touch outside while the menu is open is consumed, so views underneath do not
            // receive it. On a risen row it clicks that row, elsewhere it closes the menu.
            if (isFloatingActionButtonOpen) {
                // Raised rows are drawn outside the holder square, so they are hit-tested here by
                // screen position.
                View row = findRowAt((int) ev.getRawX(), (int) ev.getRawY());
                if (null != row) {
                    // Every event of a gesture on a row is consumed, but performClick runs only on
                    // ACTION_UP, so one tap gives one click.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        row.performClick();
                    }
                    return true;
                }
                // Closing clears the open flag, so the rest of the same gesture falls through to
                // super.
                closeFloatingActionButtonMenu();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * getLocationOnScreen includes each row's translation, so every rectangle matches where the
     * row is drawn. The loop skips the last child, the big button, and returns the first row hit,
     * or null if none is.
     */
    private View findRowAt(int x, int y) {
        int[] location = new int[2];
        for (int i = buttonHolder.getChildCount() - 2; i >= 0; i--) {
            View row = buttonHolder.getChildAt(i);
            row.getLocationOnScreen(location);
            if (new Rect(location[0], location[1], location[0] + row.getWidth(), location[1] + row.getHeight()).contains(x, y)) {
                return row;
            }
        }
        return null;
    }

    private boolean isCollapsingButton(int id) {
        // -1 is the tag that marks the big button.
        return id == -1;
    }

    private void animateFloatingActionButton() {
        if (isFloatingActionButtonOpen) {
            closeFloatingActionButtonMenu();
        } else {
            showFloatingActionButtonMenu();
        }
    }
}
