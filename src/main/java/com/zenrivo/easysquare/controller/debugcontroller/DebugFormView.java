/*
 * Debug form view; it needs nothing beyond the shared field contract.
 */
package com.zenrivo.easysquare.controller.debugcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;

interface DebugFormView extends BaseFieldView {
}
