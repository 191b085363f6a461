/*
 * Displays a sheet form element as a tappable row with a title, an optional subtitle, an optional
 * icon and an arrow indicator. setModelData must run before createPresenter, which builds one
 * presenter lazily and then returns the cached one. initView wires the click to that presenter and
 * finds the child widgets. The presenter then calls back into the update methods. For sheets with
 * a span, focus changes move a counter on the parent element, and a redraw is requested when a
 * focus loss brings that counter to zero.
 */
package com.zenrivo.easysquare.controller.sheetcontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public class SheetFieldViewGroup extends EsqFieldViewGroup<SheetFieldView, SheetFieldPresenter> implements SheetFieldView {

    private EsqTextView subtitleTextView;
    private IconTextView sheetIcon;
    private IconTextView sheetArrowIndicator;
    /**
     * Cached so that createPresenter and the click handler use the same instance.
     */
    private SheetFieldPresenter presenter;
    private Sheet modelData;

    public SheetFieldViewGroup(Context context) {
        super(context);
    }

    public SheetFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SheetFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public SheetFieldPresenter createPresenter() {
        // If modelData is not set before the first call, the presenter is built with a null model
        // and keeps it, since later calls return the cached instance.
        if (presenter == null) {
            presenter = new SheetFieldPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement baseElement) {
        this.modelData = (Sheet) baseElement;
    }

    @Override
    public void initView() {
        super.initView();
        // Focus is cleared from all views before delegating, so any field being edited loses focus
        // first. The presenter field is read when the click happens, not when the listener is
        // registered.
        this.setOnClickListener((v) -> {
            removeFocusFromAllViews();
            presenter.sheetButtonClicked();
        });
        this.sheetIcon = findViewById(R.id.sheet_document_icon);
        this.subtitleTextView = findViewById(R.id.subtitle_text);
        this.sheetArrowIndicator = findViewById(R.id.sheet_arrow_indicator);
        // For spanned sheets, each initView resets the parent's counter before onTooltipToggle
        // starts counting focus changes.
        if (modelData.getSpan() != null) {
            if (modelData.getParent() != null) {
                modelData.getParent().resetCount();
            }
        }
    }

    @Override
    public void updateIconState(String icon) {
        if (sheetIcon != null) {
            // An empty icon string hides the icon. The icon name is set in both cases.
            sheetIcon.setVisibility(icon.isEmpty() ? View.GONE : View.VISIBLE);
            sheetIcon.setIcon(IconTextView.getIconName(icon));
        }
    }

    @Override
    public void updateSubTitleView(String subtitle) {
        if (subtitleTextView != null) {
            // An empty subtitle hides the text view. The text is set in both cases.
            subtitleTextView.setVisibility(subtitle.isEmpty() ? View.GONE : View.VISIBLE);
            subtitleTextView.setText(subtitle);
        }
    }

    @Override
    public void updateEditableState(boolean isEditable) {
        super.updateEditableState(isEditable);
        if (subtitleTextView != null) {
            subtitleTextView.setEditable(isEditable);
        }
        if (titleTextView != null) {
            // Runs after the base call and regardless of isEditable, so the title background ends
            // up as colorClear whatever the base class set.
            titleTextView.setBackgroundColor(getContext().getResources().getColor(R.color.colorClear));
        }
        if (sheetIcon != null) {
            sheetIcon.setEditable(isEditable);
        }
    }

    @Override
    protected void onTooltipToggle(boolean hasFocus) {
        // Only spanned sheets react to tooltip toggles. Sheets without a span skip even the base
        // handling.
        if (modelData.getSpan() != null) {
            super.onTooltipToggle(hasFocus);
            if (modelData.getParent() == null) {
                return;
            }
            modelData.getParent().getIndexInParent();
            // Gaining focus increments the parent's counter and losing focus decrements it. For
            // example, with siblings A and B: A gains (1), B gains (2), A loses (1), B loses (0),
            // and only the last step requests a redraw.
            if (modelData.getSpan() != null && hasFocus) {
                modelData.getParent().inCrementCount();
            }
            if (!hasFocus) {
                modelData.getParent().decrementCount();
            }
            if (!hasFocus && modelData.getParent().getCount() == 0) {
                presenter.onTooltipHidden();
            }
        }
    }

    @Override
    public void updateRequiredState(boolean parentInvalid) {
        super.updateRequiredState(parentInvalid);
        if (subtitleTextView != null) {
            subtitleTextView.setRequired(parentInvalid);
        }
        if (titleTextView != null) {
            titleTextView.setRequired(parentInvalid);
            // The text colour is only changed for the invalid state. Becoming valid again does not
            // reset the colour here.
            if (parentInvalid) {
                titleTextView.setTextColor(getContext().getResources().getColor(R.color.colorFormElementInvalid));
            }
            titleTextView.setBackgroundColor(getContext().getResources().getColor(R.color.colorClear));
        }

        if (sheetIcon != null) {
            sheetIcon.setRequired(parentInvalid);
            if (parentInvalid) {
                sheetIcon.setTextColor(getContext().getResources().getColor(R.color.colorFormElementInvalid));
            }
        }
    }

    @Override
    public void showOrHideArrowIndicator() {
        // The arrow is hidden when the span is below 12, and shown when the span is 12 or more or
        // when there is no span. For example, span 6 hides it and span 12 shows it. With no model
        // nothing changes, and sheetArrowIndicator must already have been found by initView.
        if (modelData != null) {
            if (modelData.getSpan() != null) {
                if (modelData.getSpan() < 12) {
                    sheetArrowIndicator.setVisibility(View.GONE);
                } else {
                    sheetArrowIndicator.setVisibility(View.VISIBLE);
                }
            } else {
                sheetArrowIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTouchExecuteMainTask() {

    }

    @Override
    public void showInValidIcon(boolean b) {

    }
}
