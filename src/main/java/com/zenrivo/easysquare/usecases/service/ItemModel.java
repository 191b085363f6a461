/*
 * Gives each list item an int view type that selects its renderer.
 */
package com.zenrivo.easysquare.usecases.service;

public interface ItemModel {

	int getType();

}
