/*
 * Callbacks the signature presenter uses to set the signer and date text, and the current image
 * with its optional local file path.
 */
package com.zenrivo.easysquare.controller.signaturefieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;
import com.zenrivo.easysquare.data.Image;

interface SignatureFieldView extends BaseFieldView {

    void updateTimeStampTextView(String signNameText);

    void updateSignImageView(final Image image, String signaturePath);
}
