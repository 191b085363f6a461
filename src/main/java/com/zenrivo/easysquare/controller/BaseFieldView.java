/*
 * Calls through which a field presenter sets up a form field's view and keeps it in step with the
 * model: text parts, visible, editable, required and invalid states, the field icon and its click
 * action, plus the context and session id the presenter reads back.
 */
package com.zenrivo.easysquare.controller;

import android.content.Context;
import android.view.View;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.zenrivo.easysquare.data.BaseElement;

/**
 * Contract shared by every form field view; EsqFieldViewGroup implements it and the field
 * presenters drive it.
 */
public interface BaseFieldView extends MvpView {

    void initView();

    void setModelData(BaseElement modelData);

    void updateTitleView(String title);

    void updatePlaceholderView(String placeholder);

    void updateTooltipView(String tooltip);

    void updateVisibilityState(boolean isVisible);

    void updateEditableState(boolean isEditable);

    void updateRequiredState(boolean isRequired);

    void showInValidIcon(boolean isInValid);

    void initTitleURLView(String titleURL);

    void initFieldIcon(String iconName, View.OnClickListener onClickListener);

    void removeFocusFromAllViews();

    Context getContext();

    String getSessionId();
}
