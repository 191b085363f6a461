package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.nrx_value.SheetValue;
import com.zenrivo.easysquare.editsession.Expression;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;

/**
 * Form element whose only children are sections. Its type code is "sh".
 */
public class Sheet extends Field {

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

    @Attribute(name = "scrollTo", required = false)
    private String scrollTo;

    @Attribute(name = "sectionStyle", required = false)
    private String sectionStyle;

    /**
     * Only "section" child tags are read into a sheet.
     */
    @ElementList(entry = "section", inline = true, required = false, type = Section.class)
    private CopyOnWriteArrayList<Section> sections;

    @Attribute(name = "url", required = false)
    private String url;

    @Attribute(name = "icon", required = false)
    private String icon;

    @Attribute(name = "icon.expression", required = false)
    private Expression iconExp;

    @Attribute(name = "iconfilledout", required = false)
    private String iconfilledout;

    @Attribute(name = "iconfilledout.expression", required = false)
    private Expression iconfilledoutExp;

    // <editor-fold desc="Runtime values">
    // =========================================================================
    // Runtime values
    // =========================================================================
    private transient Form parentForm;

    // </editor-fold>

    // <editor-fold desc="Constructors">
    // =========================================================================
    // Constructors
    // =========================================================================

    /**
     * Instantiates a new Sheet.
     */
    public Sheet() {
        super();
        type = "sh";
    }

    /**
     * Instantiates a new Sheet from data of the prototype object. The newly generated object has new uuid's.
     *
     * @param prototype The prototype
     * @see Sheet#duplicate(com.zenrivo.easysquare.data.BaseElement, com.zenrivo.easysquare.data.BaseElement)
     */
    public Sheet(BaseElement prototype) {
        super(prototype);

        Sheet prototypeSheet = ((Sheet) prototype);
        this.subtitle = prototypeSheet.subtitle;
        // Unlike Section, the expressions are shared with the prototype as the same objects.
        // Sections are not copied, and the list stays null until getSections creates it.
        this.subtitleExp = prototypeSheet.subtitleExp;

        this.scrollTo = prototypeSheet.scrollTo;
        this.sectionStyle = prototypeSheet.sectionStyle;
        this.url = prototypeSheet.url;

        this.icon = prototypeSheet.icon;
        this.iconExp = prototypeSheet.iconExp;

        this.iconfilledout = prototypeSheet.iconfilledout;

        this.iconfilledoutExp = prototypeSheet.iconfilledoutExp;

        this.type = "sh";
    }
    // </editor-fold>

    // <editor-fold desc="Getter">
    // =========================================================================
    // Getter
    // =========================================================================

    /**
     * Gets subtitle and returns it after evaluating the expressions if necessary.
     *
     * @return the subtitle
     */
    public String getSubtitle() {
        if (subtitleExp != null) {
            // The stored subtitle is replaced by the evaluated result, so the XML value is lost
            // after the first evaluation.
            this.subtitle = subtitleExp.evaluateString(expressionRuntime, subtitle, getUuid());
        }

        return subtitle == null ? "" : subtitle;
    }

    /**
     * Tests whether or not the sheet should be scrolled to its end, if it's shown.
     *
     * @return the boolean
     */
    public boolean shouldScrollToBottom() {
        // Exact, case-sensitive match; any other value means no scrolling.
        return (scrollTo != null && scrollTo.equals("bottom"));
    }

    /**
     * Tests whether or not the sheet should be "chatstyle" or not.
     *
     * @return the boolean
     */
    public boolean isChat() {
        // Exact, case-sensitive match on "chat".
        return (sectionStyle != null && sectionStyle.equals("chat"));
    }

    /**
     * Gets url.<br>
     * In case the url is null, it will return an empty String.
     *
     * @return the url or an empty String
     */
    public String getUrl() {
        return url == null ? "" : url;
    }

    /**
     * Gets icon or the default icon if no icon defined
     *
     * @return the icon
     */
    private String getIcon() {
        return icon == null ? "sap-icon://Promos/document-empty" : icon;
    }

    /**
     * Gets the icon that is used when the sheet is filled out or the default icon if no icon defined.
     *
     * @return the filled out icon
     */
    private String getIconFilledOut() {
        return iconfilledout == null ? "sap-icon://Promos/document-processed" : iconfilledout;
    }

    /**
     * Gets icon or default icon and resolves the expressions if necessary
     *
     * @return the icon
     */
    public String getComputedIcon() {
        // The filled-out state picks both the icon and the expression. The plain icon, or its
        // default, is passed as the fallback. The result is not stored, unlike the subtitle.
        if (this.isFilledOut()) {
            if (iconfilledoutExp != null) {
                return iconfilledoutExp.evaluateString(expressionRuntime, getIconFilledOut(), getUuid());
            }
            return getIconFilledOut();
        } else {
            if (iconExp != null) {
                return iconExp.evaluateString(expressionRuntime, getIcon(), getUuid());
            } else {
                return getIcon();
            }
        }

    }

    // </editor-fold>

    // <editor-fold desc="Actions">
    // =========================================================================
    // Actions
    // =========================================================================

    @Override
    public boolean isFilledOut() {
        // True as soon as any one section is filled out.
        for (Section section : getSections()) {
            if (section.isFilledOut())
                return true;
        }
        return false;
    }

    @Override
    public Form getParentForm() {
        // Walks up through parent sheets until it finds one with its form set. That form is then
        // cached on every sheet passed on the way, so later calls return directly. The loop
        // depends on reaching such a sheet.
        if (parentForm == null) {
            // implicitly we know that this.parentForm == null, no test needed
            List<Sheet> unassignedSheets = new ArrayList<>();
            unassignedSheets.add(this);
            Sheet current = getParentSheet();
            while (current.parentForm == null) {
                unassignedSheets.add(current);
                current = current.getParentSheet();
            }
            for (Sheet sheet : unassignedSheets) {
                sheet.setParentForm(current.getParentForm());
            }
        }
        return parentForm;
    }

    void setParentForm(Form form) {
        this.parentForm = form;
    }

    /**
     * Gets all sections that are contained in this sheet.<br>
     * In case the underlying list is null it will be instantiated and can be used to add new sections.
     *
     * @return the list of sections
     */
    public List<Section> getSections() {
        // The new list is stored, unlike Section.getSubElements, so callers may add to the list
        // returned.
        if (sections == null)
            sections = new CopyOnWriteArrayList<>();

        return sections;
    }

    /**
     * Gets the section at the position.<br>
     * Will return null, if the position is out of bounds.<br>
     * You can also check the size of the list with {@link Sheet#getSections()}
     *
     * @param position the position
     * @return the sub element or null, if the position is out of bounds
     */
    public Section getSectionAt(int position) {
        if (sections != null && position >= 0 && position < sections.size())
            return sections.get(position);
        return null;
    }

    /**
     * Gets the index of the given section.<br>
     * In case it's not found, -1 will be returned.
     *
     * @param section the section
     * @return the position or -1 if the section could not be found
     */
    public int getIndexOfSection(Section section) {
        // Lookup uses equals and returns the first match.
        return getSections().indexOf(section);
    }

    @Override
    public boolean hasExpression() {
        return (subtitleExp != null) || super.hasExpression();
    }

    @Override
    public Value getNrxValue() {
        return new SheetValue(this);
    }

    @Override
    public void setDirty() {
        super.setDirty();
        if (subtitleExp != null)
            subtitleExp.setDirty(true);

        if (iconExp != null)
            iconExp.setDirty(true);

        if (iconfilledoutExp != null)
            iconfilledoutExp.setDirty(true);

        for (Section section : getSections())
            section.setDirty();
    }

    /**
     * Adds the given section to the list of sections in this sheet.<br>
     * In case the underlying list has not been created yet, this will be done.
     *
     * @param section the section to be added
     */
    public void addSection(Section section) {
        getSections().add(section);
    }
    // </editor-fold>

    // <editor-fold desc="FormElementRefiner">

    @Override
    public BaseElement findElementByXmlId(String id) {
        BaseElement element;
        if (sections != null) {
            for (Section s : sections) {
                if ((element = s.findElementByXmlId(id)) != null)
                    return element;
            }
        }
        return null;
    }

    @Override
    public FormElement findElementByRefName(String name, FormElement exclude, boolean local) {
        if (name.equals(getRefName())) {
            return this;
        }
        FormElement element;
        if (sections != null) {
            for (Section s : sections) {
                if (s != exclude) {
                    element = s.findElementByRefName(name, this, local);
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
    protected FormElement findInvalidElement() {
        // Returns the first invalid element found, searching sections in order.
        for (FormElement fe : getSections()) {
            FormElement re = fe.invalidElement();
            if (re != null)
                return re; // Element found;
        }
        return null;
    }

    @Override
    public List<FormElement> findElementsByRefName(String name, FormElement exclude, List<FormElement> elements, boolean local) {
        if (name.equals(getRefName())) {
            elements.add(this);
        }
        if (sections != null) {
            for (Section s : sections) {
                if (s != exclude) {
                    elements = s.findElementsByRefName(name, this, elements, local);
                }
            }
        }
        if (getParent() != null && getParent() != exclude && !local) {
            return getParent().findElementsByRefName(name, this, elements, false);
        }
        return elements;
    }
    // </editor-fold>

    // <editor-fold desc="Scripting">
    public void insertSubElementAtIndex(Section section, int index) {
        // Index must be between 0 and size inclusive, or List.add throws. The parent link of the
        // section is not set here.
        getSections().add(index, section);
    }

    public void removeSubElement(Section section) {
        // Removes the first equal section; nothing happens if it is absent.
        getSections().remove(section);
    }
    // </editor-fold>

    // <editor-fold desc="Preparation">

    @Override
    public void calculateAllExpressions() {
        super.calculateAllExpressions();

        getSubtitle();

        for (Section s : getSections()) {
            s.calculateAllExpressions();
        }
    }

    @Override
    @Commit
    public void prepareData() {
        super.prepareData();

        // Simple XML calls this after reading. Parents are set before each section prepares its
        // own children.
        for (Section s : getSections()) {
            s.setParent(this);
            s.prepareData();
        }
    }
    // </editor-fold>

    // <editor-fold desc="Implementation">

    @Override
    public String getEditScriptIdentifier() {
        return "OPSheet";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_sheetfield;
    }

    @Override
    public boolean isSupportedByEditScript() {
        return true;
    }
    // </editor-fold>

}
