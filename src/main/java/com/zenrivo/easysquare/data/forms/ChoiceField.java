/*
 * Keeps a tree of Choice elements read from XML and tracks the user's selection as separate copied
 * chains, each running from a selected choice up to its root with one subchoice per level. After
 * deserialization, prepareData collects the selected and default choices from the tree and sorts
 * the chains by selectionIndex. Before persisting, finishSelectedChoiceList writes the selected
 * flags and indices back into the tree; when choices come from an external resource, it first
 * replaces the tree with the merged selected chains. The selected leaves are cached lazily, and
 * every change to the chains clears that cache. Edit scripts carry the selection as index paths
 * such as "/0/2:/1".
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.editscript.Edit;
import com.zenrivo.easysquare.data.editscript.EditChangeFieldContent;
import com.zenrivo.easysquare.data.nrx_value.nrx_ChoiceField;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Persist;

import timber.log.Timber;

// main algorithms for input fields that use the Choice-elements
public class ChoiceField extends Field {

    @Attribute(name = "popover", required = false)
    private Boolean inPopover;

    @Attribute(name = "style", required = false)
    private String  style;

    @Attribute(name = "multipleChoice", required = false)
    private Boolean multipleChoice;

    @Attribute(name = "sourceName", required = false)
    private String  sourceName;

    @Attribute(name = "resourceId", required = false)
    private String  resourceId;

    @ElementList(entry = "choice", inline=true, required=false)
    private List<Choice> choiceList;

    @Attribute(name = "deleteSingleChoiceConfirmation", required = false)
    private Boolean deleteSingleChoiceConfirmation;

    @Attribute(name = "deleteAllChoicesConfirmation", required = false)
    private Boolean deleteAllChoicesConfirmation;

    /**
     * Roots of copied chains, one per selection, in selection order; each chain's deepest node is
     * the selected choice.
     */
    private transient List<Choice>  selectedChoicePaths = new ArrayList<>();
    /**
     * Deepest node of each chain, in the same order as selectedChoicePaths; null means it must be
     * rebuilt.
     */
    private transient List<Choice>  selectedChoicesCache;
    private transient List<Choice>  defaultValue = new ArrayList<>();
    /**
     * Set in prepareData when resourceId is non-empty; finishSelectedChoiceList then rebuilds
     * choiceList from the selection.
     */
    private transient boolean       hasExternalChoices;
    /**
     * Gates the selectionIndex updates in finishSelectedChoiceList, so indices read from XML stay
     * as they were until the selection is edited.
     */
    private transient boolean       selectionChanged;

    public ChoiceField() {
        type = "cf";
    }

    public ChoiceField(BaseElement baseElement) {
        super(baseElement);

        ChoiceField otherChoiceField = (ChoiceField)baseElement;

        inPopover = otherChoiceField.inPopover;
        style = otherChoiceField.style;
        multipleChoice = otherChoiceField.multipleChoice;
        sourceName = otherChoiceField.sourceName;
        resourceId = otherChoiceField.resourceId;
        if (otherChoiceField.choiceList != null) {
            // Only the list is new; its entries are the same Choice objects as in the other field,
            // while defaultValue below is shared as a whole.
            choiceList = new ArrayList<>(otherChoiceField.choiceList);
        }
        defaultValue = otherChoiceField.defaultValue;

        selectedChoicePaths = new ArrayList<>();
        selectedChoicesCache = null;

        type = "cf";

        List<Choice> cloneCheckList;
        // The selection is carried over unless the source field sits in a section that is a copy,
        // in which case the new field starts from the default choices. Each entry is rebuilt with
        // makeCopyOfChainUpToRootChoice, so the new field does not share chain objects with the
        // source.
        if ( (otherChoiceField.selectedChoicePaths != null) && ((otherChoiceField.getParent() == null) || (! otherChoiceField.getParentSection().isCopy()) )) {
            cloneCheckList = otherChoiceField.selectedChoicePaths;
        } else {
            cloneCheckList = otherChoiceField.defaultValue;
        }
        if (cloneCheckList != null) {
            for (Choice choice : cloneCheckList) {
                Choice newChoice = choice.makeCopyOfChainUpToRootChoice();
                selectedChoicePaths.add(newChoice);
            }
        }

        // Cleared to null, which makes both needs...Confirmation methods return true for the copy.
        deleteSingleChoiceConfirmation = null;
        deleteAllChoicesConfirmation = null;
    }

    public boolean needsDeleteAllChoicesDeleteConfirmation() {
        // An absent attribute counts as true.
        return deleteAllChoicesConfirmation == null || deleteAllChoicesConfirmation;
    }

    public boolean isInlineStyle() {
        if (style == null) {
            return false;
        }

        return style.equals(ChoiceFieldStyle.inline.toString());
    }

    public boolean isInPopover() {
        // An absent attribute counts as true, while multipleChoice below counts as false when
        // absent.
        return inPopover == null || inPopover;
    }

    public boolean isMultipleChoice() {
        return multipleChoice != null && multipleChoice;
    }

    public String getResourceId() {
        return resourceId == null ? "" : resourceId;
    }

    public String getSourceName() {
        return sourceName == null ? "" : sourceName;
    }

    public boolean needsDeleteSingleChoiceConfirmation() {
        return deleteSingleChoiceConfirmation == null || deleteSingleChoiceConfirmation;
    }

    void selectChoice(Choice selectedChoice) {
        if (!isMultipleChoice()) {
            // In single-choice mode the old selection is dropped first, so at most one chain
            // remains.
            deselectAllChoices();
        }

        setChoiceSelected(selectedChoice, true);
    }

    /** Sets the passed choices as the overall choice list */
    public void setExternalChoiceList(ChoicesCatalog choicesCatalog) {
        // The selected chains are left untouched; only the tree and the defaults are replaced.
        this.choiceList = choicesCatalog.getChoices();
        defaultValue = findDefaultChoices();
    }

    public void toggleChoice(Choice selectedChoice) {
        if (isChoiceSelected(selectedChoice)) {
            setChoiceSelected(selectedChoice, false);
        } else {
            selectChoice(selectedChoice);
        }
    }

    private List<Choice> findDefaultChoices() {
        final List<Choice> defaultChoices = new ArrayList<>();
        traverseChoices(choiceList, choice -> {
            if (choice.isSelectedByDefault()) {
                defaultChoices.add(choice);
            }
        });

        return defaultChoices;
    }

    private void setChoiceSelected(Choice choice, boolean selected) {
        if (selected) {
            // Selecting an already selected choice is a no-op and does not set selectionChanged.
            if (isChoiceSelected(choice)) {
                return;
            }

            Choice newChoice = choice.makeCopyOfChainUpToRootChoice();
            selectedChoicePaths.add(newChoice);
            selectedChoicesCache = null;
            selectionChanged = true;
        } else {
            // The index is taken from the cached leaves, which are built in the same order as
            // selectedChoicePaths, so it also points into selectedChoicePaths.
            int index = getIndexOfChoiceInSelection(choice);
            if (index != Integer.MIN_VALUE) {
                if (index < selectedChoicePaths.size()) {
                    selectedChoicePaths.remove(index);
                }
                selectedChoicesCache = null;
                selectionChanged = true;
            }
        }
    }

    public void deselectAllChoices() {
        // selectionChanged is set only if something was actually removed, but the cache is always
        // cleared.
        if (!selectedChoicePaths.isEmpty()) {
            selectedChoicePaths.clear();
            selectionChanged = true;
        }
        selectedChoicesCache = null;
    }

    public List<Choice> getChoiceList() {
        return choiceList == null ? new ArrayList<>(0) : choiceList;
    }

    // returns the farthest descendent of each selected choice path
    public List<Choice> getSelectedChoices() {
        // For example, chains A→B→C and D give the cached list [C, D].
        if (selectedChoicesCache == null) {
            selectedChoicesCache = new ArrayList<>();

            if (!selectedChoicePaths.isEmpty()) {
                for (Choice selectedChoicePath : selectedChoicePaths) {
                    Choice selectedChoice = selectedChoicePath.getFarthestDescendent();
                    selectedChoicesCache.add(selectedChoice);
                }
            }
        }
        return selectedChoicesCache;
    }

    public boolean isChoiceSelected(Choice choice) {
        return getIndexOfChoiceInSelection(choice) != Integer.MIN_VALUE;
    }

    /**
     * Matches with Choice.equals, which compares title, xmlId and subtitle up the whole parent
     * chain. Integer.MIN_VALUE is the not-found value.
     */
    int getIndexOfChoiceInSelection(Choice choice) {
        int i = 0;
        for (Choice c : getSelectedChoices()) {
            if (c.equals(choice)) {
                return i;
            }

            ++i;
        }
        return Integer.MIN_VALUE;
    }

    private String getIndexPathStringForChoice(Choice choice) {
        // Ancestors are collected root first, then matched level by level against the tree. For
        // example, a root at position 1 whose child sits at position 2 gives "/1/2". If any level
        // is missing, the result is null.
        List<Choice> ancestorList = new ArrayList<>();
        while (choice != null) {
            ancestorList.add(0, choice);
            choice = choice.getParent();
        }

        int listLength = ancestorList.size();

        List<Choice> traversalChoiceList = getChoiceList();
        StringBuilder idxStringBuilder = new StringBuilder();
        for (int i = 0; i < listLength; ++i) {
            Choice ancestor = ancestorList.get(i);
            int ancestorIdx = -1;
            int idx = 0;
            for (Choice c : traversalChoiceList) {
                if (Objects.equals(c, ancestor)) {
                    ancestorIdx = idx;
                    traversalChoiceList = c.getSubchoices();
                    break;
                }
                ++idx;
            }
            if (ancestorIdx == -1) {
                return null;
            }
            idxStringBuilder.append("/").append(ancestorIdx);
        }
        return idxStringBuilder.toString();
    }

    private Choice choiceForIndexPathString(String indexPathString) {
        // Inverse of getIndexPathStringForChoice. A bad number or an index out of range is logged
        // and yields null. A string of only "/" gives no tokens and also yields null, while a
        // string without a leading "/" throws.
        if (getChoiceList().isEmpty()) {
            return null;
        } else if (indexPathString.startsWith("/")) {
            StringTokenizer tokenizer = new StringTokenizer(indexPathString, "/", false);

            Choice choice = null;
            List<Choice> traversalChoiceList = getChoiceList();
            while (tokenizer.hasMoreElements()) {
                String indexString = tokenizer.nextToken();
                try {
                    int idx = Integer.parseInt(indexString);
                    choice = traversalChoiceList.get(idx);
                    traversalChoiceList = choice.getSubchoices();
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    Timber.e(e, "cannot resolve choice from edit script %s", indexPathString);
                    return null;
                }
            }
            if (choice == null) {
                Timber.e("cannot resolve choice from edit script: %s", indexPathString);
            }
            return choice;
        } else {
            throw new IllegalStateException("bad substring in indexPathString " + indexPathString);
        }
    }

    private interface ChoiceVisitor {
        void visit(Choice choice);
    }

    // Goes through all choices from the passed choiceList and all sublists, issues a visit()
    // call on each of the choices to the passed ChoiceVisitor
    private void traverseChoices(List<Choice> choiceList, ChoiceVisitor visitor) {
        // Depth-first, and each choice is visited before its subchoices.
        for (final Choice choice : choiceList) {
            visitor.visit(choice);
            traverseChoices(choice.getSubchoices(), visitor);
        }
    }


    @Override
    public boolean isFilledOut() {
        // A ChoiceField is considered filled out when one of its selected Choice entries differs from
        // its default state, or is selected without being selected by default.

        boolean atLeastOneSelectionChanged = false;

        // Returns true at the first selected leaf whose own selected flag differs from its default
        // flag. It also returns true when the leaf's chain root matches a selected chain root by
        // equals and the leaf is not selected by default. With no selection the result is false.
        for (Choice currentChoice : getSelectedChoices()) {
            if (! currentChoice.isFilledOut()) {
                // This selected choice is not changed in respect of its filled status, we need to compare
                // its selection status with the default status

                boolean currentChoiceIsCurrentlySelected = selectedChoicePaths != null && selectedChoicePaths.contains(currentChoice.makeCopyOfChainUpToRootChoice());

                if (currentChoiceIsCurrentlySelected && !currentChoice.isSelectedByDefault()) {
                    // We found a change
                    atLeastOneSelectionChanged = true;
                    break;
                }
            } else {
                // The filled status of this selected choice has changed, so for sure this ChoiceField
                // is not in the initial state
                atLeastOneSelectionChanged = true;
                break;
            }
        }

        return atLeastOneSelectionChanged;
    }


    @Override
    @Commit
    public void prepareData() {
        // Runs after Simple XML has populated the attributes and the choice tree.
        super.prepareData();

        hasExternalChoices = (this.resourceId != null) && (this.resourceId.length() > 0);

        traverseChoices(getChoiceList(), choice -> {
            if (choice.isSelected()) {
                Choice newChoice = choice.makeCopyOfChainUpToRootChoice();
                boolean newChoiceMatchesAlreadyExistingChoice = false;
                for (Choice selectedChoice : selectedChoicePaths) {
                    // A new chain is added only if no existing chain has a root with the same
                    // uuid.
                    if (selectedChoice.getUuid().equals(newChoice.getUuid())) {
                        newChoiceMatchesAlreadyExistingChoice = true;
                    }
                }
                if (! newChoiceMatchesAlreadyExistingChoice) {
                    selectedChoicePaths.add(newChoice);
                }
                selectedChoicesCache = null;
            }

            // Checked with contains, so a repeated call does not duplicate the defaults.
            if (choice.isSelectedByDefault() && !defaultValue.contains(choice)) {
                defaultValue.add(choice);
            }
        });

        // A missing selectionIndex counts as 0. Collections.sort is stable, so ties keep their
        // traversal order.
        Collections.sort(selectedChoicePaths, (o1, o2) -> {
            Integer idx1 = o1.getSelectionIndex() == null ? 0 : o1.getSelectionIndex();
            Integer idx2 = o2.getSelectionIndex() == null ? 0 : o2.getSelectionIndex();
            return idx1.compareTo(idx2);
        });
    }


    /**
     * Runs before Simple XML writes this field.
     */
    @Persist
    public void finishSelectedChoiceList() {
        if (choiceList == null) {
            return;
        }

        if (hasExternalChoices) {
            // For external choices, only the selected chains, merged per identical choice, are
            // written back as the tree.
            choiceList = Choice.mergedIdenticalChoices(selectedChoicePaths);
        }

        // mark all choices that are selected in choiceList as actually selected
        // otherwise, the data just gets forwarded as is
        traverseChoices(choiceList, choice -> {
            // Unselected choices get null rather than false, so no selected value is stored for
            // them.
            choice.setSelected(isChoiceSelected(choice) ? true : null);
            int idx = getIndexOfChoiceInSelection(choice);
            // Indices are rewritten only after an edit, and they match each choice's position in
            // the selection.
            if (choice.isSelected() && idx != Integer.MIN_VALUE && selectionChanged) {
                choice.setSelectionIndex(getIndexOfChoiceInSelection(choice));
            } else if (idx == Integer.MIN_VALUE && selectionChanged){
                choice.setSelectionIndex(null);
            }
        });
    }


    @Override
    public Value getNrxValue() {
        return new nrx_ChoiceField(this);
    }


    @Override
    public void reset() {
        super.reset();
        deselectAllChoices();
        // The cache is filled with the default leaves while selectedChoicePaths stays empty, so
        // getSelectedChoices reports the defaults until the cache is next cleared.
        selectedChoicesCache = new ArrayList<>();
        for (Choice choice : defaultValue) {
            selectedChoicesCache.add(choice.getFarthestDescendent());
        }
    }

    public String serializedValueForEditScript() {
        // Joins the index paths of the selected leaves with ":", for example "/0/1:/2". Leaves
        // that cannot be located in the tree are logged and skipped.
        StringBuilder stringBuilder = new StringBuilder();
        boolean firstEntry = true;
        for (final Choice selectedChoice : getSelectedChoices()) {
            String ancestorIdxString = getIndexPathStringForChoice(selectedChoice);
            if (ancestorIdxString == null) {
                Timber.e("Bad selected choice: can't serialize");
                continue;
            }
            if (firstEntry) {
                firstEntry = false;
            } else {
                stringBuilder.append(":");
            }
            stringBuilder.append(ancestorIdxString);
        }
        return stringBuilder.toString();
    }

    @Override
    public void setValueFromEditScript(final Edit edit, final EditChangeFieldContent editChangeFieldContent) {
        // The selection is rebuilt from scratch. setChoiceSelected is called directly, so the
        // single-choice rule in selectChoice is not applied, and repeated paths are ignored.
        selectedChoicePaths.clear();
        selectedChoicesCache = null;
        StringTokenizer stringTokenizer = new StringTokenizer(editChangeFieldContent.getStringNewValue(), ":", false);
        while (stringTokenizer.hasMoreTokens()) {
            String indexPathString = stringTokenizer.nextToken();
            Choice choice = choiceForIndexPathString(indexPathString);
            if (choice != null) {
                setChoiceSelected(choice, true);
            }
        }
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPChoiceField";
    }

    @Override
    public boolean isSupportedByEditScript() {
        return true;
    }

    @Override
    public String getFieldIcon() {
        return "list";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_choicefield;
    }

    enum ChoiceFieldStyle {
        normal, inline
    }
}
