/*
 * Builds RequestFSCViewModel instances with an Application and a service string, which the default
 * factory cannot supply.
 */
package com.zenrivo.easysquare.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenrivo.easysquare.usecases.onboarding.viewmodel.RequestFSCViewModel;

public class RequestFSCViewModelFactory implements ViewModelProvider.Factory {
    private Application application;
    private String esqService;

    public RequestFSCViewModelFactory(Application application, String esqService) {
        this.application = application;
        this.esqService = esqService;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not consulted; each call returns a new RequestFSCViewModel cast to T.
        return (T) new RequestFSCViewModel(application, esqService);
    }
}
