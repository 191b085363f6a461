/*
 * Connects a NoteField model to its view. attachView sets up the view, pushes the alignment and
 * style once, runs the base attach and then a full refresh. updateView splits the note text into
 * display lines and sends the colors, text size and icon placement to the view. onTooltipHidden
 * asks the form edit session to redraw this field.
 */
package com.zenrivo.easysquare.controller.notefieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.data.forms.NoteField;
import com.zenrivo.easysquare.editsession.FormEditSession;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * NoteFieldPresenter is passive.
 * It responds to view events
 */

public class NoteFieldPresenter extends BaseFieldPresenter<NoteFieldView> {
    private NoteField fieldModel;
    private NoteFieldView view;

    NoteFieldPresenter(NoteField model, String sessionId) {
        super(model, sessionId);
        this.fieldModel = model;
    }

    @Override
    public void attachView(NoteFieldView view) {
        // The view is stored before anything else because updateView, called at the end, reads
        // this field.
        this.view = view;
        view.initView();
        this.view.initNoteAlignment(fieldModel.getAlignment());
        this.view.initNoteStyle(fieldModel.getStyle());
        super.attachView(view);
        updateView();
    }


    /**
     * Reflects the content of the fieldModel into view components
     */
    @Override
    protected void updateView() {
        String text =  fieldModel.getText();
        ArrayList<String> noteText = new ArrayList<>();
        // Text such as "#Title#\nbody" is kept as one entry, and "a\nb" becomes ["a", "b"]. split
        // drops trailing empty strings, so "a\n" gives ["a"] and a text of only "\n" gives an
        // empty list. "" or text without a newline is sent as a single entry.
        if(text.startsWith("#") && text.contains("#\n"))
            noteText.add(text);
        else if(text.contains("\n"))
            noteText = new ArrayList<>(Arrays.asList(text.split("\n")));
        else
            noteText.add(text);
        view.updateNoteTextView(noteText,fieldModel.getTextColor(), fieldModel.getTitleColor(),fieldModel.getTextSize());
        view.updateIconView(fieldModel.getIcon(), fieldModel.getIconColor(), fieldModel.getStyle(),fieldModel.getIconSize(),
                fieldModel.getIconRowForGridLayout(), fieldModel.getIconColumnForGridLayout());

        super.updateView();
    }

    /**
     * Triggered from view when tooltip is hidden.
     * <p>
     * Requests FormEditSession to redraw this field.
     */
    public void onTooltipHidden() {
        ((FormEditSession) editSession).onRequestRedrawOf(fieldModel);
    }

}
