/*
 * Holds the email address and three consent flags collected during registration as plain fields,
 * so they outlive configuration changes while the ViewModel lives. Setting a value triggers no
 * validation and no notification.
 */
package com.zenrivo.easysquare.usecases.onboarding.viewmodel;

import androidx.lifecycle.ViewModel;

public class RegistrationViewModel extends ViewModel {

	private String email;

	/**
	 * All three flags start false, so a consent that was never set reads as declined.
	 */
	private boolean privacy = false;
	private boolean delivery = false;
	private boolean electronicDelivery = false;

	public String getEmail() {
		return email;
	}

	public boolean isPrivacy() {
		return privacy;
	}

	public boolean isDelivery() {
		return delivery;
	}

	public boolean isElectronicDelivery() {
		return electronicDelivery;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPrivacy(boolean privacy) {
		this.privacy = privacy;
	}

	public void setDelivery(boolean delivery) {
		this.delivery = delivery;
	}

	public void setElectronicDelivery(boolean electronicDelivery) {
		this.electronicDelivery = electronicDelivery;
	}
}
