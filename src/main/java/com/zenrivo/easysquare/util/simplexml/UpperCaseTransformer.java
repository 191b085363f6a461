package com.zenrivo.easysquare.util.simplexml;

import org.simpleframework.xml.transform.Transform;

import java.util.Locale;

/**
 * This class transforms the correct String from the XML to the Enum Elements as well as back.
 * @param <T> the Enum type this transformer does handle
 */
public class UpperCaseTransformer<T extends Enum<T>> implements Transform<T> {
    private Class<T> clazz;

    public UpperCaseTransformer(Class<T> clazz){
        this.clazz = clazz;
    }

    @Override
    public T read(String value) {
        // "open" becomes OPEN; a value with no matching constant throws IllegalArgumentException.
        return Enum.valueOf(clazz, value.toUpperCase(Locale.ROOT));
    }

    @Override
    public String write(T enumValue) {
        // Uses toString, so an enum that overrides it changes the written text.
        return enumValue.toString().toLowerCase();
    }
}
