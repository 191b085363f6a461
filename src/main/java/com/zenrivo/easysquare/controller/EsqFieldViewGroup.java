/*
 * Base Android view for a form field, combining a Mosby MVP layout with its own LifecycleRegistry
 * so the view can act as a LifecycleOwner. initView finds the shared title, tooltip, icon and lock
 * children by id and installs a touch listener; presenters then call the update methods to show
 * the model's title, tooltip, editable, required and visibility state. The editable flag stored by
 * updateEditableState decides whether a touch runs the subclass's onTouchExecuteMainTask or plays
 * the lock animation. It also gates the required background in updateRequiredState, so editable
 * state has to be updated before required state.
 */
package com.zenrivo.easysquare.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.layout.MvpRelativeLayout;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.sectioncontroller.SectionFooterViewGroup;
import com.zenrivo.easysquare.controller.sectioncontroller.SectionHeaderViewGroup;
import com.zenrivo.easysquare.controller.sheetcontroller.SheetFieldViewGroup;
import com.zenrivo.easysquare.controller.textfieldcontroller.TextFieldPresenter;
import com.zenrivo.easysquare.controller.textfieldcontroller.TextFieldViewGroup;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

import timber.log.Timber;

public abstract class EsqFieldViewGroup<V extends MvpView, P extends MvpPresenter<V>>
    extends MvpRelativeLayout<V, P>
    implements BaseFieldView, LifecycleOwner {

    /**
     * Moves to CREATED on window attach, STARTED in initView and DESTROYED on window detach, so
     * observers bound to this view follow those steps.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Only stored and returned here, through getSessionId and setSessionId.
     */
    private transient String sessionId;

    protected Context context;

    protected EsqTextView titleTextView;
    private IconTextView titleUrlBtn;
    private IconTextView tooltipBtn;
    protected TextView tooltipText;
    /**
     * Whether the tooltip text is expanded; it is flipped only by updateTooltipTextState and read
     * by updateTooltipView when content is refreshed.
     */
    private boolean isTooltipVisible = false;
    protected IconTextView fieldIcon;
    private IconTextView iconInvalid;
    /**
     * Set by updateEditableState; it is false until then, so a touch before the first update plays
     * the locked animation.
     */
    protected boolean isEnabled;
    private IconTextView lockIcon;

    public EsqFieldViewGroup(Context context) {
        super(context);
        this.context = context;
    }

    public EsqFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EsqFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context  = context;
    }

    @Override
    protected void onAttachedToWindow() {
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLifecycleRegistry.markState(Lifecycle.State.DESTROYED);
    }

    @Override
    public void initView() {
        // Any of these children may be missing from a subclass layout, so the methods below
        // null-check each one before use.
        mLifecycleRegistry.markState(Lifecycle.State.STARTED);
        titleTextView = findViewById(R.id.title_text);
        titleUrlBtn = findViewById( R.id.titleUrl_btn );
        tooltipBtn = findViewById( R.id.tooltip_btn );
        tooltipText = findViewById( R.id.tooltip_text );
        fieldIcon = findViewById( R.id.icon_field_symbol );
        iconInvalid = findViewById( R.id.icon_invalid );
        lockIcon = findViewById( R.id.lock_icon );
        // Focus is cleared on every touch event, but the main task or lock animation fires only on
        // ACTION_UP; returning false lets the view's normal touch handling continue.
        setOnTouchListener( (view, event) -> {
            removeFocusFromAllViews();
            if( event.getAction() == MotionEvent.ACTION_UP ){
                if (!this.isEnabled) {
                    showLockedAnimation();
                } else {
                    onTouchExecuteMainTask();
                }
            }
            return false;
        } );
    }

    public void initFieldIcon( String iconName, View.OnClickListener onClickListener  ){
        if( this.fieldIcon != null ){
            // An empty name hides the icon and logs an error, but the icon and listener are still
            // set; iconName must not be null.
            this.fieldIcon.setVisibility( iconName.isEmpty() ? GONE : VISIBLE );
            if (iconName.isEmpty()) {
                Timber.e("iconName.isEmpty()");
            }
            this.fieldIcon.setIcon( iconName );
            this.fieldIcon.setOnClickListener( onClickListener );
        } else{
            Timber.e("fieldIcon is null");
        }
    }

    public void initTitleURLView(String titleURL){
        if( titleUrlBtn != null ) {
            titleUrlBtn.setVisibility(titleURL.isEmpty() ? GONE : VISIBLE);
            titleUrlBtn.setOnClickListener(view -> {
                // Links containing "deeplink" or "deepjump" go through ESQLinkUtil's navigation
                // intent, and any other URL opens with ACTION_VIEW in a new task; for an empty URL
                // the button is hidden but still gets the listener.
                if (titleURL.contains("deeplink") || titleURL.contains("deepjump")) {
                    Intent intent = ESQLinkUtil.getNavigationIntent(titleURL, null);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(titleURL))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void updateTitleView(String title) {
        if( titleTextView != null ){
            // Visibility is decided on the untrimmed title, so a title of only spaces keeps the
            // view visible with empty text.
            titleTextView.setText( title.trim() );
            titleTextView.setVisibility( title.isEmpty() ? GONE : VISIBLE );
        }
    }

    @Override
    public void updatePlaceholderView(String placeholder) {

    }

    @Override
    public void updateTooltipView( String tooltip ) {
        if( tooltipBtn != null && tooltipText != null ) {
            tooltipText.setText( tooltip );
            // Each update replaces the listener; a click clears focus, toggles the text with an
            // animation and passes the new expanded state to onTooltipToggle.
            tooltipBtn.setOnClickListener( view -> {
                removeFocusFromAllViews();
                updateTooltipTextState();
                onTooltipToggle(isTooltipVisible);
            } );
            // Text is shown only when there is a tooltip and it was already expanded, so new
            // content keeps the user's open or closed choice.
            tooltipText.setVisibility( !tooltip.isEmpty() && isTooltipVisible ? VISIBLE : GONE );
            tooltipBtn.setVisibility( tooltip.isEmpty() ? GONE : VISIBLE );
        }
    }

    /**
     * Hook for subclasses, called after each toggle with the state the tooltip has just switched
     * to; empty here.
     */
    protected void onTooltipToggle(boolean newValue ){

    }

    /**
     * Expanding shows the text and slides it down; collapsing slides it up and hides it only in
     * onAnimationEnd, so the text stays on screen during the 450 ms slide. The flag flips at once,
     * before either animation ends.
     */
    public void updateTooltipTextState() {
        if( !isTooltipVisible ) {
            Animation anim = AnimationUtils.loadAnimation( getContext(), R.anim.slide_down );
            anim.setDuration( 450);
            tooltipText.setVisibility( VISIBLE );
            tooltipText.startAnimation( anim );
        } else {
            Animation animation = AnimationUtils.loadAnimation( getContext(), R.anim.slide_up );
            animation.setDuration( 450);
            animation.setAnimationListener( new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) { }
				@Override
				public void onAnimationRepeat(Animation arg0) { }
				@Override
				public void onAnimationEnd(Animation arg0) { tooltipText.setVisibility(GONE);	}
            } );
            tooltipText.startAnimation( animation );
        }
        isTooltipVisible = !isTooltipVisible;
    }

    @Override
    public void updateVisibilityState( boolean isVisible ) {
        setVisibility( isVisible ? VISIBLE : GONE );
    }

    @Override
    public void updateEditableState( boolean isEditable ) {
        if( titleTextView != null ) {
            titleTextView.setEditable( isEditable );
            // The title bar gets the normal color when editable and the locked title color
            // otherwise.
            titleTextView.setBackgroundColor( getContext().getResources().getColor(
                    isEditable ? R.color.colorFormElementTitleBarBackground : R.color.colorFormElementLockedFontTitleBackground
                ) );
        }
        if( fieldIcon != null ){
            fieldIcon.setEditable( isEditable );
        }
        // Sheets and section headers and footers keep their own background; every other field gets
        // the locked tint when it is not editable.
        if( !(this instanceof SheetFieldViewGroup)
            && !(this instanceof SectionHeaderViewGroup)
            && !(this instanceof SectionFooterViewGroup) ) {
            if( !isEditable ) {
                setBackgroundColor( getResources().getColor( R.color.colorFormElementLockedFontBackground ) );
                // Alpha 45 out of 255 turns the locked color into a faint overlay.
                getBackground().setAlpha( 45 );
            } else {
                // A view shown locked before (recycled, or unlocked by the session) loses the tint.
                setBackground( null );
            }
        }
        // Stored last so the touch listener and updateRequiredState see the new value.
        this.isEnabled = isEditable;
    }

    @Override
    public void updateRequiredState(boolean isRequired) {
        if( titleTextView != null ) {
            titleTextView.setRequired( isRequired );
            // The required color is applied only to editable fields, so a locked field keeps the
            // locked title background set in updateEditableState.
            if( isRequired && isEnabled ){
                titleTextView.setBackgroundColor( getContext().getResources().getColor( R.color.colorFormElementRequiredBackground ) );
            }
        }
        if( fieldIcon != null ){
            fieldIcon.setRequired( isRequired );
        }
    }

    @Override
    public void showInValidIcon(boolean isInValid) {
        if( iconInvalid != null ) {
            iconInvalid.setVisibility(isInValid ? VISIBLE : GONE );
        }
    }

    public abstract void onTouchExecuteMainTask();

    /**
     * Fades the lock icon from full to zero opacity over 1000 ms after a 10 ms offset, then hides
     * it. Any previous animation is cleared first, so repeated taps restart the fade.
     */
    public void showLockedAnimation(){
        if( lockIcon != null ){
            lockIcon.setVisibility( VISIBLE );
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setInterpolator( new AccelerateInterpolator() );
            anim.setStartOffset(10);
            anim.setDuration( 1000 );
            anim.setAnimationListener( new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) { }
				@Override
				public void onAnimationRepeat(Animation arg0) { }
				@Override
				public void onAnimationEnd(Animation arg0) {
					lockIcon.clearAnimation();
					lockIcon.setAnimation( null );
					lockIcon.setVisibility( GONE );
				}
            } );
            lockIcon.clearAnimation();
            lockIcon.setAnimation( null );
            lockIcon.setAnimation( anim );
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged( hasWindowFocus );
        // Only text fields inside a chat sheet refresh their invalid icon when window focus
        // changes, reading the flag from the presenter.
        if( this instanceof TextFieldViewGroup ){
            TextFieldPresenter textFieldPresenter = ((TextFieldViewGroup) this).getPresenter();
            if( textFieldPresenter != null && textFieldPresenter.isInChat() ) {
                showInValidIcon(textFieldPresenter.isShowInvalid());
            }
        }
    }

    public void removeFocusFromAllViews(){
        // Finds the form list rv_form anywhere under the root view and clears focus only if
        // something inside it holds focus; without that list nothing happens.
        RecyclerView recyclerView = getRootView().findViewById(R.id.rv_form);
        if (recyclerView != null && recyclerView.findFocus() != null) {
            recyclerView.clearFocus();
        }
    }

    public String getSessionId(){
        return this.sessionId;
    }

    public void setSessionId( String newValue ){
        this.sessionId = newValue;
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }
}
