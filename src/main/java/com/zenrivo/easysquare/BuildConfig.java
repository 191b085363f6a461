package com.zenrivo.easysquare;

/** The build's constants (what Gradle's buildConfigField would write); Maven has no such step, so they stand here. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.easysquare.live.dawonia";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    /** Languages the app has texts for; the first is the fallback. */
    public static final String[] allowedLanguages = {"en", "de"};
    /** Subdomains that a changebaseurl link may switch the server to. */
    public static final String[] baseUrlWhitelist = {"portal.example"};
    /** The icon font's name (assets/fonts/&lt;fontName&gt;...); empty: the app's default icon font. */
    public static final String fontName = "";
}
