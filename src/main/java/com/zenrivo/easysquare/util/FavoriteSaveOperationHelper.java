/*
 * Stores a boolean favorite flag per headId in the given SharedPreferences under a prefixed key; a
 * headId never saved reads as false.
 */
package com.zenrivo.easysquare.util;

import android.content.SharedPreferences;

public class FavoriteSaveOperationHelper {
    private final String FAVORITED_PREFIX = "favorited_state_box_";

    private SharedPreferences preferences;

    public FavoriteSaveOperationHelper(SharedPreferences pref) {
        preferences = pref;
    }

    public void saveFavoriteState(boolean favouritedState, String headId) {
        // apply() writes to disk in the background, but getFavoriteState sees the new value at
        // once.
        preferences.edit().putBoolean(FAVORITED_PREFIX + headId, favouritedState).apply();
    }

    public boolean getFavoriteState(String headId) {
        return preferences.getBoolean(FAVORITED_PREFIX + headId, false);
    }
}
