package com.zenrivo.easysquare.editsession;

import com.zenrivo.easysquare.data.BaseElement;

/**
 * Receives change notifications from an edit session registered through addSessionListener.
 */
public interface EditSessionListener {

	/**
	 * will be called from model if form was changed and saves automatic
	 */
	void onSaveFormAction();

	/**
	 * will be called from model if any FormElement was changed
	 */
	void onBaseElementChanged(BaseElement baseElement);
}
