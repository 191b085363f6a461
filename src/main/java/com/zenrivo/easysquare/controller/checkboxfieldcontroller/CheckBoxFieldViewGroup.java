/*
 * View for a checkbox field made of a check icon, a title and a subtitle. Tapping the icon while
 * the field is enabled posts a delayed toggle to the presenter on the main thread, and otherwise
 * plays the locked animation. The backgrounds and text colors follow the editable and required
 * states. setModelData must run before createPresenter.
 */
package com.zenrivo.easysquare.controller.checkboxfieldcontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.CheckBoxField;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public class CheckBoxFieldViewGroup extends EsqFieldViewGroup<CheckBoxFieldView, CheckBoxFieldPresenter> implements CheckBoxFieldView {
    private CheckBoxFieldPresenter presenter;
    private EsqTextView subtitleTextView;
    private IconTextView checkIcon;
    private CheckBoxField modelData;

    public CheckBoxFieldViewGroup(Context context) {
        super(context);
    }

    public CheckBoxFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public CheckBoxFieldPresenter createPresenter() {
        // Built once, then reused by every later call.
        if (presenter == null) {
            presenter = new CheckBoxFieldPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement data) {
        modelData = (CheckBoxField) data;
    }

    @Override
    public void initView() {
        super.initView();
        this.checkIcon = findViewById(R.id.check_icon);
        this.subtitleTextView = findViewById(R.id.subtitle_text);
    }

    @Override
    public void updateTitleView(String title) {
        if (null != titleTextView) {
            titleTextView.setText(title);
            // An empty title becomes INVISIBLE and keeps its space, while an empty subtitle is
            // GONE.
            titleTextView.setVisibility(title.isEmpty() ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    public void updateEditableState(boolean enable) {
        super.updateEditableState(enable);
        if (null != subtitleTextView) {
            subtitleTextView.setEditable(enable);
            // The subtitle background shows whether the field is editable, and the title
            // background is always cleared.
            subtitleTextView.setBackgroundColor(getContext().getResources().getColor(
                    enable ? R.color.colorFormElementTitleBarBackground : R.color.colorFormElementLockedFontTitleBackground));
        }
        if (null != titleTextView) {
            titleTextView.setBackgroundColor(getContext().getResources().getColor(R.color.colorClear));
        }
        if (null != checkIcon) {
            checkIcon.setEditable(enable);
            // The listener is replaced on every editable update and reads isEnabled at tap time,
            // so a tap follows the latest state.
            checkIcon.setOnClickListener(view -> {
                removeFocusFromAllViews();
                if (isEnabled) onTouchExecuteMainTask();
                else showLockedAnimation();
            });
        }
    }

    @Override
    public void updateRequiredState(boolean required) {
        if (null != subtitleTextView) {
            subtitleTextView.setRequired(required);
            // The required highlight applies only while enabled, so a locked required field keeps
            // the background set by updateEditableState.
            if (isEnabled && required) {
                subtitleTextView.setBackgroundColor(getContext().getResources().getColor(R.color.colorFormElementRequiredBackground));
            }
        }
        if (null != titleTextView) {
            titleTextView.setBackgroundColor(getContext().getResources().getColor(R.color.colorClear));
            if (required) {
                titleTextView.setTextColor(getContext().getResources().getColor(R.color.colorFormElementRequiredText, null));
            } else {
                titleTextView.setTextColor(getContext().getResources().getColor(R.color.colorFormElementTitleBarText, null));
            }
        }
        if (null != checkIcon) {
            checkIcon.setRequired(required);
        }
    }

    @Override
    public void onTouchExecuteMainTask() {
        // The toggle runs on the main looper after AppConstants.DELAY_TIME rather than at once.
        // The icon itself changes only when updateCheckedState is called.
        new Handler(Looper.getMainLooper()).postDelayed(() -> presenter.toggleSelectedState(), AppConstants.DELAY_TIME);
    }

    @Override
    public void updateCheckedState(boolean checked) {
        if (null != checkIcon) {
            checkIcon.setIcon(checked ? "checkmark-b" : "no-selection");
        }
    }

    @Override
    public void updateSubtitleTextView(String subTitle){
        if (null != subtitleTextView) {
            subtitleTextView.setText(subTitle);
            subtitleTextView.setVisibility(subTitle.isEmpty() ? GONE : VISIBLE);
        }
    }

    @Override
    public void isTextViewMultiLine(boolean multiLine) {
        // Only true changes anything: the icon's bottom constraint is removed and the title may
        // wrap. Passing false leaves any earlier change in place.
        if (multiLine) {
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayoutCheckBoxFieldViewGroup);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.clear(R.id.check_icon, ConstraintSet.BOTTOM);
            constraintSet.applyTo(constraintLayout);
            titleTextView.setSingleLine(false);
        }
    }
}
