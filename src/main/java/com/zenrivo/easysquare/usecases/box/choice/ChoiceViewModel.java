/*
 * Holds the state of one choice screen: the field, the choice whose subchoices are listed (null
 * meaning the top level) and the list on display, which search rebuilds in place. Every selection
 * change goes through choiceField and is reported to the edit session as one EditChange, carrying
 * the field's serialized value before and after. Search descends through nested choices and lists
 * only matching leaves.
 */
package com.zenrivo.easysquare.usecases.box.choice;

import androidx.lifecycle.ViewModel;

import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.forms.Choice;
import com.zenrivo.easysquare.data.forms.ChoiceField;
import com.zenrivo.easysquare.editsession.FormEditSession;

import java.util.ArrayList;
import java.util.List;

public class ChoiceViewModel extends ViewModel {

    private ChoiceField choiceField;
    private Choice currentChoice;
    private FormEditSession editSession;
    private List<Choice> currentList = new ArrayList<>();
    /**
     * Assigned from outside; the fragment reads it to attach it and to push search results into
     * it.
     */
    public ChoiceListAdapter choiceAdapter;

    public ChoiceViewModel(ChoiceField choiceField, Choice currentChoice, FormEditSession editSession) {
        this.choiceField = choiceField;
        this.currentChoice = currentChoice;
        this.editSession = editSession;
        // With no current choice, the field's top-level list is shown, otherwise the current
        // choice's subchoices.
        currentList.addAll(currentChoice == null ? choiceField.getChoiceList() : currentChoice.getSubchoices());
    }

    boolean isChoiceSelected(String uuid) {
        if (choiceField != null) {
            // Resolves the uuid to a Choice through the edit session, then asks the field whether
            // that choice is selected.
            Choice choice = editSession.getChoiceWithUUID(uuid);
            return choiceField.isChoiceSelected(choice);
        }
        return false;
    }

    public boolean isMultipleChoiceField() {
        if (choiceField != null) {
            return choiceField.isMultipleChoice();
        }
        return false;
    }

    public void selectChoiceInModel(Choice choice) {

        if (choiceField != null) {
            // The old value is captured before the toggle so that the EditChange records both the
            // before and the after state.
            String oldVal = choiceField.serializedValueForEditScript();
            choiceField.toggleChoice(choice);
            editSession.fieldValueEdited(choiceField,
                    EditChange.withChangeValue(oldVal, choiceField.serializedValueForEditScript()));
        }
    }

    public void deselectAllChoices() {
        if (choiceField != null) {
            String oldVal = choiceField.serializedValueForEditScript();
            choiceField.deselectAllChoices();
            editSession.fieldValueEdited(choiceField,
                    EditChange.withChangeValue(oldVal, choiceField.serializedValueForEditScript()));
        }
    }


    /**
     * Worked example: leaves A (selected) and B (not) plus a branch C; select true toggles only B
     * and select false toggles only A. The whole batch is reported as one EditChange, and none is
     * reported if nothing changed.
     */
    public void changeCurrentChoiceSelection(boolean select) {
        List<Choice> currentChoiceList = getCurrentChoiceList();
        List<Choice> selectedChoices = getChoiceField().getSelectedChoices();
        boolean changedSomething = false;

        String oldVal = null;
        for (Choice choice : currentChoiceList) {
            if (!choice.hasSubchoices()) {
                boolean selected = selectedChoices.contains(choice);
                if ((selected && !select) || (!selected && select)) {
                    // oldVal is captured only once, just before the first toggle, so it reflects
                    // the state before the batch.
                    if (!changedSomething) {
                        oldVal = choiceField.serializedValueForEditScript();
                        changedSomething = true;
                    }
                    choiceField.toggleChoice(choice);
                }
            }
        }
        if (changedSomething && oldVal != null) {
            editSession.fieldValueEdited(choiceField,
                    EditChange.withChangeValue(oldVal, choiceField.serializedValueForEditScript()));
        }
    }

    public boolean showSearchIcon() {
        if (choiceField != null) {
            // Search is offered for more than 10 top-level entries or for any non-leaf entry; for
            // example, 11 leaves give true and 3 leaves give false.
            if (choiceField.getChoiceList().size() > 10) {
                return true;
            }
            for (Choice choice : choiceField.getChoiceList()) {
                if (!choice.isLeafNode()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns the live list, which searchChoices clears and refills in place.
     */
    public List<Choice> getCurrentChoiceList() {
        return currentList;
    }

    public ChoiceField getChoiceField() {
        return choiceField;
    }

    Choice getCurrentChoice() {
        return currentChoice;
    }

    public void searchChoices(String searchString) {
        // The list is cleared first, so a search with no matches leaves it empty.
        currentList.clear();
        // A null or empty query restores the unfiltered list.
        if (searchString != null && !searchString.isEmpty()) {

            searchString = searchString.trim();
            // Splits on single spaces, and a leaf must contain every word: "red car" becomes
            // ["red", "car"], and both have to match.
            String[] searchWords = searchString.split(" ");
            searchForWordsInChoiceList(searchWords,
                    currentChoice != null ? currentChoice.getSubchoices() : choiceField.getChoiceList());
        } else {
            currentList.addAll(currentChoice == null ? choiceField.getChoiceList() : currentChoice.getSubchoices());
        }
    }


    private void searchForWordsInChoiceList(String[] searchWords, List<Choice> choiceList) {
        for (Choice choice : choiceList) {
            if (choice.isLeafNode()) {
                searchForWordsInLeafNode(searchWords, choice);
            } else {
                searchForWordsInChoiceList(searchWords, choice.getSubchoices());
            }
        }
    }



    private void searchForWordsInLeafNode(String[] searchWords, Choice leafNode) {
        if (doesLeafNodeMatchSearchWords(searchWords, leafNode)) {
            // Matches are appended in depth-first tree order.
            currentList.add(leafNode);
        }
    }


    /**
     * Returns true only if the leaf contains every word; the first word it lacks ends the check
     * with false.
     */
    private boolean doesLeafNodeMatchSearchWords(String[] searchWords, Choice leafNode) {
        for (String word : searchWords) {
            if (!leafNode.containsSearchWord(word, true)) {
                return false;
            }
        }
        return true;
    }

}
