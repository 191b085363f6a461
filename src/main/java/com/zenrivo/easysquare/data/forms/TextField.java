/*
 * Models a text input form element mapped from XML: the entered text, plus an optional default,
 * minimum and maximum length, line count, keyboard type and text expression. When a text
 * expression is present, getText re-evaluates it and stores the result, so reading the text can
 * change it. The expression also makes the field non-editable and changes how isFilledOut judges
 * it. The copying constructor seeds the new field's text from the root element, using the default
 * when the root has no text or sits in a copied section. Validation, reset, edit-script updates
 * and the expression value all read or write the same text member.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.editscript.Edit;
import com.zenrivo.easysquare.data.editscript.EditChangeFieldContent;
import com.zenrivo.easysquare.data.nrx_value.TextFieldValue;
import com.zenrivo.easysquare.editsession.Expression;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class TextField extends Field {
    public enum KeyboardType {
        Default,

        NumbersAndPunctuation,

        NumberPad,

        URL,

        EmailAddress,

        DecimalPad,

        Scanner,

        Calculator
    }

    @Text(required = false)
    private String text;

    @Attribute(name = "defaultValue", required = false)
    private String defaultValue;

    @Attribute(name = "keyboard", required = false)
    private KeyboardType keyboardType;

    @Attribute(name = "minlength", required = false)
    private Integer minLength;

    @Attribute(name = "maxlength", required = false)
    private Integer maxLength;

    @Attribute(name = "multiline", required = false)
    private Integer multiline;

    @Attribute(name = "text.expression", required = false)
    private Expression textExp;

    public TextField() {
        type = "tf";
    }

    public TextField(BaseElement rootElement) {
        super(rootElement);

        // The cast assumes the root element is a TextField; any other element type throws
        // ClassCastException here.
        TextField textFieldRoot = (TextField)rootElement;

        this.defaultValue = textFieldRoot.defaultValue;
        this.keyboardType = textFieldRoot.keyboardType;

        this.minLength = textFieldRoot.minLength;
        this.maxLength = textFieldRoot.maxLength;
        this.multiline = textFieldRoot.multiline;
        this.type = "tf";
        // A new Expression is built from the root's source, so the copy keeps its own expression
        // object and dirty flag instead of sharing the root's.
        this.textExp = (textFieldRoot.textExp == null) ? null : new Expression(textFieldRoot.textExp.getExpressionSource());

        // The copy starts from the root's default when the root has no text, or when the root has
        // a parent and its parent section is a copy; otherwise it takes over the root's current
        // text.
        if (textFieldRoot.text == null || (textFieldRoot.getParent() != null && textFieldRoot.getParentSection().isCopy())) {
            this.text = textFieldRoot.defaultValue;
        } else {
            this.text = textFieldRoot.text;
        }
    }

    /*
     * Getter for the value, evaluates any expressions if available
     */
    public String getText() {
        if (textExp != null) {
            // The evaluated result overwrites the stored text, so every read refreshes the text
            // from the expression.
            this.text = textExp.evaluateString(expressionRuntime, this.text, getUuid());
        }
        // Null text is reported as an empty string, so callers never see null.
        return this.text == null ? "" : this.text;
    }

    public String getDefaultValue() {
        return this.defaultValue == null ? "" : this.defaultValue;
    }

    public KeyboardType getKeyboardType() {
        return this.keyboardType == null ? KeyboardType.Default : this.keyboardType;
    }

    public void setText(String s) {
        this.text = s;
    }

    public int getMinLength() {
        // An absent minimum becomes 0, so findInvalidElement enforces no lower bound.
        return this.minLength == null ? 0 : minLength;
    }

    public int getMaxLength() {
        // An absent maximum becomes 0, which findInvalidElement treats as no upper limit.
        return maxLength == null ? 0 : maxLength;
    }

    @Override
    public boolean isFilledOut() {
        // The field counts as filled only when its text differs from the default and it has no
        // expression, or the expression evaluates to null. With a null default and null text, both
        // sides read as "", so the field is not filled.
        if (!Objects.equals(getDefaultValue(), getText()) &&
                (textExp == null || textExp.evaluateString(expressionRuntime, null, getUuid()) == null)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isEditable() {
        // A field whose text comes from an expression is never editable, even when the parent
        // class allows editing.
        return super.isEditable() && this.textExp == null;
    }

    @Override
    public Value getNrxValue() {
        return new TextFieldValue(this);
    }

    @Override
    public boolean hasExpression() {
        return textExp != null || super.hasExpression();
    }

    public int getMultiLines() {
        // Maps the attribute to a line count: absent gives 1, 0 gives unlimited
        // (Integer.MAX_VALUE), negative values and 1 give 1, and for example 5 stays 5.
        if (this.multiline == null) {
            return 1;
        } else if (this.multiline == 0) {
            return Integer.MAX_VALUE;
        }

        return (this.multiline <= 1) ? 1 : this.multiline;
    }

    @Override
    public void setValueFromEditScript(Edit edit, EditChangeFieldContent content) {
        this.setText(content.getStringNewValue());
    }

    @Override
    public void setDirty() {
        super.setDirty();

        // Marks the text expression dirty too, so it is recomputed along with the rest of the
        // element.
        if (this.textExp != null)
            this.textExp.setDirty(true);
    }

    @Override
    protected FormElement findInvalidElement() {
        int len = getText().length();
        // Hidden fields always pass. For example, with min 2 and max 5, "abc" (length 3) passes
        // and "a" fails; with max 0, only the minimum is checked.
        boolean isValid = !isVisible() ||
                ((getMaxLength() == 0 || len <= getMaxLength()) &&
                        len >= getMinLength());

        if (isValid)
            return null;

        return this;
    }

    @Override
    public void calculateAllExpressions() {
        super.calculateAllExpressions();

        // Called only for its side effect of re-evaluating the text expression and storing the
        // result.
        getText();
    }

    @Override
    public void reset() {
        super.reset();

        // Restores the default, which may be null; getText then returns "".
        this.text = defaultValue;
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPTextField";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_textfield;
    }

    @Override
    public boolean isSupportedByEditScript() {
        return true;
    }
}
