/*
 * Three horizontal placements; ButtonField falls back to center when none is set.
 */
package com.zenrivo.easysquare.data.forms;

public enum Alignment {
    left,
    center,
    right;
}
