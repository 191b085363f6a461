package com.zenrivo.easysquare.controller.seperatorfieldcontroller;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

/**
 * The view draws itself from its model in initView, so attaching is all this presenter does.
 */
class SeparatorFieldPresenter extends MvpBasePresenter<SeparatorFieldView> {

    @Override
    public void attachView(SeparatorFieldView view) {
        super.attachView(view);
        view.initView();
    }
}
