package com.zenrivo.easysquare.database.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zenrivo.easysquare.data.actions.ActionType;

import java.lang.reflect.Type;

/**
 * Writes an action type with all members of its concrete class, including the type code that
 * ActionTypeDeserializer reads back.
 */
public class ActionTypeSerializer implements JsonSerializer<ActionType> {

    @Override
    public JsonElement serialize(ActionType src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src, src.getClass());
    }
}
