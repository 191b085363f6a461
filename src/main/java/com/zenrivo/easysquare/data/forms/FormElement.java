package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.editscript.Edit;
import com.zenrivo.easysquare.data.editscript.EditChangeFieldContent;
import com.zenrivo.easysquare.data.nrx_value.FormElementValue;
import com.zenrivo.easysquare.editsession.Expression;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;

import timber.log.Timber;

/**
 * Abstract base for every element of the form tree. Attributes come from the XML, and the runtime
 * tree links are transient. Getters backed by an expression store the evaluated result back into
 * the field. That result then becomes the value passed to the next evaluation.
 */
public abstract class FormElement extends BaseElement
{
    /**
     * Static, so it applies to every element at once. While true, PRINT elements also count as
     * visible in isVisible().
     */
    public static boolean isSummary = false;

    /**
     * -1 means the count was never touched. resetCount() sets it to 0 instead.
     */
    private transient int count = -1;

    /** Used to decide if a field warning should be drawn.
     * Note that this is not the visibility attribute for the form element.*/
    private transient boolean showInvalidIcon;

    public FormElement() {}
    
    /**
     * Copy constructor used reflectively by duplicate(). old must be a FormElement or the cast
     * throws. uid and the transient tree links are not copied here; duplicate() sets the parent
     * afterwards.
     */
    public FormElement(BaseElement old)
    {
        super(old);
        
        FormElement oldFormElement = (FormElement) old;
        
        this.refName = oldFormElement.refName;
        this.title = oldFormElement.title;
        this.tooltip = oldFormElement.tooltip;
        this.visibility = oldFormElement.visibility;
        this.required = oldFormElement.required;
        this.editable = oldFormElement.editable;
        this.placeholder = oldFormElement.placeholder;
        this.topSeparator = oldFormElement.topSeparator;
        this.leftSeparator = oldFormElement.leftSeparator;
        this.titleUrl = oldFormElement.titleUrl;
        this.considerFilledout = oldFormElement.considerFilledout;
        // Each expression is rebuilt from its source, so the copy gets its own Expression instance
        // and setDirty() on one does not reach the other.
        this.titleExp = oldFormElement.titleExp != null ? new Expression(oldFormElement.titleExp.getExpressionSource()) : null;
        this.tooltipExp = oldFormElement.tooltipExp != null ? new Expression(oldFormElement.tooltipExp.getExpressionSource()) : null;
        this.placeholderExp = oldFormElement.placeholderExp != null ? new Expression(oldFormElement.placeholderExp.getExpressionSource()) : null;
        this.requiredExp = oldFormElement.requiredExp != null ? new Expression(oldFormElement.requiredExp.getExpressionSource()) : null;
        this.validExp = oldFormElement.validExp != null ? new Expression(oldFormElement.validExp.getExpressionSource()) : null;
        this.editableExp = oldFormElement.editableExp != null ? new Expression(oldFormElement.editableExp.getExpressionSource()) : null;
        this.visibilityExp = oldFormElement.visibilityExp != null ? new Expression(oldFormElement.visibilityExp.getExpressionSource()) : null;
    }
    
    @Attribute(name = "refname", required = false)
    private String refName;
    
    @Attribute(name = "uid", required = false)
    private String uid;
    
    @Attribute(name = "title", required = false)
    protected String title;
    
    @Attribute(name = "tooltip", required = false)
    private String tooltip;
    
    @Attribute(name = "visibility", required = false)
    private Visibility visibility;
    
    @Attribute(name = "required", required = false)
    private Boolean required;
    
    @Attribute(name = "editable", required = false)
    private Boolean editable;
    
    @Attribute(name = "placeholder", required = false)
    private String placeholder;
    
    @Attribute(name = "topSeparator", required = false)
    protected Boolean topSeparator;
    
    @Attribute(name = "leftSeparator", required = false)
    protected Boolean leftSeparator;
    
    @Attribute(name = "titleURL", required = false)
    private String titleUrl;
    
    @Attribute(name = "considerFilledout", required = false)
    private String considerFilledout;

    @Attribute(name = "title.expression", required = false)
    private Expression titleExp;
    
    @Attribute(name = "tooltip.expression", required = false)
    private Expression tooltipExp;
    
    @Attribute(name = "placeholder.expression", required = false)
    private Expression placeholderExp;
    
    @Attribute(name = "required.expression", required = false)
    private Expression requiredExp;
    
    @Attribute(name = "valid.expression", required = false)
    private Expression validExp;
    
    @Attribute(name = "editable.expression", required = false)
    private Expression editableExp;

    @Attribute(name = "visibility.expression", required = false)
    private Expression visibilityExp;

    private transient Form parentForm;
    private transient FormElement parent;

    private transient int index;
    
    // *** GETTERS AND SETTERS ***

    public String getRefName()
    {
        return refName;
    }

    public String getUid()
    {
        return uid;
    }
    
    // Used for Expression 
    public String getTitle()
    {
        // The evaluated title overwrites the stored one, so a null result is stored and reported
        // as "".
        if( titleExp != null )
            title = titleExp.evaluateString(expressionRuntime, title, getUuid());
        if(title == null) return "";
        return title;
    }
    
    public String getTooltip()
    {   
        if( tooltipExp != null )
            tooltip = tooltipExp.evaluateString(expressionRuntime, tooltip, getUuid());

        if(tooltip == null)
             return "";

        return tooltip;
    }

    /**
     * Returns "always" when the attribute is absent.
     */
    public String getConsiderFilledOut()
    {
        if(considerFilledout == null)
            return "always";

        return considerFilledout;
    }

    /**
     * Gets the visibility. Will evaluate visibilityExp.
     *
     * If visibilityExp result is not null and visibility is DEFAULT it will be set to NULL,
     * because visibility NULL is treated equal to DEFAULT.
     *
     * DEFAULT and SCREEN should be visible. DEVELOPER PRINT and HIDDEN not.
     * @return the current visibility of this FormElement. Can be DEFAULT, SCREEN, PRINT, DEVELOPER, HIDDEN.
     * If visibility is not set and visibilityExp isnt present it will return DEFAULT
     */
    public Visibility getVisibility()
    {
        if(visibilityExp != null)
        {
            // The current visibility, in its lowercase toString() form, is the fallback value for
            // the evaluation.
            String visibilityString = (visibility == null) ? null : visibility.toString();
            String evaluatedVisibilityExp = visibilityExp.evaluateString(expressionRuntime, visibilityString, this.getUuid());
            if(evaluatedVisibilityExp != null)
            {
                // An empty result hides a Section. Any other result that matches neither a
                // lowercase enum name nor "true"/"false" becomes null and reads as DEFAULT.
                visibility = Visibility.fromString((evaluatedVisibilityExp.isEmpty() && this instanceof Section) ? Visibility.HIDDEN.toString() : evaluatedVisibilityExp);

                //Treat Visibility.DEFAULT as Visibility == null
                if(visibility != null && visibility.equals(Visibility.DEFAULT))
                    visibility = null;
            }
        }

        // Never returns null: an absent visibility reads as DEFAULT.
        return ((visibility == null) ? Visibility.DEFAULT : visibility);
    }

    public void setVisibility(Visibility visibility)
    {
        this.visibility = visibility;
    }

    /**
     * checks if this element should be visible in the interface.
     * {@link Visibility} values <code>Visibility.DEFAULT</code> ,  <code>Visibility.SCREEN</code> will return true
     * If {@link #isSummary} is set all fields with visibility {@link Visibility#PRINT} are visible.
     * <p>
     * if not set it will be visible!
     *
     * @return true if the element should be visible in the app
     * @see #getVisibility()
     */
    public boolean isVisible()
    {
        Visibility visibility = getVisibility();
        // Unreachable, since getVisibility() never returns null.
        if(visibility == null) return true; // should not happen?

        return ( visibility.equals(Visibility.DEFAULT) ||
                visibility.equals(Visibility.SCREEN) ||
                (isSummary && visibility.equals(Visibility.PRINT)));
    }

    public enum Visibility
    {
        HIDDEN, SCREEN, PRINT, DEVELOPER, DEFAULT;
        /**
         * Matches only the lowercase names from toString(), so "HIDDEN" is not an enum match.
         * Input must not be null, because the fallback lowercases it.
         */
        public static Visibility fromString(String visibilityName)
        {
            int size = values().length;
            for(int i=0; i<size; i++)
                if(values()[i].toString().equals(visibilityName))
                    return values()[i];

            // "true" (any case) maps to DEFAULT, "false" to HIDDEN, anything else to null.
            return visibilityFromBoolRepresentation(visibilityName);
        }

        public static Visibility visibilityFromBoolRepresentation(String stringRepresentation){
            if(Utils.areBothStringsNotEmptyAndEqual("true", stringRepresentation.toLowerCase())){
                return DEFAULT;
            }else if(Utils.areBothStringsNotEmptyAndEqual("false", stringRepresentation.toLowerCase())){
                return HIDDEN;
            }
            return null;
        }

        @Override
        public String toString()
        {
            // Lowercase names, which fromString() and the fallback in getVisibility() both rely
            // on.
            return super.toString().toLowerCase(java.util.Locale.ROOT);
        }
    }

    public boolean isEditable()
    {
        if(editableExp != null)
        {
            // The expression result replaces editable, so it persists for later calls.
            editable = editableExp.evaluateBoolean(expressionRuntime, editable, getUuid());
        }

        // A field lock overrides editable. A null editable counts as editable.
        return !isLockedByField && (editable == null || editable);
    }

    /**
     * checks if this element is required for the current form.
     * Will also evaluate requiredExp and update required if present.
     *
     * @return true if {@link #required} is set to true
     */
    public boolean isRequired()
    {
        if(requiredExp != null)
        {
            required = requiredExp.evaluateBoolean(expressionRuntime, required,getUuid());
        }

        // A null required counts as not required.
        return (required!= null && required);
    }
    
    /**
     * @return true if there is no element of this element
     * that is invalid (see {@link #invalidElement()}).
     */
    public boolean isValid()
    {
        return invalidElement() == null;
    }

    public String getTitleUrl()
    {
        return titleUrl == null ? "" : titleUrl;
    }

    //Used for Expressions 
    public String getPlaceholder()
    {
        if(this.placeholderExp != null )
            this.placeholder = this.placeholderExp.evaluateString(this.expressionRuntime, this.placeholder, getUuid());
        
        // The placeholder shows only while the element is editable, and this call may evaluate
        // editableExp.
        return this.placeholder != null && this.isEditable() ? this.placeholder : "";
    }

    public boolean hasTopSeparator()
    {
        // Separators are on unless the attribute explicitly says false.
        return topSeparator == null || topSeparator;
    }

    public boolean hasLeftSeparator()
    {
        return leftSeparator == null || leftSeparator;
    }

    public FormElement getParent()
    {
        return parent;
    }

    public void setParent(FormElement parent)
    {
        this.parent = parent;
    }

    public Form getParentForm()
    {
        // Cached after the first lookup through the parent Sheet.
        if(parentForm == null)
        {
            parentForm = getParentSheet().getParentForm();
        }
        return parentForm;
    }

    public Sheet getParentSheet()
    {
        // Starts at the parent, not at this element. A Sheet ancestor must exist, otherwise the
        // walk reaches null and getParent() throws.
        FormElement elem = this.parent;
        while(!(elem instanceof Sheet))
            elem = elem.getParent();

        return (Sheet) elem;
    }

    Section getParentSection()
    {
        // Same walk as getParentSheet(), but it needs a Section ancestor.
        FormElement elem = this.parent;
        while(!(elem instanceof Section))
            elem = elem.getParent();

        return (Section) elem;
    }

    public int getIndexInParent()
    {
        return index;
    }
    
    public void setIndexInParent(int index)
    {
        this.index = index;
    }
    
    public boolean hasExpression()
    {
        Expression[] expressions = {
                this.titleExp,
                this.tooltipExp,
                this.placeholderExp,
                this.requiredExp,
                this.editableExp,
                this.visibilityExp,
                this.validExp };
        
        for(int i = 0; i < expressions.length; ++i)
            if( expressions[i] != null)
                return true;
        
        return false;
    }

    @Override
    public Value getNrxValue()
    {
        return new FormElementValue<>(this);
    }

    public String getFieldIcon()
    {
        return "";
    }
    
    // *** UTILITY METHODS ***

    /**
     * Finds an invalid FormElement or null.
     * Will search recursive if this element contains subelements.
     * Should return null if this is valid or (if not overridden by a sub class),
     * this is not required and not filled.
     *
     * @return An invalid FormElement for this Field or null.
     * Note that if this element is not editable or not visible its treated as valid and this will return null!
     */
    FormElement invalidElement()
    {
        FormElement invalidElement = null;

        if(validExp != null)
        {
            // validExp replaces the required and filled-out check entirely. true is passed as the
            // prior value.
            invalidElement = validExp.evaluateBoolean(expressionRuntime,true, getUuid()) ? null : this;
        }
        else
        {
            // An element that is optional or filled out is still invalid if one of its children
            // is. A required, empty element is itself the invalid one.
            if(!isRequired() || isFilledOut()){
                invalidElement = findInvalidElement(); // recursive
            }else{
                invalidElement = this;
            }
        }

        // note that this calls isVisible and isEditable which will execute possible expressions
        return (invalidElement == null || !isVisible() || !isEditable()) ? null : invalidElement;
    }

    /**
     * Leaf elements have no children to check. Containers override this.
     */
    protected FormElement findInvalidElement()
    {
        return null;
    }

    /**
     * @return true if the field is filled out. Subclasses must override
     * this if they can be required!
     */
    public boolean isFilledOut()
    {
        return false;
    }

    public BaseElement findElementByXmlId(String targetId)
    {
        // Compares only this element, with a null-safe comparison. It does not descend into
        // children.
        if( Objects.equals(this.xmlId, targetId)){
            return this;
        }
        else{
            return null;
        }
    }

    /**
     * Finds a FormElement by the given refName for a given calling FormElement
     * Will climb up the tree recursive till a match is found or no parents exist.
     * Will not search subelements!
     *
     * @param name The refName to find
     * @param caller The FormElement that called findElementByRefName (will recursive call this method on its parent)
     * @param matchSelf If true, only this element is checked and the parents are not searched
     *
     * @return The first FormElement this call finds or null.
     */
    public FormElement findElementByRefName(String name, FormElement caller, boolean matchSelf)
    {
        // name must not be null. Only ancestors are visited, never children.
        if(name.equals(getRefName()))
        {
            return this;
        }

        FormElement parent = this.parent;
        // caller stops the walk from going back to the element it came from. matchSelf limits the
        // check to this element.
        if(parent == null || parent == caller || matchSelf == true)
        {
            return null;
        }
        
        return parent.findElementByRefName(name, this, false);
    }

    /**
     * Collects every match along the ancestor chain into existingList, which must be mutable and
     * is returned.
     */
    public List<FormElement> findElementsByRefName(String name, FormElement caller, List<FormElement> existingList, boolean matchSelf)
    {
        if(name.equals(getRefName()))
        {
            existingList.add(this);
        }

        FormElement parent = this.parent;
        if(parent == null || parent == caller || matchSelf == true)
        {
            return existingList;
        }

        return parent.findElementsByRefName(name, this, existingList, false);
    }

    /**
     * Calculates all expressions with this element as a context
     * element.
     */
    public void calculateAllExpressions()
    {
        // Each call is made only for its side effect of storing the evaluated value. isValid()
        // runs isRequired, isVisible and isEditable once more.
        getTitle();
        getPlaceholder();
        isVisible();
        isEditable();
        isRequired();
        getTooltip();
        isValid();
    }
    
    public void setDirty()
    {
        // Marks every present expression with setDirty(true). Absent ones are skipped.
        Expression[] expressions = {
                this.titleExp,
                this.tooltipExp,
                this.placeholderExp,
                this.requiredExp,
                this.editableExp,
                this.visibilityExp,
                this.validExp };
        
        for(int i = 0; i < expressions.length; ++i)
            if( expressions[i] != null)
                expressions[i].setDirty(true);
    }
    
    public boolean isShowInvalidIcon()
    {
        return showInvalidIcon;
    }

    public void setShowInvalidIcon( boolean showInvalidIcon )
    {
        this.showInvalidIcon = showInvalidIcon;
    }

    /**
     * Transient lock that makes isEditable() return false, whatever editable holds.
     */
    private transient boolean isLockedByField;

    public void setIsLockedByField(boolean isLocked)
    {
        isLockedByField = isLocked;
    }
    
    // *** METHODS CONCERNING DUPLICATION AND RESETTING ***

    /**
     * Will create a duplicate copy of the FormElement this is called on
     * @return the created element. Note that this element is not added to a parent in any way!
     */
    protected FormElement duplicate()
    {
        // The copy points to the same parent, but the parent does not list it.
        return duplicate(this, getParent());
    }

    /**
     * Creates a copy of {@param prototype} as subclass of FormElement.
     *
     * If {@param prototype} is a Sheet or Section it will copy the sections and subelements as well.
     * Filled out sections of a Sheet are reset after copying.
     * Subsections of a section will only be copied if {@link Section#isCopy()} is false.
     *
     * @param prototype       the FormElement to be copied
     * @param parent          the parent to pass to the copy.
     * @return The copy.
     */
    protected FormElement duplicate(FormElement prototype, FormElement parent)
    {
        FormElement result = null;
        try
        {
            // Every concrete subclass needs a public constructor taking BaseElement, because
            // getConstructor finds only public ones.
            result = prototype.getClass()
                    .getConstructor(BaseElement.class)
                    .newInstance(prototype);
            result.setParent(parent);

            // For sheets we need to copy the sections as well
            if(prototype instanceof Sheet)
            {
                Sheet sheet = (Sheet) prototype;
                Sheet newSheet = (Sheet) result;

                for (Section section : sheet.getSections())
                {
                    // Filled-out sections are reset on the copy, so they get new UUIDs.
                    if(section.isFilledOut())
                    {
                        section = (Section) duplicate(section, newSheet);
                        section.reset();
                        newSheet.addSection(section);
                    }
                    else
                    {
                        newSheet.addSection((Section) duplicate(section, newSheet));
                    }
                }
            }

            // For sections we need to copy the fields as well
            if(prototype instanceof Section)
            {
                Section section = (Section) prototype;
                Section newSection = (Section) result;
                for(Field field : section.getSubElements())
                {
                    // Nested sections flagged isCopy() are left out of the copy.
                    if (!(field instanceof Section) || ((Section) field).isCopy() == false) {
                        newSection.addSubElement((Field) duplicate(field, newSection));
                    }
                }
            }
        }
        catch (Exception e)
        {
            // The cause is only logged. The thrown IllegalStateException carries the id but not
            // the cause.
            Timber.e(e);
            throw new IllegalStateException("Error while trying to create a duplicate of " + prototype.getId());
        }

        return result;
    }

    /**
     * Gives this FormElement a new UUID. Sections and Sheets call reset on their children as well.
     * If you want to override this method make sure to call <code>super.reset()</code>.
     */
    public void reset()
    {
        // Subclasses must call super.reset(). Sheets reset their sections and sections reset their
        // fields, so the whole subtree gets new UUIDs.
        uuid = Utils.createUUID();

        if(this instanceof Sheet)
        {
            for(Section section : ((Sheet)this).getSections())
            {
                section.reset();
            }
        }

        if(this instanceof Section)
        {
            for(Field field : ((Section)this).getSubElements())
            {
                field.reset();
            }
        }
    }

    // *** METHODS TO HANDLE COUNT ***

    /**
     * Increments the internal <code>count</code>.
     * <p>
     * If count is -1 it was not touched yet.
     *
     * @see #decrementCount()
     */
    public void inCrementCount()
    {
        // From the untouched -1, the first increment gives 0, the same as resetCount().
        count++;
    }

    /**
     * Decrements the internal <code>count</code>.
     *
     * @see #inCrementCount()
     */
    public void decrementCount()
    {
        count--;
    }

    /**
     * @return The current count.
     * @see #inCrementCount for details
     */
    public int getCount()
    {
        return count;
    }

    /**
     * Sets count to 0.
     */
    public void resetCount()
    {
        count = 0;
    }

    /**
     * No-op by default. Subclasses that take edit-script content override it.
     */
    public void setValueFromEditScript(Edit edit, EditChangeFieldContent editChangeFieldContent)
    {

    }
}
