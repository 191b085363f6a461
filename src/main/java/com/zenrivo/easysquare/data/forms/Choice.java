package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.nrx_value.nrx_Choice;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * Node of a choice tree read from XML, where nested "choice" elements become subchoices. The
 * parent link is not serialized. It is rebuilt after reading, by merging, and by chain copying.
 */
@Root(strict = false)
public class Choice extends BaseElement {

    @ElementList(entry="choice", inline=true, required=false, type = Choice.class)
    private
    List<Choice> subchoices;

    @Attribute(name = "title", required = false)
    private
    String title;

    @Attribute(name = "subtitle", required = false)
    private
    String subtitle;

    @Attribute(name = "selected", required = false)
    private
    Boolean selected;

    @Attribute(name = "default", required = false)
    private
    Boolean selectedByDefault;

    @Attribute(name = "selectionIndex", required = false)
    private
    Integer selectionIndex;

    @Attribute(name = "span", required = false)
    private
    Integer span;

    @Attribute(name = "span.s", required = false) private Integer spanS;

    @Attribute(name = "span.m", required = false) private Integer spanM;

    @Attribute(name = "span.l", required = false) private Integer spanL;

    /**
     * Null for a root choice. Set by prepareData, mergedIdenticalChoices and
     * recursiveChoiceChainCopy; the copy constructor leaves it null.
     */
    private transient Choice parent;        // parent node

    /** Empty constructor */
    public Choice() {
    }

    /** Constructs object based on another object of the same type */
    public Choice(BaseElement baseElement) {
        // The argument must be a Choice, or the cast throws ClassCastException. Subchoices and
        // parent are not copied and stay null, so the copy is an unlinked leaf. The uuid is
        // carried over, so a copy keeps the identity of its source.
        super(baseElement);
        Choice otherChoice = (Choice)baseElement;
        uuid = otherChoice.getUuid();
        title = otherChoice.title;
        subtitle = otherChoice.subtitle;
        selected = otherChoice.selected;
        selectedByDefault = otherChoice.selectedByDefault;
        selectionIndex = otherChoice.selectionIndex;
        span = otherChoice.span;
        spanS = otherChoice.spanS;
        spanM = otherChoice.spanM;
        spanL = otherChoice.spanL;
    }

    static private class Tuple {
        final Choice choice;
        public final List<Choice> choiceList;   // the sub-list of this choice, that gets copied along when a choice is duplicated

        Tuple(final Choice choice, List<Choice> subChoiceList) {
            this.choice = choice;
            this.choiceList = subChoiceList;
        }
    }

    /**
     * Shallow copy: each new choice shares the subchoices list and the parent of its source. Only
     * the returned list is new, so callers may add to it without touching the source tree.
     */
    static List<Choice> createCopyOfChoiceList(List<Choice> choiceList) {
        List<Choice> newList = new ArrayList<>();

        // copy data for each choice
        for (Choice choice : choiceList) {
            Choice newChoice = new Choice(choice);
            newChoice.parent = choice.parent;   // this should/will be overwritten by higher levels
            newChoice.subchoices = choice.subchoices;   // this should/will be overwritten by higher levels
            newList.add(newChoice);
        }
        return newList;
    }

    /** Returns a list of merged choices */
    static List<Choice> mergedIdenticalChoices(List<Choice> choiceList) {
        List<Tuple> tupleList = new ArrayList<>();  // Tuple list, used to to track identical choices and their sub-lists

        // merge identical choices into tupleList
        for (Choice choice : choiceList) {
            Tuple foundTuple = null;
            for (Tuple tuple : tupleList) {
                Choice tupleChoice = tuple.choice;
                if (   Objects.equals(choice.xmlId, tupleChoice.xmlId)
                    && Objects.equals(choice.getTitle(), tupleChoice.getTitle())
                    && Objects.equals(choice.getSubtitle(), tupleChoice.getSubtitle())) {
                    foundTuple = tuple;
                    break;
                }
            }

            if (foundTuple == null) {
                // if no previous choice is found, add current one a copy that becomes the new choice found
                Choice newChoice = new Choice(choice);  // copy choice without sub-choices
                List<Choice> newChoiceList = createCopyOfChoiceList(choice.getSubchoices());    // copy of sub-list of this choice

                tupleList.add(new Tuple(newChoice, newChoiceList));
            } else {
                // Later duplicates add their original subchoices; the recursive call copies them
                // before linking.
                foundTuple.choiceList.addAll(choice.getSubchoices());
            }
        }

        // now for each tuple, establish a new choice
        List<Choice> newChoiceList = new ArrayList<>();
        for (Tuple tuple : tupleList) {
            // bind each item of the sub-list to their new parent
            Choice newChoice = tuple.choice;
            newChoice.subchoices = mergedIdenticalChoices(tuple.choiceList);
            // A node without children gets null rather than an empty list, the same as a leaf read
            // from XML.
            if (newChoice.subchoices == null || newChoice.subchoices.isEmpty()) {
                newChoice.subchoices = null;
            } else {
                for (Choice subChoice : newChoice.subchoices) {
                    subChoice.parent = newChoice;
                }
            }
            newChoiceList.add(newChoice);
        }

        return newChoiceList;
    }

    /** Returns the subchoices of this Choice */
    public List<Choice> getSubchoices() {
        // Returns the live list when present, so changes to it change the tree. The empty fallback
        // is a new list each time, and additions to it are lost.
        return subchoices == null ? new ArrayList<>(0) : subchoices;
    }

    /** Returns true if this Choice has subchoices */
    public boolean hasSubchoices() {
        return subchoices != null && subchoices.size() > 0;
    }

    /** Returns true if this Choice is selected */
    public boolean isSelected() {
        return selected != null && selected;
    }

    /** setter */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /** Returns the title string of this Choice */
    public String getTitle() {
        return title == null ? "" : title;
    }

    /** Returns the subtitle string of this Choice */
    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    /** Returns true if this Choice is selected per default. */
    boolean isSelectedByDefault() {
        return selectedByDefault != null && selectedByDefault;
    }

    public boolean isLeafNode() {
        return getSubchoices().isEmpty();
    }

    /** getter */
    public Choice getParent() {
        return parent;
    }

    public Integer getSelectionIndex() { return selectionIndex; }

    public void setSelectionIndex(Integer selectionIndex) { this.selectionIndex = selectionIndex; }

    /**
     * Tablets use span.m and phones span.s; either falls back to span, then to 0. Example: span=4
     * with no span.s gives 4 on a phone. span.l is not read here.
     */
    public int getSpan(boolean isTablet) {
        Integer actualSpan = isTablet ? spanM : spanS;
        if (actualSpan == null) {
            actualSpan = span;
        }
        return actualSpan == null ? 0 : actualSpan;
    }

    /** Makes a copy of the choice chain from this choice up to its root choice and returns the copied root */
    Choice makeCopyOfChainUpToRootChoice() {
        Choice subChoice = recursiveChoiceChainCopy(this, null);
        Choice rootChoice = getRootOfChoice(subChoice);
        return rootChoice;
    }

    // subChoice will be added to the the results subchoice list as single item
    private Choice recursiveChoiceChainCopy(Choice currentChoice, Choice subChoice) {
        Choice resultingChoice = new Choice(currentChoice);

        // add link to parent, but only if necessary
        if (currentChoice.parent != null) {
            resultingChoice.parent = recursiveChoiceChainCopy(currentChoice.parent, resultingChoice);
        }

        // add subChoice as the single item in list of subchoices - for link to only selected choice of filled out chain
        if (subChoice != null) {
            List<Choice> newSubchoicesList = new ArrayList<>();
            newSubchoicesList.add(subChoice);
            resultingChoice.subchoices = newSubchoicesList;
        }

        return resultingChoice;
    }

    /**
     * Follows the first subchoice at each level. On a chain made by makeCopyOfChainUpToRootChoice,
     * this is the choice the chain was made from.
     */
    Choice getFarthestDescendent() {
        if (getSubchoices().size() == 0) {
            return this;
        } else {
            Choice child = getSubchoices().get(0);
            return child.getFarthestDescendent();
        }
    }

    private Choice getRootOfChoice(Choice startingChoice) {
        Choice currentChoice = startingChoice;
        while (currentChoice.parent != null) {
            currentChoice = currentChoice.parent;
        }
        return currentChoice;
    }

    // search for search word in this choice and its parents
    public boolean containsSearchWord(String searchString, boolean includeParents) {
        if (getTitle() != null && getTitle().toLowerCase().contains(searchString.toLowerCase())) {
            return true;
        } else if (getSubtitle() != null && getSubtitle().toLowerCase().contains(searchString.toLowerCase())) {
            return true;
        } else if (includeParents && parent != null) {
            return parent.containsSearchWord(searchString, true);
        } else {
            return false;
        }
    }

    /** Returns a path string for this Choice */
    public String getPathString() {
        Choice currentElement = parent;

        if (currentElement == null) {
            return "";
        }

        StringBuilder pathString = new StringBuilder();

        if (currentElement.title != null) {
            pathString.append(currentElement.title);
        }

        currentElement = currentElement.parent;

        while (currentElement != null) {
            pathString.insert(0, currentElement.getTitle() + " \u2192 ");
            currentElement = currentElement.parent;
        }

        return pathString.toString();
    }

    /** Returns true if the selection state of this Choice differs from its default selection. */
    protected boolean isFilledOut() {
        boolean filledOut;

        if (isSelectedByDefault() == isSelected()) {
            filledOut = false;
        } else {
            filledOut = true;
        }

        return filledOut;
    }

    // method to fill parent structure during deserialisation
    @Override
    @Commit
    public void prepareData() {
        super.prepareData();

        // enrich sub elements
        for (Choice subChoice : getSubchoices()) {
            subChoice.parent = this;    // initialize parent objects in submembers
        }
    }


    /** Return if equals */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Choice other = (Choice) o;

        if (!Objects.equals(parent, other.parent)) return false;
        if (!Objects.equals(title, other.title)) return false;
        if (!Objects.equals(xmlId, other.xmlId)) return false;
        return Objects.equals(subtitle, other.subtitle);

    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals; it hashes the whole parent chain recursively.
        int result = parent != null ? parent.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (xmlId != null ? xmlId.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        return result;
    }

    @Override
    public Value getNrxValue() {
        return new nrx_Choice(this);
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPChoice";
    }

}
