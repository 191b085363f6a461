/*
 * Builds the view groups that display form elements. Ordinary fields are inflated from the layout
 * their data names, progress fields are built in code, and section headers, section footers and
 * chat headers come from fixed layouts. Each created view receives its model through setModelData
 * and the edit session id through setSessionId. Field views also take a view id from a counter
 * that starts at 20000 and rises by one per field. If building a field view yields null, a view
 * group inflated from the debug layout is used in its place.
 */
package com.zenrivo.easysquare.controller.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.controller.debugcontroller.DebugFormViewGroup;
import com.zenrivo.easysquare.controller.progressfieldcontroller.ProgressFieldViewGroup;
import com.zenrivo.easysquare.controller.sectioncontroller.ChatHeaderViewGroup;
import com.zenrivo.easysquare.controller.sectioncontroller.SectionFooterViewGroup;
import com.zenrivo.easysquare.controller.sectioncontroller.SectionHeaderViewGroup;
import com.zenrivo.easysquare.data.forms.Alignment;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.data.forms.ProgressField;
import com.zenrivo.easysquare.data.forms.Section;

public class FormElementControllerFactory {

    /**
     * The form element creators take the form field data and create a new viewgroup from it.
     */

    private static final int FORM_ELEMENT_ID_OFFSET = 20000;

    /**
     * Next view id to hand out, e.g. the first field gets 20000 and the second 20001; the counter
     * lives in each factory instance, so two factories hand out the same ids.
     */
    private int idCounter = FORM_ELEMENT_ID_OFFSET;
    private final LayoutInflater layoutInflater;

    public FormElementControllerFactory(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The view type follows the data type: a ProgressField goes to createProgressField, and any
     * other Field is inflated from fieldData.getLayoutID().
     */
    public ViewGroup createFormElement(Field fieldData, ViewGroup parent, String sessionId) {
        EsqFieldViewGroup formView;
        if (fieldData instanceof ProgressField) {
            formView = createProgressField((ProgressField) fieldData, parent);
        } else {
            formView = createField(fieldData, parent);
        }

        // Fallback so that the id and session id below always have a view to go to.
        if (formView == null) {
            formView = createDebugField(fieldData, parent);
        }

        // Post-increment: this view takes the current value and the counter moves on.
        formView.setId(idCounter++);
        formView.setSessionId(sessionId);
        return formView;
    }

    public SectionFooterViewGroup createSectionFooter(Section sectionData, ViewGroup parent, String sessionId) {
        // attachToRoot is false, so the parent only supplies layout params; the caller adds the
        // view itself.
        SectionFooterViewGroup sectionView = (SectionFooterViewGroup) layoutInflater.inflate(R.layout.viewgroup_formelement_section_footer, parent, false);
        sectionView.setModelData(sectionData);
        sectionView.setSessionId(sessionId);
        return sectionView;
    }

    public SectionHeaderViewGroup createSectionHeader(Section sectionData, ViewGroup parent, String sessionId) {
        SectionHeaderViewGroup sectionView = (SectionHeaderViewGroup) layoutInflater.inflate(R.layout.viewgroup_formelement_section_header, parent, false);
        sectionView.setModelData(sectionData);
        sectionView.setSessionId(sessionId);

        return sectionView;
    }

    public ChatHeaderViewGroup createChatHeader(Section sectionData, ViewGroup parent, String sessionId) {
        ChatHeaderViewGroup sectionView = (ChatHeaderViewGroup) layoutInflater.inflate(R.layout.viewgroup_formelement_section_chat, parent, false);
        sectionView.setModelData(sectionData);
        sectionView.setSessionId(sessionId);

        // Only right alignment changes gravity; any other alignment keeps the layout's default.
        if (sectionData.getAlignment().equals(Alignment.right)) {
            // Right-align the chat header.
            sectionView.setGravity(Gravity.END);
        }

        return sectionView;
    }

    private DebugFormViewGroup createDebugField(FormElement fieldData, ViewGroup parent) {
        DebugFormViewGroup fieldView = (DebugFormViewGroup) layoutInflater.inflate(R.layout.viewgroup_formelement_debugfield, parent, false);
        fieldView.setModelData(fieldData);
        return fieldView;
    }

    private ProgressFieldViewGroup createProgressField(ProgressField fieldData, ViewGroup parent) {
        // Constructed with the parent's context instead of inflated, so no layout resource is
        // involved.
        ProgressFieldViewGroup fieldView = new ProgressFieldViewGroup(parent.getContext());
        fieldView.setModelData(fieldData);
        return fieldView;
    }

    /**
     * The cast to T is unchecked, so the assignment compiles for any EsqFieldViewGroup subtype;
     * the root of the field's layout must be an EsqFieldViewGroup for the inflate cast to succeed.
     */
    private <T extends EsqFieldViewGroup> T createField(Field fieldData, ViewGroup parent) {
        EsqFieldViewGroup fieldView = (EsqFieldViewGroup) layoutInflater.inflate(fieldData.getLayoutID(), parent, false);
        fieldView.setModelData(fieldData);
        return (T) fieldView;
    }
}
