package com.zenrivo.easysquare.util.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Caches the typefaces and json glyph name tables loaded from the assets folder.
 */
class FontCache {

    private static final String POSTFIX_TTF = ".ttf";
    private static final String POSTFIX_JSON = ".json";

    /**
     * Hashtable is synchronized, so concurrent calls do not corrupt the map, though two threads
     * may still load the same asset twice.
     */
    private static final Hashtable<String, Typeface> fontCache = new Hashtable<>();
    private static final Hashtable<String, JSONObject> glyphNameTableCache = new Hashtable<>();

    public static Typeface get(String name, Context context) {
        Typeface tf = null;
        // A null name skips the lookup, because Hashtable rejects null keys.
        if (name != null) {
            tf = fontCache.get(name);
        }

        if (tf == null) {
            try {
                // Expects fonts/<name>/<name>.ttf, e.g. "icons" loads fonts/icons/icons.ttf.
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + "/" + name + POSTFIX_TTF);
            } catch (Exception e) {
                // Failures are not cached, so a missing font is tried again on every call.
                return null;
            }

            fontCache.put(name, tf);
        }
        return tf;
    }

    /**
     * Checks the cache for a json-glyph table corresponding to the name of the font. If the name is already in the cache, it returns the corresponding JSONObject, otherwise, it tries to load the file from the assets folder and return the JSONObject.
     * @param name the name of the font to be loaded.
     * @param context the context to get the assets from.
     * @return the JSONObject of the font or NULL if none was found.
     */
    static JSONObject getGlyphNameTable(String name, Context context) {
        if (name == null) {
            return null;
        }
		else if (glyphNameTableCache.containsKey(name)) {
            // Only successfully parsed tables are stored, so a failed load is tried again on the
            // next call.
            return glyphNameTableCache.get(name);
        } else {
            try (InputStream is = context.getAssets().open("fonts/" + name + "/" + name + POSTFIX_JSON)) {
                String jsonRaw = readStringFromStream(is);

                JSONObject jsonGlyphNameTable = new JSONObject(jsonRaw);
                glyphNameTableCache.put(name, jsonGlyphNameTable);
                return jsonGlyphNameTable;
            } catch (IOException | JSONException e) {
				Timber.e(e); //catches if the json file is not found.
				return null;
            }
        }
    }

    private static String readStringFromStream(InputStream in) {
        try {
            // "\\A" matches only at the start of input, so next() returns the whole stream as one
            // token. An empty stream yields "", which then fails JSON parsing.
            return new Scanner(in).useDelimiter("\\A").next();
        } catch (NoSuchElementException e) {
            return "";
        }
    }
}
