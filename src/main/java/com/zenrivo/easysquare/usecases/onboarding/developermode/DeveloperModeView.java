/*
 * Marker view interface for the developer mode presenter; declares no methods.
 */
package com.zenrivo.easysquare.usecases.onboarding.developermode;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface DeveloperModeView extends MvpView {
}
