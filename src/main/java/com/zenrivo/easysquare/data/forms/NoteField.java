/*
 * A form element that shows a styled note made of text, an optional icon and colours, read from
 * XML attributes and the element text. Each display getter resolves its value in the same order:
 * an expression, if set, is evaluated and its result is stored back in the field; otherwise the
 * attribute value is used; otherwise a default is derived from the style, which itself defaults to
 * DEFAULT. calculateAllExpressions calls the expression-backed getters only for that side effect.
 * The icon position is turned into a cell of a three-by-three grid.
 */
package com.zenrivo.easysquare.data.forms;

import android.view.Gravity;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.nrx_value.NoteFieldValue;
import com.zenrivo.easysquare.editsession.Expression;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class NoteField extends Field {

    public enum NoteStyle {
        DEFAULT,
        INFO,
        WARNING,
        CAPTION,
        ITEM
    }

    public enum NoteSize {
        micro,
        mini,
        small,
        regular,
        large,
        huge,
        gigantic,
        epic
    }

    public enum NoteIconPosition {
        top,
        bottom,
        left,
        right,
        topLeft,
        topRight,
        bottomLeft,
        bottomRight
    }

    @Attribute(name = "style", required = false)
    private NoteStyle style;

    @Attribute(name = "icon", required = false)
    private String icon;

    @Attribute(name = "alignment", required = false)
    private Alignment alignment;

    @Attribute(name = "iconPosition", required = false)
    private NoteIconPosition iconPosition;

    @Attribute(name = "textSize", required = false)
    private NoteSize textSize;

    @Attribute(name = "iconSize", required = false)
    private NoteSize iconSize;

    @Attribute(name = "textColor", required = false)
    private String textColor;

    @Attribute(name = "titleColor", required = false)
    private String titleColor;

    @Attribute(name = "iconColor", required = false)
    private String iconColor;

    @Attribute(name = "text.expression", required = false)
    private Expression textExp;

    @Attribute(name = "icon.expression", required = false)
    private Expression iconExp;

    @Attribute(name = "titleColor.expression", required = false)
    private Expression titleColorExp;

    @Attribute(name = "textColor.expression", required = false)
    private Expression textColorExp;

    @Attribute(name = "iconColor.expression", required = false)
    private Expression iconColorExp;

    @Text(required = false)
    private String text;

    /**
     * This initializer runs before deserialization or the copy constructor sets the expression
     * fields, so at that point it can only capture nulls; setDirty and hasExpression therefore
     * rebuild the array from the current fields before using it.
     */
    private transient Expression[] allExpressions = {textExp, iconExp, titleColorExp, textColorExp, iconColorExp};

    public NoteField() {
        super();
        type = "nf";
    }

    public final String brandColor = "brand";

    @Override
    public void setDirty() {
        super.setDirty();
        allExpressions = new Expression[]{textExp, iconExp, titleColorExp, textColorExp, iconColorExp};
        for (Expression expr : allExpressions) {
            if (expr != null) {
                // Null entries are skipped, since an attribute without an expression leaves its
                // field null.
                expr.setDirty(true);
            }
        }
    }

    @Override
    public boolean hasExpression() {
        allExpressions = new Expression[]{textExp, iconExp, titleColorExp, textColorExp, iconColorExp};
        for (Expression expr : allExpressions) {
            if (expr != null) {
                return true;
            }
        }
        // Returns true if any of the five expressions is set; otherwise the parent class decides.
        return super.hasExpression();
    }

    @Override
    public void calculateAllExpressions() {
        super.calculateAllExpressions();
        // These getters are called for their side effect: each one evaluates its expression and
        // stores the result in the matching field, and the return values are discarded.
        getText();
        getIcon();
        getIconColor();
        getTextColor();
        getTitleColor();
    }

    /**
     * Copy constructor; base must be a NoteField. Each expression is rebuilt from its source text,
     * so the copy gets its own Expression objects, while plain values are copied as they are.
     */
    public NoteField(BaseElement base) {
        super(base);
        NoteField ref = (NoteField) base;
        this.style = ref.style;
        this.icon = ref.icon;
        this.alignment = ref.alignment;
        this.iconPosition = ref.iconPosition;
        this.textSize = ref.textSize;
        this.iconSize = ref.iconSize;
        this.textColor = ref.textColor;
        this.titleColor = ref.titleColor;
        this.iconColor = ref.iconColor;
        this.type = "nf";
        this.textExp = ref.textExp == null ? null : new Expression(ref.textExp.getExpressionSource());
        this.iconExp = ref.iconExp == null ? null : new Expression(ref.iconExp.getExpressionSource());
        this.titleColorExp = ref.titleColorExp == null ? null : new Expression(ref.titleColorExp.getExpressionSource());
        this.textColorExp = ref.textColorExp == null ? null : new Expression(ref.textColorExp.getExpressionSource());
        this.iconColorExp = ref.iconColorExp == null ? null : new Expression(ref.iconColorExp.getExpressionSource());
        this.text = ref.text;
    }

    public String getText() {
        if (textExp != null) {
            // The evaluated text replaces the stored text, so the next evaluation receives the
            // last result as its second argument.
            text = textExp.evaluateString(expressionRuntime, text, getUuid());
        }
        // Null text yields an empty string; any other text is trimmed.
        return text != null ? text.trim() : "";
    }

    public String getIcon() {
        if (iconExp != null) {
            icon = iconExp.evaluateString(expressionRuntime, icon, getUuid());
        }

        // Without an icon, WARNING notes get a default notification icon and all other styles get
        // an empty string.
        if (icon == null) {
            if (getStyle().equals(NoteStyle.WARNING)) {
                return "sap-icon://notification";
            }
            return "";
        }
        return icon;
    }

    public int getAlignment() {
        // An explicit alignment wins: center maps to CENTER_HORIZONTAL, right to END, and any
        // other value to START; without one, the style decides.
        if (alignment != null) {
            switch (alignment) {
                case center:
                    return Gravity.CENTER_HORIZONTAL;
                case right:
                    return Gravity.END;
                default:
                    return Gravity.START;
            }
        }

        return getAlignmentFromStyle();
    }

    private int getAlignmentFromStyle() {
        // ITEM and CAPTION notes are centred; the other styles are start-aligned.
        switch (getStyle()) {
            case ITEM:
            case CAPTION:
                return Gravity.CENTER_HORIZONTAL;
            case INFO:
            case WARNING:
            case DEFAULT:
                return Gravity.START;
        }
        return Gravity.START;
    }

    public NoteSize getTextSize() {
        if (textSize == null)
            return NoteSize.small;
        return textSize;
    }

    public NoteStyle getStyle() {
        if (style == null)
            return NoteStyle.DEFAULT;
        return style;
    }

    public NoteSize getIconSize() {
        if (iconSize == null) {
            // Example: a CAPTION note without iconSize gets small, and every other style gets
            // large.
            return getIconSizeFromStyle();
        }
        return iconSize;
    }

    private NoteSize getIconSizeFromStyle() {
        switch (getStyle()) {
            case CAPTION:
                return NoteSize.small;
            default:
                return NoteSize.large;
        }
    }

    NoteIconPosition getIconPosition() {
        // The default position is top for ITEM notes and left for all others.
        if (iconPosition == null) {
            if (getStyle().equals(NoteStyle.ITEM)) {
                return NoteIconPosition.top;
            } else {
                return NoteIconPosition.left;
            }
        }
        return iconPosition;
    }

    public int getIconRowForGridLayout() {
        // Rows 0, 1 and 2 are top, middle and bottom. For example, bottomRight gives row 2 and, in
        // getIconColumnForGridLayout, column 2, while the default left gives row 1 and column 0.
        switch (getIconPosition()) {
            case topLeft:
            case top:
            case topRight:
                return 0;
            case bottomLeft:
            case bottom:
            case bottomRight:
                return 2;
            case right:
            case left:
            default:
                return 1;
        }
    }

    public int getIconColumnForGridLayout() {
        switch (getIconPosition()) {
            case left:
            case topLeft:
            case bottomLeft:
                return 0;
            case right:
            case bottomRight:
            case topRight:
                return 2;
            case top:
            case bottom:
            default:
                return 1;
        }
    }

    public String getIconColor() {
        if (iconColorExp != null) {
            // This expression gets null rather than the stored colour as its second argument; a
            // null result falls back to the style colour.
            iconColor = iconColorExp.evaluateString(expressionRuntime, null, getUuid());
        }
        return iconColor == null ? getColorFromStyle() : iconColor;
    }

    public String getTitleColor() {
        if (titleColorExp != null) {
            titleColor = titleColorExp.evaluateString(expressionRuntime, titleColor, getUuid());
        }
        return titleColor == null ? getColorFromStyle() : titleColor;
    }

    private String getColorFromStyle() {
        // ITEM, CAPTION and WARNING map to named colours; INFO and DEFAULT give an empty string,
        // as does the fallback after the switch.
        switch (getStyle()) {
            case ITEM:
                return "title";
            case CAPTION:
                return "caption";
            case INFO:
                return "";
            case WARNING:
                return "warning";
            case DEFAULT:
                return "";
        }
        return "";
    }

    public String getTextColor() {
        if (textColorExp != null) {
            textColor = textColorExp.evaluateString(expressionRuntime, textColor, getUuid());
        }
        // Text colour has no style-based default: when unset it gives an empty string.
        return textColor == null ? "" : textColor;
    }

    @Override
    public Value getNrxValue() {
        return new NoteFieldValue(this);
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPNoteField";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_notefield;
    }
}
