/*
 * Declares the calls the choice presenter makes on its view: refreshing the list with mode and
 * span, and confirming removal of one or all selections.
 */
package com.zenrivo.easysquare.controller.choicefieldcontroller.choicestandard;

import com.zenrivo.easysquare.controller.BaseFieldView;
import com.zenrivo.easysquare.data.forms.Choice;

import java.util.List;

interface ChoiceFieldView extends BaseFieldView {

    void updateChoiceList(final List<Choice> allChoices, final List<Choice> selectedChoices, boolean isMultipleChoice, boolean isInlineStyle, int span);

    void confirmChoiceDeletion(final Choice choice);

    void confirmAllDeletion();

}
