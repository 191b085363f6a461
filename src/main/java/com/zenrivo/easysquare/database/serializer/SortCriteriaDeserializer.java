/*
 * Restores saved sort criteria by reading the "type" word of each JSON object, choosing the
 * matching sort caption subclass, and letting Gson bind that subclass's members. It is the reading
 * side of SortCriteriaSerializer. Codes not in the list, or an absent or null code, end the parse
 * with JsonParseException.
 */
package com.zenrivo.easysquare.database.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItem;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemCity;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemDate;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemDistance;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemPostcode;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemStreet;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemSubtitle;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemTitle;

import java.lang.reflect.Type;

/**
 * Restores the concrete sort caption class from the type code each class sets in its
 * constructor.
 */
public class SortCriteriaDeserializer implements JsonDeserializer<SortCaptionItem> {

    @Override
    public SortCaptionItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonElement type = json.getAsJsonObject().get("type");
        // A missing or JSON-null type becomes "", which matches no case, so it throws instead of
        // returning a null class.
        String code = type == null || type.isJsonNull() ? "" : type.getAsString();
        // Example: {"type":"distance", …} is read as SortCaptionItemDistance.
        return context.deserialize(json, classFor(code));
    }

    private static Class<? extends SortCaptionItem> classFor(String code) {
        // Codes are compared exactly, so "Title" or "TITLE" is rejected as an unknown sort caption
        // type.
        switch (code) {
            case "title": return SortCaptionItemTitle.class;
            case "subtitle": return SortCaptionItemSubtitle.class;
            case "date": return SortCaptionItemDate.class;
            case "postcode": return SortCaptionItemPostcode.class;
            case "city": return SortCaptionItemCity.class;
            case "street": return SortCaptionItemStreet.class;
            case "distance": return SortCaptionItemDistance.class;
            default: throw new JsonParseException("Unknown sort caption type " + code);
        }
    }
}
