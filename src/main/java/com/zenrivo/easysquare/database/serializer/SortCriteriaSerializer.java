package com.zenrivo.easysquare.database.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItem;

import java.lang.reflect.Type;

/**
 * Writes a sort caption with all members of its concrete class, including the type code that
 * SortCriteriaDeserializer reads back.
 */
public class SortCriteriaSerializer implements JsonSerializer<SortCaptionItem> {

    @Override
    public JsonElement serialize(SortCaptionItem src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src, src.getClass());
    }
}
