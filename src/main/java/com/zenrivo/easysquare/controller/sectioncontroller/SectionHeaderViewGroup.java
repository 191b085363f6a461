package com.zenrivo.easysquare.controller.sectioncontroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

/**
 * Section header view: title, subtitle, and add/remove icons for copyable sections and their
 * copies.
 */
public class SectionHeaderViewGroup extends EsqFieldViewGroup<SectionHeaderView, SectionHeaderPresenter> implements SectionHeaderView {
    private Section modelData;
    private EsqTextView subtitleTextView;
    private IconTextView iconRemove;
    private IconTextView iconAdd;
    private SectionHeaderPresenter presenter;

    public SectionHeaderViewGroup(Context context) {
        super(context);
    }

    public SectionHeaderViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionHeaderViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public SectionHeaderPresenter createPresenter() {
        // Cached; the icon click listeners and the delete dialog call this same presenter.
        if (null == presenter) {
            presenter = new SectionHeaderPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement baseElement) {
        modelData = (Section) baseElement;
    }

    @Override
    public void initView() {
        super.initView();
        this.subtitleTextView = findViewById(R.id.subtitle_text);
        // Unlimited lines so long titles and subtitles wrap fully. A layout without
        // R.id.subtitle_text throws NullPointerException here.
        subtitleTextView.setMaxLines(Integer.MAX_VALUE);
        ((EsqTextView) findViewById(R.id.title_text)).setMaxLines(Integer.MAX_VALUE);
        this.iconRemove = findViewById(R.id.copyable_icon_remove);
        this.iconAdd = findViewById(R.id.copyable_icon_add);
    }

    /**
     * Action for the add icon. If clicked it creates a copy of the clicked section and place it below the original section.
     *
     * @param isCopyable flag that indicates if is copyable
     */
    public void initAddIcon(boolean isCopyable) {
        // Clicks act only while isEnabled. Focus is cleared before the sheet is changed.
        if (isCopyable && iconAdd != null) {
            iconAdd.setVisibility(VISIBLE);
            iconAdd.setOnClickListener(view -> {
                if (isEnabled) {
                    removeFocusFromAllViews();
                    presenter.addCopyableSectionButtonPressed();
                }
            });
        } else {
            // Nulling the field makes updateEditableState skip this icon. Its visibility stays as
            // the layout defines it.
            iconAdd = null;
        }
    }

    /**
     * Shows the remove icon for a copied section; a click asks the presenter to remove the section.
     *
     * @param isCopy flag that indicates if the section is a copy
     */
    @Override
    public void initRemoveIcon(boolean isCopy) {
        if (isCopy && iconRemove != null) {
            iconRemove.setVisibility(VISIBLE);
            // Clicks act only while isEnabled. The presenter decides whether to confirm before
            // removing.
            iconRemove.setOnClickListener(view -> {
                if (isEnabled) {
                    removeFocusFromAllViews();
                    presenter.removeCopyableSectionButtonPressed();
                }
            });
        } else {
            // Nulling the field makes updateEditableState skip this icon. Its visibility stays as
            // the layout defines it.
            iconRemove = null;
        }
    }


    /**
     * update the subtitle textView with the new subtitle values.
     * Hide the subtitle textView if it doesn't have a subtitle.
     * The bottom padding goes to the subtitle if present, otherwise to the title.
     *
     * @param subTitle subtitle text
     */
    public void updateSubTitleTextView(String subTitle) {
        if (null != subtitleTextView) {
            subtitleTextView.setText(subTitle);
            // A null subtitle throws NullPointerException here.
            subtitleTextView.setVisibility(subTitle.isEmpty() ? GONE : VISIBLE);
            // getDimension returns pixels as a float. The cast truncates, e.g. 12.75 becomes 12.
            int smallPadding = (int) getContext().getResources().getDimension(R.dimen.form_text_indent_small);
            int bigPadding = (int) getContext().getResources().getDimension(R.dimen.margin_all_default);

            // The bottom padding goes to whichever view is last visible: the subtitle when
            // present, otherwise the title. The left padding is always smallPadding.
            subtitleTextView.setPadding(smallPadding, 0, 0, subTitle.isEmpty() ? 0 : bigPadding);
            if (titleTextView != null) {
                titleTextView.setPadding(smallPadding, 0, 0, !subTitle.isEmpty() ? 0 : bigPadding);
            }
        }
    }

    /**
     * Updates the state of editable/disable to textViews
     *
     * @param enabled enable state
     */
    @Override
    public void updateEditableState(boolean enabled) {
        super.updateEditableState(enabled);
        if (subtitleTextView != null) {
            subtitleTextView.setEditable(enabled);
        }
        if (titleTextView != null) {
            // Runs after super, so the title background ends clear whatever super applied.
            titleTextView.setBackgroundColor(getContext().getResources().getColor(R.color.colorClear));
        }
        if (iconRemove != null) {
            iconRemove.setEditable(enabled);
        }
        if (iconAdd != null) {
            iconAdd.setEditable(enabled);
        }
    }

    /**
     * Updates the required state and keeps the title background clear.
     *
     * @param required required state
     */
    @Override
    public void updateRequiredState(boolean required) {
        super.updateRequiredState(required);
        if (titleTextView != null) {
            // Runs after super, so the title background stays clear after the required-state
            // change.
            titleTextView.setBackgroundColor(getContext().getResources().getColor(R.color.colorClear));
        }
    }

    @Override
    public void onTouchExecuteMainTask() {
        // Do nothing
    }

    /**
     * Shows a dialog box. When clicking yes the section is removed. When clicking no the section is not removed.
     */
    @Override
    public void showDeleteConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.section_deletetitle));
        builder.setMessage(getResources().getString(R.string.section_deletetext));
        // Only the positive button removes the section. The negative button just dismisses the
        // dialog.
        builder.setPositiveButton(getResources().getString(R.string.choice_menutitledelete),
                (dialog, which) -> presenter.removeSection());

        builder.setNegativeButton(getResources().getString(R.string.signature_cancel),
                (dialog, which) -> {
                });
        AlertDialog alert = builder.create();
        alert.show();
        // Outside touches no longer dismiss the dialog; the back button still cancels it without
        // removing anything.
        alert.setCanceledOnTouchOutside(false);
    }
}
