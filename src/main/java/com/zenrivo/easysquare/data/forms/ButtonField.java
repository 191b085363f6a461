/*
 * Describes a tappable button element with an optional URL, colour, style and alignment, read from
 * XML attributes. The URL and colour can each be driven by an expression. The getters evaluate the
 * expression against expressionRuntime and store the result back into the plain field. setDirty
 * flags both expressions for recalculation, and calculateAllExpressions calls the getters so the
 * stored values are current. The button is editable only while its URL is non-empty, and it never
 * counts as filled out.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.editsession.Expression;

import org.simpleframework.xml.Attribute;

public class ButtonField extends Field {

    /**
     * Chooses the layout in getLayoutID. A missing style reads as dark.
     */
    public enum ButtonStyle {
        dark,
        light,
        small,
        border,
    }

    @Attribute(name = "url", required = false)
    private String    url;
    @Attribute(name = "url.expression", required = false)
    private Expression urlExp;
    @Attribute(name = "alignment", required = false)
    private Alignment alignment;
    @Attribute(name = "style", required = false)
    private ButtonStyle style;
    @Attribute(name = "color", required = false)
    private String color;
    @Attribute(name = "color.expression", required = false)
    private Expression colorExp;

    public ButtonField() {
        this.type = "bf";
    }

    public ButtonField(BaseElement prototype) {
        super(prototype);
        this.url = ((ButtonField) prototype).url;
        this.urlExp = ((ButtonField) prototype).urlExp;
        this.style = ((ButtonField) prototype).style;
        this.alignment = ((ButtonField) prototype).alignment;
        this.type = "bf";
        this.color = ((ButtonField) prototype).color;
        this.colorExp = ((ButtonField) prototype).colorExp;
    }

    @Override
    public int getLayoutID() {
        switch( getStyle() ) {
            case light: return R.layout.viewgroup_formelement_buttonfield_light;
            case small: return R.layout.viewgroup_formelement_buttonfield_small;
            case border: return R.layout.viewgroup_formelement_buttonfield_border;
            case dark:
            default:
                return R.layout.viewgroup_formelement_buttonfield_dark;
        }
    }

    /**
     * The stored url and the field's uuid are passed to the expression. Its result overwrites url,
     * so the evaluated value persists after the call, and null is returned as "".
     */
    public String getUrl() {
        if ( urlExp != null ) {
            url = urlExp.evaluateString(expressionRuntime, url, getUuid());
        }

        return url != null ? url : "";
    }

    public String getColor() {
        if ( colorExp != null ) {
            color = colorExp.evaluateString(expressionRuntime, color, getUuid());
        }

        return color != null ? color : "";
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public void setDirty() {
        super.setDirty();
        if ( urlExp != null ) {
            urlExp.setDirty(true);
        }
        if ( colorExp != null ) {
            colorExp.setDirty(true);
        }
    }

    @Override
    public boolean isEditable() {
        return super.isEditable() && !getUrl().isEmpty();
    }

    @Override
    public boolean hasExpression() {
        return urlExp != null || colorExp != null || super.hasExpression();
    }

    @Override
    public void calculateAllExpressions() {
        super.calculateAllExpressions();
        //noinspection ResultOfMethodCallIgnored
        getUrl();
        //noinspection ResultOfMethodCallIgnored
        getColor();
    }

    public ButtonStyle getStyle() {
        return style == null ? ButtonStyle.dark : style;
    }

    public Alignment getAlignment() {
        return alignment == null ? Alignment.center : alignment;
    }

    @Override
    public boolean isFilledOut() {
        return false;
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPButtonField";
    }
}
