package com.zenrivo.easysquare.usecases.common;

/**
 * Receives the item id of the quick-menu entry tapped in an EasysquareFloatingActionButton.
 */
public interface FloatingActionButtonListener {

    void onActionButtonClick(int itemId);
}
