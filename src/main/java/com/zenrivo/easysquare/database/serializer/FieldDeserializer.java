/*
 * Rebuilds form elements from JSON by mapping each object's "type" code to one concrete field
 * class, then letting Gson bind that class's members from the same object. It is the reading side
 * of FieldSerializer, which writes the concrete members including the code. An object without a
 * usable code, or with a code not listed, stops the parse with JsonParseException.
 */
package com.zenrivo.easysquare.database.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zenrivo.easysquare.data.forms.AttachmentField;
import com.zenrivo.easysquare.data.forms.AudioField;
import com.zenrivo.easysquare.data.forms.ButtonField;
import com.zenrivo.easysquare.data.forms.CheckBoxField;
import com.zenrivo.easysquare.data.forms.ChoiceField;
import com.zenrivo.easysquare.data.forms.ContactField;
import com.zenrivo.easysquare.data.forms.DateField;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.GalleryField;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.data.forms.NoteField;
import com.zenrivo.easysquare.data.forms.NumberField;
import com.zenrivo.easysquare.data.forms.PDFField;
import com.zenrivo.easysquare.data.forms.ProgressField;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.data.forms.SeparatorField;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.easysquare.data.forms.SignatureField;
import com.zenrivo.easysquare.data.forms.TextField;

import java.lang.reflect.Type;

/**
 * Restores the concrete field class from the type code each field class sets in its constructor.
 * The separator field keeps the base code "f".
 */
public class FieldDeserializer implements JsonDeserializer<Field> {

    @Override
    public Field deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws IllegalStateException when the element is not a JSON object, for
        // example an array or a bare string.
        JsonElement type = json.getAsJsonObject().get("type");
        // An absent or JSON-null type turns into "", which no case accepts, so such a field is
        // reported as an unknown field type.
        String code = type == null || type.isJsonNull() ? "" : type.getAsString();
        // Example: {"type":"nrf", …} is bound as NumberField, and {"type":"f", …} as
        // SeparatorField.
        return context.deserialize(json, classFor(code));
    }

    private static Class<? extends Field> classFor(String code) {
        // Each code maps to exactly one class. A new field class must add its code here, or
        // reading it back throws.
        switch (code) {
            case "s": return Section.class;
            case "sh": return Sheet.class;
            case "tf": return TextField.class;
            case "nrf": return NumberField.class;
            case "df": return DateField.class;
            case "cf": return ChoiceField.class;
            case "cbf": return CheckBoxField.class;
            case "if": return ImageField.class;
            case "sigf": return SignatureField.class;
            case "gf": return GalleryField.class;
            case "ctf": return ContactField.class;
            case "af": return AudioField.class;
            case "bf": return ButtonField.class;
            case "nf": return NoteField.class;
            case "pdf": return PDFField.class;
            case "atf": return AttachmentField.class;
            case "pf": return ProgressField.class;
            case "f": return SeparatorField.class;
            // Example: a code of "xf" gives the message "Unknown field type xf", and the whole
            // parse fails.
            default: throw new JsonParseException("Unknown field type " + code);
        }
    }
}
