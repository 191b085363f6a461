/*
 * Android view for a note field. It fills a vertical list with one markdown TextView per note line
 * and places a sized, colored icon inside a grid. setModelData must run before initView and before
 * the first createPresenter, because both read modelData and the presenter is built from it only
 * once. initView looks up the child views, and the init and update methods do nothing while those
 * views are null. For notes with a span, tooltip show and hide events move a counter on the
 * parent, and a hide that brings it to zero asks the presenter for a redraw.
 */
package com.zenrivo.easysquare.controller.notefieldcontroller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.circularreveal.CircularRevealGridLayout;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.NoteField;
import com.zenrivo.easysquare.editsession.EditSessionProvider;
import com.zenrivo.easysquare.editsession.UrlHandler;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.markdown.EsqMarkdownParser;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.util.ArrayList;

public class NoteFieldViewGroup extends EsqFieldViewGroup<NoteFieldView, NoteFieldPresenter>
        implements NoteFieldView {

    private NoteField modelData;
    private Context context;
    private LinearLayout noteList;
    private IconTextView iconView;
    private CircularRevealGridLayout gridForIconPosition;
    /**
     * Package-private; initNoteAlignment sets it and updateNoteTextView applies it to each line.
     * It stays 0 until initNoteAlignment runs with the list present.
     */
    int currentAlignment;
    private NoteFieldPresenter presenter;

    public NoteFieldViewGroup(Context context) {
        super(context);
    }

    public NoteFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public NoteFieldPresenter createPresenter() {
        // Cached, so repeated calls return one presenter built from whatever modelData holds at
        // the first call.
        if (presenter == null)
            presenter = new NoteFieldPresenter(modelData, getSessionId());
        return presenter;
    }

    @Override
    public void setModelData(BaseElement data) {
        this.modelData = (NoteField) data;
    }


    @Override
    public void initView() {
        super.initView();
        gridForIconPosition = findViewById(R.id.grid_icon_position);
        noteList = findViewById(R.id.note_list);
        iconView = findViewById(R.id.note_icon);
        context = getContext();
        // Only a note that has both a span and a parent resets the parent counter; onTooltipToggle
        // later increments and decrements that same counter.
        if(modelData.getSpan()!= null && modelData.getParent()!= null)
            modelData.getParent().resetCount();
    }

    @Override
    public void initNoteStyle(NoteField.NoteStyle style) {
        if (noteList != null) {
            // Only WARNING changes anything: it clears the icon's required flag. The guard tests
            // noteList, but the code acts on iconView.
            switch (style) {
                case WARNING:
                    iconView.setRequired(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initNoteAlignment(int alignment) {
        if(noteList!= null) {
            noteList.setGravity(alignment);
            currentAlignment =  alignment;
        }
    }

    @Override
    public void updateNoteTextView(ArrayList<String> text, String textColor, String titleColor, NoteField.NoteSize textSize) {
        if (noteList!= null) {
            // An empty list, for example from a text of only newlines, hides the list instead of
            // rebuilding it.
            if(text.isEmpty()) noteList.setVisibility(GONE);
            else {
                // Old line views are removed so repeated updates do not stack new lines under old
                // ones.
                noteList.removeAllViews();
                // One UrlHandler, tied to this session's action executor, serves the links in
                // every line.
                UrlHandler urlHandler = new UrlHandler(EditSessionProvider.getInstance().getEditSession(getSessionId()).actionExecutor(),context);
                int defaultColor = context.getResources().getColor(R.color.black);
                // A missing or unparseable color falls back to the black color resource for both
                // normal and title lines.
                int normalTextColor  = Utils.parseColor(context,textColor,defaultColor);
                int titletextColor = Utils.parseColor(context,titleColor,defaultColor);

                for(String t : text) {
                    TextView textView = new TextView(context);
                    textView.setTextAppearance(getStyleFromSize(textSize));
                    // A line starting with '#' gets the title color. The markdown parser still
                    // receives the normal color.
                    int color =  t.startsWith("#") ? titletextColor : normalTextColor;
                    textView.setTextColor(color);
                    // Every whitespace character, tabs included, becomes a plain space, so
                    // "\tItem" turns into " Item". Any leading spaces are then handed to
                    // Utils.replaceSpacesAtBeginning.
                    String newText = t.replaceAll("\\s"," ");
                    if(newText.startsWith(" ")) {
                        newText = Utils.replaceSpacesAtBeginning(newText);
                    }
                    EsqMarkdownParser.setMarkdown(textView, newText, normalTextColor,urlHandler);
                    // Each line repeats the list's alignment so that text also aligns inside its
                    // own line.
                    textView.setGravity(currentAlignment);
                    noteList.addView(textView);
                }
                noteList.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void updateIconView(String iconName, String iconColor, NoteField.NoteStyle style, NoteField.NoteSize iconSize, int iconRowInGrid, int iconColumnInGrid) {
        if(iconView!= null && gridForIconPosition != null) {
            // An empty icon name only hides the icon; font, size, color and grid position are
            // still applied.
            iconView.setVisibility(iconName.isEmpty() ? GONE : VISIBLE);
            String font = IconTextView.getFontName(iconName);
            iconView.setTypeface(font);
            iconView.setIcon(iconName);
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getValueFromIconSize(style,iconSize));
            iconView.setTextColor(Utils.parseColor(context, iconColor, Color.BLACK));
            // Only column 1 uses the given row index; every other column goes to grid row 1. The
            // row value chooses the vertical alignment. Row 0 in column 1 gives spec(0, TOP), row
            // 0 in column 0 gives spec(1, TOP), row 2 in column 1 gives spec(2, BOTTOM), and row 1
            // in column 2 gives spec(1, CENTER).
            GridLayout.Spec row = iconRowInGrid == 0 ?
                    GridLayout.spec(iconColumnInGrid == 1 ? iconRowInGrid : 1,GridLayout.TOP) :
                    iconRowInGrid == 2 ?
                            GridLayout.spec(iconColumnInGrid == 1 ? iconRowInGrid : 1,GridLayout.BOTTOM):
                            GridLayout.spec(iconColumnInGrid == 1 ? iconRowInGrid : 1,GridLayout.CENTER);
            GridLayout.Spec col =  GridLayout.spec(iconColumnInGrid,GridLayout.CENTER);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(row,col);
            // This moves the existing icon child to its new cell rather than adding it again, so
            // the icon must already be a child of the grid.
            gridForIconPosition.updateViewLayout(iconView,params);
        }
    }

    /**
     * Returns pixel dimensions to match the COMPLEX_UNIT_PX unit used by the caller; an unknown
     * size falls back to the regular dimension.
     */
    private float getValueFromIconSize(NoteField.NoteStyle style, NoteField.NoteSize iconSize) {
        switch (iconSize) {
            case micro:
                return getResources().getDimension(R.dimen.notefield_icon_size_micro);
            case mini:
                return getResources().getDimension(R.dimen.notefield_icon_size_mini);
            case small:
                return getResources().getDimension(R.dimen.notefield_icon_size_small);

            case regular:
                return getResources().getDimension(R.dimen.notefield_icon_size_regular);

            case large:
                return getResources().getDimension(R.dimen.notefield_icon_size_large);

            case huge:
                return getResources().getDimension(R.dimen.notefield_icon_size_huge);

            case gigantic:
                return getResources().getDimension(R.dimen.notefield_icon_size_gigantic);

            case epic:
                return getResources().getDimension(R.dimen.notefield_icon_size_epic);
            default:
                return getResources().getDimension(R.dimen.notefield_icon_size_regular);
        }
    }

    @Override
    public void onTouchExecuteMainTask() {
        //pass an empty function. We dont need to perfom any action when this view is clicked
    }

    /**
     * Returns the text appearance style for the given note size
     * @param textSize size of the note text
     * @return style resource id, or 0 for an unknown size
     */
    private int getStyleFromSize(NoteField.NoteSize textSize) {
        switch (textSize) {
            case micro:
                return R.style.NoteField_Micro;
            case mini:
                return R.style.NoteField_Mini;
            case small:
                return R.style.NoteField_Small;

            case regular:
               return R.style.NoteField_regular;

            case large:
                return R.style.NoteField_Large;

            case huge:
                return R.style.NoteField_Huge;

            case gigantic:
                return R.style.NoteField_Gigantic;

            case epic:
                return R.style.NoteField_Epic;
            default:
                return 0;
        }
    }

    @Override
    protected void onTooltipToggle(boolean showTooltip) {
        // Notes without a span ignore tooltip toggles entirely, including the base handling.
        if(modelData.getSpan() != null) {
            super.onTooltipToggle(showTooltip);
            if (modelData.getParent() == null) return;
            modelData.getParent().getIndexInParent();
            if(modelData.getSpan() != null && showTooltip) modelData.getParent().inCrementCount();
            // A hide decrements without first checking that the count is positive.
            if (!showTooltip )modelData.getParent().decrementCount();
            // The redraw waits until the last tooltip counted on the parent is hidden. For
            // example, two shows followed by one hide leave the count at 1, so no redraw happens
            // yet.
            if (!showTooltip && modelData.getParent().getCount() == 0) {
                presenter.onTooltipHidden();
            }
        }
    }
}
