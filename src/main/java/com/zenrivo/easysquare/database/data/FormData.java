/*
 * Persists a Form in Realm as a JSON string under a required primary key and converts it with Gson
 * and custom adapters for Field and ActionType. Unlike the box-list holder, setForm keeps the Form
 * it was given as the cached value, so getForm returns that same instance.
 */
package com.zenrivo.easysquare.database.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrivo.easysquare.data.actions.ActionType;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.database.serializer.ActionTypeDeserializer;
import com.zenrivo.easysquare.database.serializer.ActionTypeSerializer;
import com.zenrivo.easysquare.database.serializer.FieldDeserializer;
import com.zenrivo.easysquare.database.serializer.FieldSerializer;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

@RealmClass(name = "FD")
public class FormData extends RealmObject {

    @PrimaryKey
    @Required
    public String key;
    private String formAsString;
    @Ignore
    private Form form;

    public String getFormAsString() {
        return formAsString;
    }

    public void setFormAsString(String formAsString) {
        this.formAsString = formAsString;
    }

    public Form getForm() {
        if (form != null) {
            return form;
        }

        // A null string leaves form null, so getForm returns null without calling Gson.
        if (formAsString != null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Field.class, new FieldDeserializer());
            gsonBuilder.registerTypeAdapter(ActionType.class, new ActionTypeDeserializer());
            Gson gson = gsonBuilder.create();

            form = gson.fromJson(formAsString, Form.class);
        }
        return form;
    }

    public void setForm(Form form) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Field.class, new FieldSerializer());
        gsonBuilder.registerTypeAdapter(ActionType.class, new ActionTypeSerializer());
        Gson gson = gsonBuilder.create();

        this.formAsString = gson.toJson(form);
        // The argument itself is cached. Changes made to it later show through getForm but are not
        // in formAsString until setForm runs again.
        this.form = form;
    }

    public String realmGet$key() { return key; }

    public void realmSet$key(String key) { this.key = key; }
}
