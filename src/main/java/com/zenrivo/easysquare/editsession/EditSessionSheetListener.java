package com.zenrivo.easysquare.editsession;

/**
 * Sheet-level listener that can also be told to redraw everything.
 */
public interface EditSessionSheetListener extends EditSessionListener {

	/**
	 * will be called if top level edit session changed and you need to render everything because of dependencies
	 */
	void onForceFullUpdate();

}
