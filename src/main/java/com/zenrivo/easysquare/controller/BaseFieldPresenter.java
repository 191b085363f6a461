/*
 * Presenter base for one form field: it holds the field's FormElement and the EditSession found
 * for the given session id. On attachView it registers itself as a session listener, keeps the
 * view and pushes the title URL and invalid-icon state. Any session change refreshes the view from
 * the model through updateView. detachView removes the listener before Mosby drops the view.
 */
package com.zenrivo.easysquare.controller;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.editsession.EditSession;
import com.zenrivo.easysquare.editsession.EditSessionListener;
import com.zenrivo.easysquare.editsession.EditSessionProvider;

/**
 * Form element field controller mosby
 */

public abstract class BaseFieldPresenter<V extends BaseFieldView> extends MvpBasePresenter<V>
    implements EditSessionListener {

    private final FormElement fieldModel;

    public final EditSession editSession;

    private BaseFieldView view;

    protected BaseFieldPresenter(FormElement field, String sessionId) {
        this.fieldModel = field;
        this.editSession = EditSessionProvider.getInstance().getEditSession(sessionId);
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        editSession.addSessionListener( this );
        this.view = view;
        view.initTitleURLView( fieldModel.getTitleUrl() );
        this.view.showInValidIcon( !fieldModel.isValid() && fieldModel.isShowInvalidIcon() );
    }

    /**
     * Reads the view stored in attachView, so it must not run before a view has been attached.
     */
    protected void updateView(){
        view.updateTitleView( fieldModel.getTitle() );
        view.updateTooltipView( fieldModel.getTooltip() );
        view.updatePlaceholderView( fieldModel.getPlaceholder() );
        view.updateEditableState( fieldModel.isEditable() );
        // The required marker shows for a required field that is not filled out, and also for any
        // invalid field even when it is optional.
        view.updateRequiredState( ( fieldModel.isRequired() && !fieldModel.isFilledOut() ) || !fieldModel.isValid() );
        view.updateVisibilityState( fieldModel.isVisible() );
    }

    @Override
    public void detachView() {
        editSession.removeSessionListener( this );
        super.detachView();
    }

    /**
     * Every element change refreshes this field, whichever element is passed in.
     */
    public void onBaseElementChanged(BaseElement baseElement) {
        updateView();
    }

    @Override
    public void onSaveFormAction() {
        ifViewAttached( BaseFieldView::removeFocusFromAllViews );
    }

    public boolean isInChat(){
        return fieldModel != null && fieldModel.getParentSheet() != null && fieldModel.getParentSheet().isChat();
    }

    public boolean isShowInvalid(){
        return fieldModel != null && fieldModel.isShowInvalidIcon();
    }
}
