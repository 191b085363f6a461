package com.zenrivo.easysquare.util.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenrivo.easysquare.BuildConfig;
import com.zenrivo.easysquare.R;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Text view that shows a glyph of an icon font, addressed by an icon path like
 * <code>sap-icon://Promos/name</code> or by a plain icon name.
 */
public class IconTextView extends AppCompatTextView {

    private static final String ESQ_ICON_FONT_SCHEME = "sap-icon://";    // Icon font scheme with PATH
    private static final String ESQ_ICON_FONT_POSTFIX = "-Icons";        // Suffix of the icon font names
    public static final String ESQ_ICON_FONT_NAME = "Promos" + ESQ_ICON_FONT_POSTFIX; // Default icon fonts name to load
    private static final String SAP_ICON_FONT_NAME = "SAP-icons";

    /**
     * Maps the brand segment of an icon path to the font name that is loaded. The "SAP" entry is
     * also the font used for every fallback glyph.
     */
    private static final HashMap<String, String> brandIdentifier = new HashMap<>();

    static {
        brandIdentifier.put("Promos", ESQ_ICON_FONT_NAME);
        brandIdentifier.put("Ecowo", "Ecowo" + ESQ_ICON_FONT_POSTFIX);
        brandIdentifier.put("Vonovia", "Vonovia" + ESQ_ICON_FONT_POSTFIX);
        brandIdentifier.put("SAP", SAP_ICON_FONT_NAME);
        brandIdentifier.put("Howoge", "Howoge" + ESQ_ICON_FONT_POSTFIX);
    }

    public static class Defaults {
        public static final String BULLET = " \u2022 ";
        public static final String CALENDAR = "calendar";
        public static final String CHECK = "check";
        public static final String PDF = "pdf";
        public static final String AUDIO = "microphone";
        public static final String ATTACHMENT = "attachment";
        public static final String NO_SELECTION = "no-selection";
        public static final String SELECTION = "checkmark-b";
        public static final String CHOICE_LIST = "list";
        public static final String FALLBACK = "sys-help";
        public static final String CHEVRON_FORWARD = "chevron-forward";
        public static final String LOCK_CLOSED = "lock-closed";
        public static final String CAMERA = "camera";
        public static final String LOCATION = "location";
        public static final String DRAFT_EMPTY = "draft-empty";
        public static final String DRAFT_PROCESSED = "draft-processed";
        public static final String DOCUMENT_PROCESSED = "document-processed";
        public static final String DOCUMENT_EMPTY = "document-empty";
        public static final String CLOCK = "clock";
        public static final String ACCOUNT = "account-b";
    }

    private String iconNameFromXml;

    private static String customerFontPath = null;
    private static final int[] STATE_REQUIRED = {R.attr.state_required};
    private static final int[] STATE_EDITABLE = {R.attr.state_editable};

    private String currentTypeFace;
    private JSONObject glyphTable;

    private boolean isEditable;
    private boolean isRequired;


    private Bitmap bmpBackground = null;

    /**
     * Branch order matters: the Promos prefix is tested before the customer prefix. Null gives the
     * default font, and any other string, with or without the scheme, gives the SAP font.
     */
    public static String getFontName(String iconPath) {
        if (iconPath == null) {
            return ESQ_ICON_FONT_NAME;
        } else if (iconPath.startsWith(ESQ_ICON_FONT_SCHEME + "Promos/")) {
            return ESQ_ICON_FONT_NAME;
        } else if (getCustomerFontPath() != null && iconPath.startsWith(getCustomerFontPath())) {
            return BuildConfig.fontName + ESQ_ICON_FONT_POSTFIX;
        } else if (iconPath.startsWith(ESQ_ICON_FONT_SCHEME)) {
            // Fallback for customizing is the sap icon font
            return SAP_ICON_FONT_NAME;
        }
        return SAP_ICON_FONT_NAME;
    }

    public static String getIconName(String iconPath) {
        if (iconPath == null) {
            return "";
        } else if (iconPath.startsWith(ESQ_ICON_FONT_SCHEME + "Promos/")) {
            return iconPath.substring((ESQ_ICON_FONT_SCHEME + "Promos/").length());
        } else if (getCustomerFontPath() != null && iconPath.startsWith(getCustomerFontPath())) {
            return iconPath.substring(getCustomerFontPath().length());
        } else if (iconPath.startsWith(ESQ_ICON_FONT_SCHEME)) {
            return iconPath.substring(ESQ_ICON_FONT_SCHEME.length());
        }
        return Defaults.FALLBACK;
    }

    public static boolean containsIconPath(String string) {
        boolean inFontSheetFound = false;
        if (string != null) {
            inFontSheetFound = string.startsWith(ESQ_ICON_FONT_SCHEME + "Promos/")
                    || getCustomerFontPath() != null && string.startsWith(getCustomerFontPath())
                    || string.startsWith(ESQ_ICON_FONT_SCHEME);
        }
        return inFontSheetFound;
    }

    /**
     * A new IconTextView
     * @param context the application's context.
     */
    public IconTextView(Context context) {
        this(context, null);
    }

    /**
     * A new IconTextView
     * @param context the application's context
     * @param attrs   the attributes of the XML tag that is inflating the view.
     */
    public IconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * A new IconTextView
     * @param context  the application's context.
     * @param attrs    the attributes of the XML tag that is inflating the view.
     * @param defStyle the default style to apply to this view. If 0, no style will be applied (beyond
     *                 what is included in the theme). This may either be an attribute resource, whose
     *                 value will be retrieved from the current theme, or an explicit style resource.
     */
    public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private static String getCustomerFontPath() {
        if (customerFontPath != null) {
            return customerFontPath;
        } if (TextUtils.isEmpty(BuildConfig.fontName)) {
            return null;
        } else {
            return customerFontPath = ESQ_ICON_FONT_SCHEME + BuildConfig.fontName + "/";
        }
    }

    /**
     * Reads index 0 of the IconFont styleable. A value with the scheme is resolved through its
     * brand. Any other value loads the default font, and setTypeface then applies that value as a
     * plain icon name.
     */
    private void init(Context context, AttributeSet attrs) {
        // Read the icon declared in XML
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconFont, 0, 0);
            try {
               iconNameFromXml = typedArray.getString(0);
            } finally {
                // The TypedArray must be recycled even if reading fails, hence the finally.
                typedArray.recycle();
            }
        }

        if (iconNameFromXml != null && iconNameFromXml.startsWith(ESQ_ICON_FONT_SCHEME)) {
            applyIconAttributeValue(iconNameFromXml);
        } else {
            // default font if no xml was declared
            setTypeface(ESQ_ICON_FONT_NAME);
        }
    }

    private void applyIconAttributeValue(String iconAttributeValue) {
        String keyWithoutFontURI = iconAttributeValue.substring(ESQ_ICON_FONT_SCHEME.length());
        String[] fontNameKey = keyWithoutFontURI.split("/");
        String brand = fontNameKey.length > 1 ? fontNameKey[0] : "SAP";
        String iconName = fontNameKey.length > 1 ? fontNameKey[1] : fontNameKey[0];
        if (!brandIdentifier.containsKey(brand)) {
            setFallbackIcon();
            return;
        }
        currentTypeFace = brandIdentifier.get(brand);
        Typeface brandFont = FontCache.get(currentTypeFace, getContext());
        glyphTable = FontCache.getGlyphNameTable(currentTypeFace, getContext());
        if (glyphTable == null || !glyphTable.has(iconName)) {
            setFallbackIcon();
            return;
        }
        //Apply brand specific value
        setTypeface(brandFont);
        setText(glyphTable.optString(iconName));
    }

    /**
     * Records the SAP font as current, so a later setTypeface for SAP is a no-op. The SAP glyph
     * table must load, because its result is used without a null check.
     */
    private void setFallbackIcon() {
        // use Fallback icon if the icons is not defined in the declared font
        currentTypeFace = brandIdentifier.get("SAP");
        glyphTable = FontCache.getGlyphNameTable(currentTypeFace, getContext());
        Typeface uiFont = FontCache.get(currentTypeFace, getContext());
        setTypeface(uiFont);
        setText(glyphTable.optString(Defaults.FALLBACK));
    }
    /**
     * @param sapFontIcon an icon path like <code>sap-icon://...</code> or a plain icon name of the default font.
     */
    public void setIcon(final String sapFontIcon) {
        // Null or empty input leaves the current icon and font unchanged.
        if (sapFontIcon == null|| sapFontIcon.isEmpty()) return;
        // Icon Name
        String iconName;
        if (containsIconPath(sapFontIcon)) {
            iconName = getIconName(sapFontIcon);
        } else {
            iconName = sapFontIcon;
        }

        // change font
        String xmlIcon = iconNameFromXml;
        iconNameFromXml = null;
        setTypeface(containsIconPath(sapFontIcon)
                ? getFontName(sapFontIcon)
                : brandIdentifier.get("Promos"));
        iconNameFromXml = xmlIcon;

        // Without a table, fall back to the SAP font so the has() check below has a table to read.
        if (glyphTable == null) {
            setFallbackIcon();
        }

        // Check if the icon exists in the glyph table
        if (!glyphTable.has(iconName))
        {
            setFallbackIcon();
        } else {
            setText(glyphTable.optString(iconName, ESQ_ICON_FONT_SCHEME + Defaults.FALLBACK));
        }
    }

    /**
     * Returns early when the font is unchanged. This early return also ends the cycle in which
     * setTypeface re-applies the XML icon through setIcon.
     */
    public void setTypeface(String fileName) {
        if(Objects.equals(fileName, currentTypeFace)) return;
        currentTypeFace = fileName;
        // Assign the new typeface
        setTypeface(FontCache.get(fileName, getContext()));
        // reload glyphs
        glyphTable = FontCache.getGlyphNameTable(fileName, getContext());
        // change Icon for new Font
        if (iconNameFromXml != null) {
            // Changing the font re-applies the icon declared in XML so its glyph matches the new
            // table.
            setIcon(iconNameFromXml);
        }
    }

    public void setRequired(boolean required) {
        // The drawable state is rebuilt only when the flag actually changes.
        if (isRequired != required) {
            isRequired = required;
            refreshDrawableState();
        }
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
        refreshDrawableState();
    }

    public boolean isEditable() {
        return isEditable;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves two extra slots for the required and editable states that may be merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (isRequired) mergeDrawableStates(drawableState, STATE_REQUIRED);
        if (isEditable) mergeDrawableStates(drawableState, STATE_EDITABLE);

        return drawableState;
    }

    private boolean isTransparentIcon;

    @Override
    protected void onDraw(Canvas canvas) {
        // When both are set, the bitmap is drawn at the top-left corner in place of the normal
        // text drawing.
        if(isTransparentIcon && bmpBackground != null) {
            canvas.drawBitmap(bmpBackground, 0.f, 0.f, null);
        } else {
            super.onDraw(canvas);
        }
    }
}
