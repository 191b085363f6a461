/*
 * View contract for a note field: the init methods set style and alignment, and the update methods
 * pass text lines, colours, sizes and an icon with its grid row and column.
 */
package com.zenrivo.easysquare.controller.notefieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;
import com.zenrivo.easysquare.data.forms.NoteField;

import java.util.ArrayList;

interface NoteFieldView extends BaseFieldView {

    void initNoteStyle(NoteField.NoteStyle style);

    void initNoteAlignment(int alignment);

    void updateNoteTextView(ArrayList<String> text, String textColor, String titleColor, NoteField.NoteSize textSize);

    void updateIconView(String iconName, String iconColor, NoteField.NoteStyle style, NoteField.NoteSize iconSize, int iconRowInGrid, int iconColumnInGrid);
}
