/*
 * A callback interface whose single method takes and returns nothing.
 */
package com.zenrivo.easysquare.util.functional;

public interface Consumer {
    void accept();
}
