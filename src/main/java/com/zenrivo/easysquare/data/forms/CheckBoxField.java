/*
 * Describes a checkbox element whose checked state comes from an XML attribute, a default value or
 * a checked expression. Its subtitle can likewise come from an attribute or an expression. The
 * getters evaluate any expression against expressionRuntime and store the result in the plain
 * field. setDirty and calculateAllExpressions keep those stored values current. The copy
 * constructor, reset and edit-script updates decide the state when the field is cloned, cleared or
 * synchronised. getNrxValue wraps the field in a CheckBoxFieldValue for the expression library.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.editscript.Edit;
import com.zenrivo.easysquare.data.editscript.EditChangeFieldContent;
import com.zenrivo.easysquare.data.nrx_value.CheckBoxFieldValue;
import com.zenrivo.easysquare.editsession.Expression;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import org.simpleframework.xml.Attribute;

public class CheckBoxField extends Field {

    @Attribute(name = "subtitle", required = false)
    private String subtitle;
    @Attribute(name = "defaultValue", required = false)
    private Boolean defaultValue;
    @Attribute(name = "subtitle.expression", required = false)
    private Expression subtitleExp;
    @Attribute(name = "checked.expression", required = false)
    private Expression checkedExp;
    @Attribute(name = "autolock", required = false)
    private Boolean autolock;
    @Attribute(name = "checked", required = false)
    private Boolean checked;
    @Attribute(name = "multiline", required = false)
    private Boolean multiLine;

    public CheckBoxField() {
        this.type = "cbf";
    }

    public CheckBoxField(BaseElement prototype) {
        super(prototype);
        this.subtitle = ((CheckBoxField) prototype).subtitle;
        this.defaultValue = ((CheckBoxField) prototype).defaultValue;
        this.subtitleExp = ((CheckBoxField) prototype).subtitleExp;
        this.checkedExp = ((CheckBoxField) prototype).checkedExp;
        this.autolock = ((CheckBoxField) prototype).autolock;
        this.multiLine = ((CheckBoxField) prototype).multiLine;
        this.type = "cbf";
        // The prototype's checked value is copied only when it is set and the prototype has no
        // parent or its parent section is not a copy. Otherwise the copy starts at defaultValue,
        // which may be null. getParentSection is reached only when getParent is non-null.
        if ( ((CheckBoxField) prototype).checked != null &&
                ( ((CheckBoxField) prototype).getParent() == null || !( (CheckBoxField)prototype).getParentSection().isCopy() )
          ) {
            this.checked = ((CheckBoxField) prototype).checked;
        }
        else {
            this.checked = ((CheckBoxField) prototype).defaultValue;
        }

    }

    /**
     * A missing default counts as unchecked.
     */
    public boolean getDefaultValue() {
        return defaultValue != null && defaultValue.booleanValue();
    }

    public String getSubtitle() {
        if ( subtitleExp != null ) {
            subtitle = subtitleExp.evaluateString(expressionRuntime, subtitle, getUuid());
        }

        return subtitle != null ? subtitle : "";
    }

    public boolean isChecked() {
        // The current checked value and the uuid go to the expression, and its result replaces
        // checked. A null result reads as false.
        if ( checkedExp != null ) {
            checked = checkedExp.evaluateBoolean(expressionRuntime, checked, getUuid());
        }

        return checked != null && checked.booleanValue();
    }

    @Override
    public boolean isEditable() {
        return super.isEditable() && checkedExp == null;
    }

    @Override
    public boolean isAutoLock() {
        return autolock != null && autolock.booleanValue();
    }

    @Override
    public boolean isFilledOut() {
        //noinspection SimplifiableIfStatement
        if ( getDefaultValue() != isChecked() ) {
            return checkedExp == null || checkedExp.evaluateString( expressionRuntime, null, getUuid()) == null;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean hasExpression() {
        return subtitleExp != null || checkedExp != null || super.hasExpression();
    }

    @Override
    public Value getNrxValue() {
        return new CheckBoxFieldValue( this );
    }

    @Override
    public void setValueFromEditScript(Edit editScript, EditChangeFieldContent editChangeFieldContent) {
        // Boolean.valueOf is true only for "true" in any case. Any other text, or null, unchecks
        // the box.
        this.setChecked(Boolean.valueOf(editChangeFieldContent.getStringNewValue()));
    }

    /**
     * A later isChecked overwrites this value again whenever checkedExp is set.
     */
    public void setChecked( boolean checked ) {
        this.checked = checked;
    }

    public void setAutolock( Boolean autolock ) {
        this.autolock = autolock;
    }

    @Override
    public boolean isSupportedByEditScript() {
        return true;
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPCheckboxField";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_checkboxfield;
    }

    public Boolean getMultiLine() {
        return multiLine != null ? multiLine : Boolean.FALSE;
    }

    public void setMultiLine(final Boolean multiLine) {
        this.multiLine = multiLine;
    }

    @Override
    public void setDirty() {
        super.setDirty();
        if ( subtitleExp != null ) {
            subtitleExp.setDirty(true);
        }
        if ( checkedExp != null ) {
            checkedExp.setDirty(true);
        }
    }

    @Override
    public void reset() {
        super.reset();
        checked = defaultValue;
    }

    @Override
    public void calculateAllExpressions() {
        super.calculateAllExpressions();

        //noinspection ResultOfMethodCallIgnored
        getSubtitle();
        //noinspection ResultOfMethodCallIgnored
        isChecked();
    }
}
