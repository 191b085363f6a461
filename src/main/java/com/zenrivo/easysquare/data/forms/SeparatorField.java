package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;

import org.simpleframework.xml.Attribute;

/**
 * Field that draws one or more separator lines. It never counts as filled out.
 */
public class SeparatorField extends Field {

    private static final int NUM_LINES_DEFAULT_VALUE = 1;

    @Attribute(name = "lines", required = false)
    private Integer numLines;

    // <editor-fold desc="Constructors">
    // =========================================================================
    // Constructors
    // =========================================================================

    /**
     * Instantiates a new Separator field.
     */
    public SeparatorField() {
        super();
    }

    /**
     * Instantiates a new Separator field from the data of the prototype object. The new object has new uuid's.
     *
     * @param prototype the prototype
     * @see SeparatorField#duplicate(com.zenrivo.easysquare.data.BaseElement, com.zenrivo.easysquare.data.BaseElement)
     */
    public SeparatorField(BaseElement prototype) {
        super(prototype);

        this.numLines = ((SeparatorField) prototype).numLines;

    }
    // </editor-fold>

    // <editor-fold desc="Getter">
    // =========================================================================
    // Getter
    // =========================================================================

    /**
     * Gets the number of separator lines to be used.<br>
     * If there are no value set explicitly, it will return the default value.
     *
     * @return the number of lines
     */
    public int getNumLines() {
        // A missing "lines" attribute gives 1 line. The value is not range-checked, so 0 or a
        // negative number is returned as stored.
        return numLines == null ? NUM_LINES_DEFAULT_VALUE : numLines;
    }
    // </editor-fold>

    // <editor-fold desc="Implementation">

    @Override
    public boolean isFilledOut() {
        // A separator can never be the child that makes a section count as filled out through this
        // test.
        return false;
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPSeparatorField";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_separator;
    }
    // </editor-fold>

}
