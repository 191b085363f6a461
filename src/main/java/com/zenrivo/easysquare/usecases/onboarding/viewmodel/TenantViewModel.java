/*
 * Holds a single data-transmission consent flag for onboarding. It is false until set, and nothing
 * observes its changes.
 */
package com.zenrivo.easysquare.usecases.onboarding.viewmodel;

import androidx.lifecycle.ViewModel;

public class TenantViewModel extends ViewModel {

	private boolean dataTransmission = false;

	public boolean isDataTransmission() {
		return dataTransmission;
	}

	public void setDataTransmission(boolean dataTransmission) {
		this.dataTransmission = dataTransmission;
	}
}
