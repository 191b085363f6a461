/*
 * View group for a contact field, holding the contact text, a clear icon and the presenter that
 * drives them. It keeps the model passed to setModelData and builds its presenter lazily in
 * createPresenter from that model and the session id, so setModelData must come first. initView
 * wires a text watcher that refreshes the clear icon, and a click on the clear icon that clears
 * the field through the presenter. A touch on the field opens the contact picker after a delay on
 * the main thread.
 */
package com.zenrivo.easysquare.controller.contactfieldcontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.ContactField;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public class ContactFieldViewGroup extends
        EsqFieldViewGroup<ContactFieldView, ContactFieldPresenter>
        implements ContactFieldView {

    private ContactField modelData;
    private EsqTextView contactText;
    private IconTextView clearIcon;

    private ContactFieldPresenter presenter;

    public ContactFieldViewGroup(Context context) {
        super(context);
    }

    public ContactFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ContactFieldPresenter createPresenter() {
        if (presenter == null) {
            // Built once; later calls return the same presenter even if the model data has changed
            // since.
            presenter = new ContactFieldPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement modelData) {
        // The element must be a ContactField, or the cast throws ClassCastException.
        this.modelData = (ContactField) modelData;
    }

    @Override
    public void initView() {
        super.initView();
        clearIcon = findViewById(R.id.clear_icon);
        contactText = findViewById(R.id.edit_txt);
        // Without edit_txt neither the text watcher nor the clear-icon click is installed, even
        // when the clear icon exists.
        if (contactText != null) {
            contactText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    updateClearIconVisibility();
                }
            });
            if (clearIcon != null) {
                // Uses the presenter field, so createPresenter must have run before the first
                // click.
                clearIcon.setOnClickListener(clearIconView -> presenter.clearContent());
            }
        }
    }

    @Override
    public void updateContactView(String text) {
        if (contactText != null)
            contactText.setText(text);
    }

    @Override
    public void updateClearIconVisibility() {
        if (clearIcon != null && contactText != null) {
            // Visibility follows the model's isFilledOut rather than the shown text, so it matches
            // the model after clearContent empties it.
            clearIcon.setVisibility(modelData.isFilledOut() ? VISIBLE : GONE);
        }
    }

    @Override
    public void updatePlaceholderView(String placeholderText) {
        super.updatePlaceholderView(placeholderText);
        if (contactText != null)
            contactText.setHint(placeholderText);
    }

    @Override
    public void updateEditableState(boolean editable) {
        super.updateEditableState(editable);
        if (contactText != null) {
            contactText.setEditable(editable);
            // A non-editable field is also made non-focusable so it cannot take focus.
            contactText.setFocusable(editable);
        }
    }

    /**
     * The picker opens on the main thread after AppConstants.DELAY_TIME milliseconds.
     */
    @Override
    public void onTouchExecuteMainTask() {
        (new Handler(Looper.getMainLooper())).postDelayed(() -> presenter.showContactPicker(), AppConstants.DELAY_TIME);
    }
}
