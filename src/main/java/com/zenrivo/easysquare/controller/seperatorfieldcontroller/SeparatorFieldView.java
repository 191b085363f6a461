/*
 * Separator view contract adding nothing to the common field view methods.
 */
package com.zenrivo.easysquare.controller.seperatorfieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;

interface SeparatorFieldView extends BaseFieldView {
}
