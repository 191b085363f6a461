package com.zenrivo.easysquare.database.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zenrivo.easysquare.data.forms.Field;

import java.lang.reflect.Type;

/**
 * Writes a field with all members of its concrete class, including the type code that
 * FieldDeserializer reads back.
 */
public class FieldSerializer implements JsonSerializer<Field> {

    @Override
    public JsonElement serialize(Field src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src, src.getClass());
    }
}
