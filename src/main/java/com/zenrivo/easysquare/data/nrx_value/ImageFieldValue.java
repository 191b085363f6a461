/*
 * Exposes an image field to the expression library as a list of its images plus an emptiness flag.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.jni.nrexpressionlib.value.BoolValue;
import com.zenrivo.jni.nrexpressionlib.value.ListValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.ArrayList;

public class ImageFieldValue extends FormElementValue<ImageField> {
    public ImageFieldValue(ImageField element) {
        super(element);
    }

    @Override
    public Value performAccess(String accessor) {
        switch (accessor) {
            case "images":
                // Each image is wrapped in a plain BaseElementValue, so in expressions it supports
                // only the typeString, meta and id accessors.
                ArrayList<BaseElementValue<Image>> images = new ArrayList<>(element.getImages().size());
                for (Image i : element.getImages()) {
                    images.add(new BaseElementValue<>(i));
                }

                return new ListValue<>(images);
            case "empty":
                // "empty" is true when the field holds no images.
                return new BoolValue(element.getImages().isEmpty());
            default:
                return super.performAccess(accessor);
        }
    }
}
