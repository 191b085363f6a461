package com.zenrivo.easysquare.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.user.ESQAccountManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.UUID;

import javax.annotation.Nonnull;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.simpleframework.xml.stream.InputNode;

import timber.log.Timber;

public class Utils {

	/**
	 * Check if given strings are not empty and equal to each other.
	 *
	 * @param string1 The first string to compare. Might be null.
	 * @param string2 The second string to compare. Might be null.
	 * @return True, if both inputs are equal to each other and have a text. {@code false} otherwise.
	 */
	public static boolean areBothStringsNotEmptyAndEqual(String string1, String string2) {
		// False if the first string is null or empty. A null second string fails the equality
		// check.
		return string1 != null && !string1.isEmpty() && Objects.equals(string1, string2);
	}

	public static boolean areBothStringsNotEmptyAndEqualIgnoreCase(String string1, String string2) {
		// Case-insensitive variant, which is false if either string is null or empty.
		return !TextUtils.isEmpty(string1) && !TextUtils.isEmpty(string2) && string1.equalsIgnoreCase(string2);
	}

	/**
	 * Deep clones an object by serializing and deserializing it in memory.
	 *
	 * @param objectToClone Object to clone created from a class which implement Serializable interface.
	 * @return Cloned object or null, if an IOException or ClassNotFoundException occurs.
	 */
	public static Serializable deepClone(Serializable objectToClone) {
		// Every object reachable from the argument must be serializable. Otherwise writing throws
		// an IOException, and the method logs it and returns null.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(objectToClone);
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			return (Serializable) ois.readObject();
		} catch (IOException | ClassNotFoundException e) {
			Timber.e(e);
			return null;
		}
	}

	/**
	 * Keywords are matched case-sensitively. Any other text is read as hex with or without a
	 * leading '#', so "FF0000" becomes "#FF0000". A name like "red" becomes "#red", fails to parse
	 * and returns defaultColor.
	 */
	public static int parseColor(Context context, String color, int defaultColor) {
		if (color == null || TextUtils.isEmpty(color)) {
			return defaultColor;
		}
		switch (color) {
			case "transparent":
			case "none":
				return Color.TRANSPARENT;
			case "white":
				return Color.WHITE;
			case "black":
				return Color.BLACK;
			case "brand":
				return ContextCompat.getColor(context, R.color.colorPrimary);
			case "text":
				return ContextCompat.getColor(context, R.color.black);
			case "warning":
				return ContextCompat.getColor(context, R.color.colorFormElementInvalid);
			case "title":
				return ContextCompat.getColor(context, R.color.colorFormElementTitleBarText);
			default:
				try {
					if (color.startsWith("#"))
						return Color.parseColor(color);
					else
						return Color.parseColor("#" + color);
				} catch (IllegalArgumentException exception) {
					return defaultColor;
				}
		}
	}

	public static void hideSoftKeyboard(final Activity activity) {
		final View view = activity.getCurrentFocus();
		// Without a focused view there is no window token, so nothing is hidden.
		if (view != null) {
			final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	public static String createUUID() {
		// Upper-case form of a random UUID, so it always has 36 characters.
		return UUID.randomUUID().toString().toUpperCase();
	}

	/**
	 * Returns the duration for a given audio file in milliseconds.
	 *
	 * @param filePath the path to the audiofile
	 * @return the duration in milliseconds
	 */
	public static long getDurationForAudioFile(String filePath) {
		// A null or empty path reports 0 without touching the retriever.
		if (TextUtils.isEmpty(filePath)) {
			return 0;
		}
		File uri = new File(filePath);
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(uri.getAbsolutePath());
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return duration != null ? Long.parseLong(duration) : 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				Timber.e(e);
			}
		}
	}

	public static void closeKeyboard(final Activity activity) {
		final View view = activity.getCurrentFocus();
		if (view != null) {
			final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Uses the window token of the given view, so it works even if that view does not have focus.
	 */
	public static void hideKeyboard(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null)
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static float dpToPx(int dp, Context context) {
		// For example, 16 dp at density 2.0 gives 32.0 px.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static float pxToDp(int px, Context context) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	@Nonnull
	public static String replaceSpacesAtBeginning(@Nonnull String text) {
		// Only text beginning with a space character is changed. Then every leading whitespace
		// character becomes "&nbsp;" and one more is added, so "  ab" becomes
		// "&nbsp;&nbsp;&nbsp;ab".
		if (!text.startsWith(" ")) return text;

		int iterationStop = 0;
		String result = "";
		char[] textCharList = text.toCharArray();
		for (char textChar : textCharList) {
			if (Character.isWhitespace(textChar)) {
				result += "&nbsp;";
				iterationStop++;
			} else {
				break;
			}
		}
		return result + "&nbsp;" + text.substring(iterationStop);
	}

	public static String nodeAttributesToString(List<InputNode> nodeAttributes) throws Exception {
		StringBuilder attrsAsString = new StringBuilder();
		for (InputNode attr : nodeAttributes) {
			attrsAsString.append(attr.getName()).append('\u2665');
			if (TextUtils.isEmpty(attr.getValue())) {
				attrsAsString.append(" ");
			} else {
				attrsAsString.append(attr.getValue());
			}
			attrsAsString.append('\u2665');
		}
		return attrsAsString.toString();
	}

	public static HashMap<String, String> nodeAttributesFromString(String attrString) {
		HashMap<String, String> attrMap = new HashMap<>();
		if (attrString != null) {
			// StringTokenizer merges consecutive separators and never yields empty tokens, which
			// is why empty values are stored as " ". A value of exactly " " is read back as "",
			// and a final key with no value is dropped.
			StringTokenizer tokenizer = new StringTokenizer(attrString, "\u2665");
			while (tokenizer.hasMoreTokens()) {
				String key = tokenizer.nextToken();
				if (tokenizer.hasMoreTokens()) {
					String value = tokenizer.nextToken();
					if (" ".equals(value)) {
						value = "";
					}
					attrMap.put(key, value);
				}
			}
		}
		return attrMap;
	}

	/**
	 * Builds "key=value&key=value" in map iteration order, with no URL encoding. The map must not
	 * be empty, because cutting the trailing '&' from an empty string throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getBodyStringFromMap(Map<String, String> parameterMap) {
		String bodyString = "";
		for (Map.Entry<String, String> parameter : parameterMap.entrySet()) {
			bodyString += parameter.getKey() + "=" + parameter.getValue();
			bodyString += "&";
		}
		return bodyString.substring(0, bodyString.length() - 1);
	}

	public static RequestBody createRequestBody(String content) {
		// Null or empty content gives a null body, so callers must handle null.
		if (content == null || content.isEmpty()) {
			return null;
		}
		// Characters outside ISO-8859-1 are turned into '?' before encoding. URL_SAFE uses '-' and
		// '_' instead of '+' and '/', and NO_WRAP keeps the result on a single line.
		String encodedFilename = Base64.encodeToString(content.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP | Base64.URL_SAFE);
		return new FormBody.Builder()
				.add("sap-ffield_b64", encodedFilename)
				.build();
	}

	public static boolean isActualDeviceOrientationPortraitMode(Context context) {
		int currentOrientation = context.getResources().getConfiguration().orientation;

		return currentOrientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static boolean isDeviceTablet(Context context) {
		// Masks the screen size class, so both LARGE and XLARGE count as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Generates a key to write to sharedPreferences that includes the accountId in it.<br>
	 * This is to be used to separate stored values per account, so they can differ per account.
	 *
	 * @param key the key under which the value is stored in preferences
	 * @return a key that contains the keyValue and the accountId of the currently logged in account.
	 */
	public static String getSharedPreferencesKey(String key) {
		// For example, account "42" and key "x" give "42_x".
		return ESQAccountManager.getInstance().getCurrentAccount().getAccountId() + "_" + key;
	}

	public static String getSharedPreferencesNameForInfinityCarousel() {
		return EasysquareApplication.getInstance().getApplicationContext().getPackageName() + "__infiniteCarousel";
	}

	/**
	 * Trims the string and, if it is longer than the given maxLength, cuts it to maxLength - 3
	 * characters and appends "...". Returns null for a null or empty string.
	 * example: Easysquare
	 * max length 6: Eas...
	 */
	public static String truncateString(String subtitle, int maxLength) {
		// The text is trimmed after the empty check, so input made only of whitespace returns ""
		// rather than null. maxLength must be at least 3, or the substring end becomes negative
		// and the call throws.
		if (subtitle != null && !subtitle.isEmpty()) {
			subtitle = subtitle.trim();
			if (subtitle.length() > maxLength) {
				return subtitle.substring(0, maxLength - 3) + "...";
			}
			return subtitle;
		}
		return null;
	}

}
