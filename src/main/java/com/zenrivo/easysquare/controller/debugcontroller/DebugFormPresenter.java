package com.zenrivo.easysquare.controller.debugcontroller;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

/**
 * The view draws itself from its model in initView, so attaching is all this presenter does.
 */
class DebugFormPresenter extends MvpBasePresenter<DebugFormView> {

    @Override
    public void attachView(DebugFormView view) {
        super.attachView(view);
        view.initView();
    }
}
