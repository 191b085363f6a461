/*
 * Adds to the field contract one duration update, given as a long.
 */
package com.zenrivo.easysquare.controller.audiofieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;

interface AudioFieldView extends BaseFieldView {

    void updateDurationState(long inMilliseconds);
}
