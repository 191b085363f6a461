/*
 * Drives a sheet form element's view from its Sheet model and routes a tap either to in-app
 * sub-content or to a URL. attachView stores the view, has it look up its widgets, lets the base
 * class attach, and then pushes model state through updateView. onTooltipHidden asks the form edit
 * session to redraw this sheet.
 */
package com.zenrivo.easysquare.controller.sheetcontroller;

import android.content.Context;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.easysquare.editsession.ActionExecutorImpl;
import com.zenrivo.easysquare.editsession.EditSession;
import com.zenrivo.easysquare.editsession.EditSessionProvider;
import com.zenrivo.easysquare.editsession.FormEditSession;
import com.zenrivo.easysquare.editsession.UrlHandler;
import com.zenrivo.easysquare.usecases.box.FormActivity;

public class SheetFieldPresenter extends BaseFieldPresenter<SheetFieldView> {

    private final Sheet fieldModel;
    private SheetFieldView view;

    SheetFieldPresenter(final Sheet fieldModel,
            final String editSessionId) {
        super(fieldModel, editSessionId);
        this.fieldModel = fieldModel;
    }

    @Override
    public void attachView(final SheetFieldView view) {
        // The view must be stored and initialised before updateView, because updateView
        // dereferences it and relies on the widgets found in initView.
        this.view = view;
        this.view.initView();
        super.attachView(view);
        updateView();
    }

    @Override
    protected void updateView() {
        String computedIcon = fieldModel.getComputedIcon();
        view.updateSubTitleView(fieldModel.getSubtitle());
        view.updateIconState(computedIcon);
        view.showOrHideArrowIndicator();
        super.updateView();
        // Required state is the inverse of model validity, so a sheet whose isValid is false is
        // shown as required or invalid.
        view.updateRequiredState(!fieldModel.isValid());
    }

    void sheetButtonClicked() {
        Context context = view.getContext();

        // An empty URL opens the sheet's own sub-content by uuid inside the hosting FormActivity,
        // so the view's context must be a FormActivity or the cast throws. A non-empty URL goes to
        // a UrlHandler built on the session's action executor.
        if (fieldModel.getUrl().isEmpty()) {
            ((FormActivity) context).toSubContent(fieldModel.getUuid());
        } else {
            EditSession editSession = EditSessionProvider.getInstance()
                    .getEditSession(view.getSessionId());
            UrlHandler urlHandler = new UrlHandler((ActionExecutorImpl) editSession.actionExecutor(), context);
            urlHandler.handleUrl(fieldModel.getUrl(), false, R.string.form_errorbutton1);
        }
    }

    /**
     * Casts the inherited editSession to FormEditSession, so this only works when the sheet
     * belongs to a form edit session.
     */
    public void onTooltipHidden() {
        ((FormEditSession) editSession).onRequestRedrawOf(fieldModel);
    }
}
