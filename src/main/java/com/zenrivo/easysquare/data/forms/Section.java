package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.nrx_value.SectionValue;
import com.zenrivo.easysquare.editsession.Expression;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.core.Commit;

/**
 * Form element that groups child fields read from XML under the tags listed below. Its type code
 * is "s".
 */
public class Section extends Field {

    /* ********************************************************************************
     * Members
     ******************************************************************************** */

    // =========================================================================
    // Xml stored values
    // =========================================================================
    @Attribute(name = "subtitle", required = false)
    private String subtitle;

    @Attribute(name = "subtitle.expression", required = false)
    private Expression subtitleExp;

    @Attribute(name = "footer", required = false)
    private String footer;

    @Attribute(name = "footer.expression", required = false)
    private Expression footerExp;

    @Attribute(name = "copyable", required = false)
    private Boolean copyable;

    @Attribute(name = "isCopy", required = false)
    private Boolean isCopy;

    @Attribute(name = "alignment", required = false)
    private Alignment alignment;

    @Attribute(name = "bottomSeparator", required = false)
    private Boolean bottomSeparator;

    /**
     * Each child tag is bound to one Field subclass, and all children go into one list. A new
     * field type needs an entry here before a section can hold it as a sub-element.
     */
    @ElementListUnion(
            {
                    @ElementList(entry = "section", inline = true, required = false, type = Section.class),
                    @ElementList(entry = "sheet", inline = true, required = false, type = Sheet.class),
                    @ElementList(entry = "textfield", inline = true, required = false, type = TextField.class),
                    @ElementList(entry = "numberfield", inline = true, required = false, type = NumberField.class),
                    @ElementList(entry = "datefield", inline = true, required = false, type = DateField.class),
                    @ElementList(entry = "choicefield", inline = true, required = false, type = ChoiceField.class),
                    @ElementList(entry = "checkboxfield", inline = true, required = false, type = CheckBoxField.class),
                    @ElementList(entry = "imagefield", inline = true, required = false, type = ImageField.class),
                    @ElementList(entry = "signaturefield", inline = true, required = false, type = SignatureField.class),
                    @ElementList(entry = "galleryfield", inline = true, required = false, type = GalleryField.class),
                    @ElementList(entry = "contactfield", inline = true, required = false, type = ContactField.class),
                    @ElementList(entry = "audiofield", inline = true, required = false, type = AudioField.class),
                    @ElementList(entry = "button", inline = true, required = false, type = ButtonField.class),
                    @ElementList(entry = "notefield", inline = true, required = false, type = NoteField.class),
                    @ElementList(entry = "pdffield", inline = true, required = false, type = PDFField.class),
                    @ElementList(entry = "attachmentfield", inline = true, required = false, type = AttachmentField.class),
                    @ElementList(entry = "separator", inline = true, required = false, type = SeparatorField.class),
                    @ElementList(entry = "progressfield", inline = true, required = false, type = ProgressField.class)
            })
    private CopyOnWriteArrayList<Field> subElements;

    /**
     * These are not XML attributes and are set only through the setters below. A non-header
     * section given a header uuid takes that uuid as its own identity in getUuid.
     */
    boolean isSectionHeader;
    String sectionHeaderUuid;

    // <editor-fold desc="Constructors">
    // =========================================================================
    // Constructors
    // =========================================================================

    /**
     * Instantiates a new Section.
     */
    public Section() {
        super();
        type = "s";
    }

    /**
     * Instantiates a new Section Element from data of the prototype object. The newly generated object has new uuid's.
     *
     * @param prototype the prototype
     * @see Section#duplicate(com.zenrivo.easysquare.data.BaseElement, com.zenrivo.easysquare.data.BaseElement)
     */
    public Section(BaseElement prototype) {
        super(prototype);

        // Throws ClassCastException if the prototype is not a Section.
        Section prototypeSection = ((Section) prototype);
        this.subtitle = prototypeSection.subtitle;
        // The expressions are rebuilt from their source, so the copy gets its own Expression
        // objects and does not share them with the prototype.
        this.subtitleExp = prototypeSection.subtitleExp != null ? new Expression(prototypeSection.subtitleExp.getExpressionSource()) : null;
        this.footer = prototypeSection.footer;
        this.footerExp = prototypeSection.footerExp != null ? new Expression(prototypeSection.footerExp.getExpressionSource()) : null;
        this.copyable = prototypeSection.copyable;
        this.isCopy = prototypeSection.isCopy;
        this.alignment = prototypeSection.alignment;
        this.bottomSeparator = prototypeSection.bottomSeparator;
        this.type = "s";

        // Only an empty list is created here; no sub-elements are copied. A prototype with no list
        // gives a copy with no list, so the null versus empty state is kept.
        if (prototypeSection.subElements != null)
            this.subElements = new CopyOnWriteArrayList<>();
    }

    /**
     * Instantiates Section with the given title, subtitle and footer.
     *
     * @param title    the title
     * @param subtitle the subtitle
     * @param footer   the footer
     * @return the new section object
     */
    public static Section withTitle(String title, String subtitle, String footer) {
        Section newObj = new Section();
        newObj.title = title;
        newObj.subtitle = subtitle;
        newObj.footer = footer;
        return newObj;
    }
    // </editor-fold>

    // <editor-fold desc="Getter">
    // =========================================================================
    // Getter
    // =========================================================================

    /**
     * Gets subtitle and evaluates expressions if present and necessary.
     *
     * @return the subtitle
     */
    public String getSubtitle() {
        // The stored subtitle is passed in and replaced by the result. After the first evaluation
        // the XML value is gone and later evaluations receive the previous result.
        if (subtitleExp != null) {
            this.subtitle = subtitleExp.evaluateString(expressionRuntime, subtitle, getUuid());
        }
        return subtitle == null ? "" : subtitle;
    }

    /**
     * Gets footer and evaluates expressions if present and necessary.
     *
     * @return the footer
     */
    public String getFooter() {
        if (footerExp != null) {
            // Uses the same uuid as getSubtitle: the header's uuid for a linked non-header section,
            // otherwise the element's own uuid.
            this.footer = footerExp.evaluateString(expressionRuntime, footer, getUuid());
        }
        return footer == null ? "" : footer;
    }

    @Override
    public String getUuid() {
        // A non-header section linked to a header reports the header's uuid. This affects every
        // caller of getUuid, including expression evaluation in getSubtitle.
        if (!isSectionHeader && sectionHeaderUuid != null) {
            return sectionHeaderUuid;
        }
        return super.getUuid();
    }

    /**
     * Tests whether or not this section is copyable.
     *
     * @return the boolean
     */
    public boolean isCopyable() {
        // A missing attribute means not copyable.
        return (copyable != null && copyable);
    }

    /**
     * Tests whether or not this section is copied.
     *
     * @return the boolean
     */
    public boolean isCopy() {
        return (isCopy != null && isCopy);
    }

    /**
     * Gets the alignment, left if none is set.
     *
     * @return the alignment
     */
    public Alignment getAlignment() {
        return alignment == null ? Alignment.left : alignment;
    }

    /**
     * Tests whether or not this section should have a separator at the bottom of the
     * section.
     *
     * @return the boolean
     */
    public boolean hasBottomSeparator() {
        // A missing attribute means the separator is shown. Only an explicit false hides it.
        return (bottomSeparator == null || bottomSeparator);
    }

    /**
     * Gets the sub elements of this section as a list.<br>
     * Will return an empty list, if there are no subelements.
     *
     * @return the list or an empty list
     */
    public List<Field> getSubElements() {
        // When no list exists, the empty list returned is new and not stored. Adding to it does
        // not change the section, so use addSubElement instead.
        return subElements == null ? new CopyOnWriteArrayList<Field>() : subElements;
    }

    /**
     * Gets the sub element at the position.<br>
     * Will return null, if the position is out of bounds.<br>
     * You can also check the size of the list with {@link Section#getSubElements()}
     *
     * @param position the position
     * @return the sub element or null, if the position is out of bounds
     */
    public Field getSubElementAt(int position) {
        if (subElements != null && position >= 0 && position < subElements.size())
            return subElements.get(position);
        return null;
    }
    // </editor-fold>

    // <editor-fold desc="Actions">
    // =========================================================================
    // Actions
    // =========================================================================

    @Override
    public boolean isFilledOut() {
        // A filled-out child marked "always" returns true. A child marked "notForSheet" does not
        // count, and the children after it are still checked.
        for (Field field : getSubElements()) {
            if (field.isFilledOut() && field.getConsiderFilledOut().equals("always")) {
                return true;
            }
            if (field.getConsiderFilledOut().equals("notForSheet"))
                continue;
        }
        return false;
    }

    public boolean hasVisibleChild() {
        for (FormElement fe : getSubElements())
            if (fe.isVisible())
                return true;
        return false;
    }

    @Override
    public boolean hasExpression() {
        return (subtitleExp != null) || (footerExp != null) || super.hasExpression();
    }

    @Override
    public Value getNrxValue() {
        return new SectionValue(this);
    }

    @Override
    public void setDirty() {
        // Dirtiness spreads down the whole subtree through each child's setDirty.
        super.setDirty();
        if (subtitleExp != null)
            subtitleExp.setDirty(true);
        if (footerExp != null)
            footerExp.setDirty(true);

        for (FormElement fe : getSubElements())
            fe.setDirty();
    }

    /**
     * Adds the given field to the subelements of this section.<br>
     * Gets automatically a list initiated
     *
     * @param field the field
     */
    public void addSubElement(Field field) {
        // Storing the list returned by getSubElements makes a new list stick. The cast holds
        // because both branches of getSubElements yield a CopyOnWriteArrayList.
        this.subElements = (CopyOnWriteArrayList<Field>) this.getSubElements();
        this.subElements.add(field);
    }

    /**
     * Duplicates the section and its data like {@link com.zenrivo.easysquare.data.BaseElement#duplicate(com.zenrivo.easysquare.data.BaseElement, com.zenrivo.easysquare.data.BaseElement)},
     * but sets {@link Section#isCopy} to true for the new object.
     *
     * @return the new duplicated section object
     */
    public Section makeCopyForSectionAdding() {
        // isCopy is set only while duplicating, so the copy constructor copies true. The
        // original's own value, possibly null, is restored afterwards.
        final Boolean tmp = isCopy;
        isCopy = true;
        Section copy = (Section) duplicate(this, getParent());
        isCopy = tmp;
        return copy;
    }
    // </editor-fold>

    // <editor-fold desc="SectionExtension">
    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    public void setSectionHeader(boolean sectionHeader) {
        isSectionHeader = sectionHeader;
    }

    public void setSectionHeaderUuid(String headerUuid) {
        sectionHeaderUuid = headerUuid;
    }
    // </editor-fold>

    // <editor-fold desc="Validation">
    // =========================================================================
    // Validation
    // =========================================================================

    @Override
    protected FormElement findInvalidElement() {
        // Depth-first search that returns the first invalid element in child order, or null.
        for (FormElement fe : getSubElements()) {
            FormElement re = fe.invalidElement();
            if (re != null)
                return re; // Element found;
        }
        return null;
    }
    // </editor-fold>

    // <editor-fold desc="FormElementRefiner">

    @Override
    public BaseElement findElementByXmlId(String id) {
        if (subElements != null) {
            for (Field fe : subElements) {
                BaseElement element = fe.findElementByXmlId(id);
                if (element != null) {
                    return element;
                }
            }
        }
        return null;
    }

    @Override
    public FormElement findElementByRefName(String name, FormElement exclude, boolean local) {
        // The search checks this section, then its children, then the parent unless local is set.
        // Each recursive call passes this as exclude, so a child or parent does not search back
        // into the section that called it.
        if (name.equals(getRefName())) {
            return this;
        }
        FormElement element;
        if (subElements != null) {
            for (FormElement fe : subElements) {
                if (fe != exclude) {
                    element = fe.findElementByRefName(name, this, local);
                    if (element != null) {
                        return element;
                    }
                }
            }
        }
        if (getParent() != null && getParent() != exclude && !local) {
            return getParent().findElementByRefName(name, this, false);
        }
        return null;
    }

    @Override
    public List<FormElement> findElementsByRefName(String name, FormElement exclude, List<FormElement> elements, boolean local) {
        // Matches are added to the caller's list, which is passed through every recursive call and
        // returned.
        if (name.equals(getRefName())) {
            elements.add(this);
        }
        if (subElements != null) {
            for (FormElement fe : subElements) {
                if (fe != exclude) {
                    elements = fe.findElementsByRefName(name, this, elements, local);
                }
            }
        }
        if (getParent() != null && getParent() != exclude && !local) {
            return getParent().findElementsByRefName(name, this, elements, false);
        }
        return elements;
    }
    // </editor-fold>

    // <editor-fold desc="Preparation">

    @Override
    public void calculateAllExpressions() {
        super.calculateAllExpressions();

        // Called only for their side effect of storing the evaluated subtitle and footer.
        getSubtitle();
        getFooter();
        for (FormElement fe : getSubElements()) {
            fe.calculateAllExpressions();
        }
    }

    /**
     * Simple XML calls this after reading the section. Parent links must be set before each child
     * prepares itself, and preparation recurses through nested sections.
     */
    @Override
    @Commit
    public void prepareData() {
        super.prepareData();

        for (Field f : getSubElements()) {
            f.setParent(this);
            f.prepareData();
        }
    }
    // </editor-fold>

    public String getChatSubtitle() {
        String chatSubtitle = getSubtitle();
        // With title "A" and subtitle "B", left alignment gives " • B" and any other alignment
        // gives "B • ". An empty title leaves the subtitle unchanged.
        if (!getTitle().isEmpty()){
            if (getAlignment().equals(Alignment.left)) {
                chatSubtitle = " • " + chatSubtitle;
            } else {
                chatSubtitle += " • ";
            }
        }
        return chatSubtitle;
    }

    // <editor-fold desc="Implementation">

    @Override
    public String getEditScriptIdentifier() {
        return "OPSection";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_section_footer;
    }

    @Override
    public boolean isSupportedByEditScript() {
        return true;
    }
    // </editor-fold>

}
