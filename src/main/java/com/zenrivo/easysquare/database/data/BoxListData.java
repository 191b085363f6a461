/*
 * Stores a Boxlist in a Realm object as a JSON string under a required primary key and converts
 * between the two with Gson. setBoxList serializes through custom serializers for Field,
 * ActionType and SortCaptionItem and then drops the cached object. getBoxList parses the string on
 * first use with the matching deserializers and keeps the result in a field that Realm does not
 * persist.
 */
package com.zenrivo.easysquare.database.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrivo.easysquare.data.actions.ActionType;
import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItem;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.database.serializer.ActionTypeDeserializer;
import com.zenrivo.easysquare.database.serializer.ActionTypeSerializer;
import com.zenrivo.easysquare.database.serializer.FieldDeserializer;
import com.zenrivo.easysquare.database.serializer.FieldSerializer;
import com.zenrivo.easysquare.database.serializer.SortCriteriaDeserializer;
import com.zenrivo.easysquare.database.serializer.SortCriteriaSerializer;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

@RealmClass(name = "BLD")
public class BoxListData extends RealmObject {

    @PrimaryKey
    @Required
    public String key;
    /**
     * The only persisted form of the box list; it must be JSON that the deserializers registered
     * in getBoxList can read.
     */
    private String boxListAsString;
    /**
     * Realm skips this field, so it only caches the parsed string in memory.
     */
    @Ignore
    private Boxlist boxlist;


    public String getBoxListAsString() {
        return boxListAsString;
    }

    public void setBoxListAsString(String boxListAsString) {
        this.boxListAsString = boxListAsString;
    }

    public Boxlist getBoxList() {
        // If the string is null, Gson returns null, so nothing is cached and the next call parses
        // again.
        if (boxlist == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Field.class, new FieldDeserializer());
            gsonBuilder.registerTypeAdapter(ActionType.class, new ActionTypeDeserializer());
            gsonBuilder.registerTypeAdapter(SortCaptionItem.class, new SortCriteriaDeserializer());
            Gson gson = gsonBuilder.create();

            boxlist = gson.fromJson(boxListAsString, Boxlist.class);
        }
        return boxlist;
    }

    public void setBoxList(Boxlist boxlist) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Field.class, new FieldSerializer());
        gsonBuilder.registerTypeAdapter(ActionType.class, new ActionTypeSerializer());
        gsonBuilder.registerTypeAdapter(SortCaptionItem.class, new SortCriteriaSerializer());
        Gson gson = gsonBuilder.create();

        this.boxListAsString = gson.toJson(boxlist);
        // Clearing the cache makes the next getBoxList parse the new string, so callers get a
        // fresh object rather than the one passed in.
        this.boxlist = null;
    }

    public String realmGet$key() { return key; }

    public void realmSet$key(String key) { this.key = key; }
}
