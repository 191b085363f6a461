/*
 * Turns a JSON action type object back into the subclass named by its "type" string, then lets
 * Gson fill that subclass's members. An absent, null or unknown code fails the parse.
 */
package com.zenrivo.easysquare.database.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zenrivo.easysquare.data.actions.ActionType;
import com.zenrivo.easysquare.data.actions.CloseFormActionType;
import com.zenrivo.easysquare.data.actions.MailActionType;
import com.zenrivo.easysquare.data.actions.OpenMapActionType;
import com.zenrivo.easysquare.data.actions.OpenURLActionType;
import com.zenrivo.easysquare.data.actions.ServerActionType;
import com.zenrivo.easysquare.data.actions.SummaryActionType;

import java.lang.reflect.Type;

/**
 * Restores the concrete action type class from the type code each class sets in its constructor.
 */
public class ActionTypeDeserializer implements JsonDeserializer<ActionType> {

    @Override
    public ActionType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonElement type = json.getAsJsonObject().get("type");
        // A missing or JSON-null type becomes "", which matches no case in classFor, so such input
        // ends in JsonParseException rather than a NullPointerException.
        String code = type == null || type.isJsonNull() ? "" : type.getAsString();
        // Example: {"type":"mat", …} is read as MailActionType, and Gson binds every member of
        // that class from the same object.
        return context.deserialize(json, classFor(code));
    }

    private static Class<? extends ActionType> classFor(String code) {
        // Matching is exact and case-sensitive, so "SAT" or " sat" falls to the default and
        // throws.
        switch (code) {
            case "sat": return ServerActionType.class;
            case "cfat": return CloseFormActionType.class;
            case "mat": return MailActionType.class;
            case "omat": return OpenMapActionType.class;
            case "ouat": return OpenURLActionType.class;
            case "suat": return SummaryActionType.class;
            default: throw new JsonParseException("Unknown action type " + code);
        }
    }
}
