/*
 * Renders a chat header for a section: it builds one cached presenter from the section given to
 * setModelData, and finds the subtitle view on init so the presenter can fill in subtitle and
 * alignment. It grants visibility only when both title and subtitle have text, and it records
 * editability in the shared enabled flag.
 */
package com.zenrivo.easysquare.controller.sectioncontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.Alignment;
import com.zenrivo.easysquare.data.forms.Section;

public class ChatHeaderViewGroup extends EsqFieldViewGroup<ChatHeaderView, ChatHeaderPresenter> implements ChatHeaderView {

    private ChatHeaderPresenter presenter;
    private Section modelData;
    private TextView subtitleTextView;

    public ChatHeaderViewGroup(Context context) {
        super(context);
    }

    public ChatHeaderViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatHeaderViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ChatHeaderPresenter createPresenter() {
        // The presenter is created once and reused; it captures modelData at that moment, so
        // setModelData must run first.
        if (presenter == null) {
            presenter = new ChatHeaderPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement baseElement) {
        modelData = (Section) baseElement;
    }

    /**
     * Init the subtitle text field
     */
    public void initView() {
        super.initView();
        this.subtitleTextView = findViewById(R.id.subtitle_text);
    }

    /**
     * this method will update the visibility config
     *
     * @param visible visible state
     */
    @Override
    public void updateVisibilityState(boolean visible) {
        // If either text view is still missing, no visibility change is passed on at all.
        if (subtitleTextView != null && titleTextView != null) {
            // A requested show becomes hidden unless both texts are non-empty, and a requested
            // hide stays hidden; for example, visible true, title "Kitchen" and subtitle "" give
            // false.
            boolean visibleDecision = visible ? !subtitleTextView.getText().toString().isEmpty() && !titleTextView.getText().toString().isEmpty() : visible;
            super.updateVisibilityState(visibleDecision);
        }

    }

    /**
     * updates subtitle with new value.
     * Hides the subtitle textView if the subtitle is empty.
     * For left alignment the title and subtitle get new grid layout params.
     *
     * @param subtitle  subtitle text
     * @param alignment alignment of the header
     */
    @Override
    public void updateSubTitleTextView(String subtitle, Alignment alignment) {
        if (null != subtitleTextView) {
            subtitleTextView.setText(subtitle);
            // subtitle must not be null, because isEmpty is called on it after setText.
            subtitleTextView.setVisibility(subtitle.isEmpty() ? GONE : VISIBLE);
            if (titleTextView != null && Alignment.left.equals(alignment)) {
                // For left alignment the title takes one row spanning two grid columns and the
                // subtitle one row and one column, with positions left to GridLayout's automatic
                // placement.
                GridLayout.LayoutParams paramsTitle = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1),
                        GridLayout.spec(GridLayout.UNDEFINED, 2));
                GridLayout.LayoutParams paramsSubtitle = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1),
                        GridLayout.spec(GridLayout.UNDEFINED, 1));
                titleTextView.setLayoutParams(paramsTitle);
                subtitleTextView.setLayoutParams(paramsSubtitle);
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
        if (titleTextView != null) {
            titleTextView.setEditable(enabled);
        }
        if (fieldIcon != null) {
            fieldIcon.setEditable(enabled);
        }
        // This override does not call the base version, so the inherited isEnabled flag is set
        // here directly.
        isEnabled = enabled;
    }

    @Override
    public void onTouchExecuteMainTask() {
        // Do Nothing
    }
}
