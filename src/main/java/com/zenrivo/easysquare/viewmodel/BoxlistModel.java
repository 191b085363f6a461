/*
 * Turns a box list into row models for display. fromBoxlistSection makes a header row, and fromBox
 * makes a box row that carries icon, filter, link and form data copied from a Box. Each model is
 * fixed once built, except for the current location, which callers set later, and the forms list,
 * which getForms creates lazily when it is absent. The section index and the position in the
 * parent locate a row within its section.
 */
package com.zenrivo.easysquare.viewmodel;

import android.location.Location;

import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.BoxlistSection;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BoxlistModel {

    /**
     * Position given to section header rows, which have no parent section to sit in.
     */
    private static final int INVALID_INDEX = -1;

    private final String boxId;
    private final String title;
    private final int sectionIndex;
    /**
     * False for section headers and for boxes of hidden type, so those rows cannot be chosen.
     */
    private final boolean selectable;

    private final int positionInParent;
    private boolean isHidden = false;
    private boolean isFullScreen;

    private String iconName;
    private String iconFontName;
    private String iconColor;
    private String iconBgColor;

    private ArrayList<FormHead> forms;
    private String link;
    private boolean filtered;

    private String emptyBoxString;
    private String serviceId;
    /**
     * Set once in fromBox from the size of the form list at that moment; it is not recomputed
     * later.
     */
    private int numFormsInBox;
    /**
     * Id of the first form whose id is not null; it stays null when the box has no forms or when
     * every form id is null.
     */
    private String firstFormInBoxUUID;

    private String filterFormId;
    private boolean filterOnStart;
    private boolean quickFilter;

    private Location currentLocation;

    private BoxlistModel(final String boxId, final String title, final int sectionIndex, final int positionInParent, final boolean selectable) {
        this.boxId = boxId;
        this.title = title;
        this.sectionIndex = sectionIndex;
        this.positionInParent = positionInParent;
        this.selectable = selectable;
    }

    /**
     * Header row with no box id, position INVALID_INDEX and selectable false, so every icon, link
     * and filter field keeps its default of null or false.
     */
    public static BoxlistModel fromBoxlistSection(BoxlistSection section, int sectionIndex) {
        return new BoxlistModel(null, section.getTitle(), sectionIndex, BoxlistModel.INVALID_INDEX, false);
    }

    /**
     * box.getForms() must not be null here, since its size is read. A hidden box gets selectable
     * false and isHidden true, so for box rows the two are always opposite.
     */
    public static BoxlistModel fromBox(String serviceID, Box box, int sectionIndex, int positionInParent) {
        BoxlistModel boxlistModel = new BoxlistModel(box.getBoxid(), box.getTitle(), sectionIndex, positionInParent, (box.getType() != Box.BoxType.hidden));
        boxlistModel.iconColor = box.getIconColorCode();
        boxlistModel.iconBgColor = box.getIconBackgroundColorCode();
        boxlistModel.iconFontName = IconTextView.getFontName(box.getIconName());
        boxlistModel.forms = box.getForms();
        boxlistModel.filtered = box.isFiltered();
        boxlistModel.iconName = IconTextView.getIconName(box.getIconName());
        boxlistModel.isFullScreen = box.isFullscreen();
        boxlistModel.isHidden = (box.getType() == Box.BoxType.hidden);
        boxlistModel.link = box.getLink();
        boxlistModel.emptyBoxString = box.getEmptyBoxText();
        boxlistModel.serviceId = serviceID;
        boxlistModel.numFormsInBox = box.getForms().size();
        boxlistModel.filterFormId = box.getFilterFormId();
        boxlistModel.filterOnStart = box.shouldFilterAtStart();
        // Must come after numFormsInBox is assigned, because it reads that count to skip the scan
        // for an empty box.
        findFirstValidFormInBox(box, boxlistModel);
        boxlistModel.quickFilter = box.hasQuickFilter();

        return boxlistModel;
    }


    /**
     * Scans the forms in order and keeps the first non-null id; for ids [null, "a", "b"] it stores
     * "a".
     */
    private static void findFirstValidFormInBox(Box box, BoxlistModel boxlistModel) {
        if (boxlistModel.numFormsInBox == 0) {
            return;
        }
        Iterator<FormHead> it = box.getForms().iterator();
        while (it.hasNext()) {
            String uuid = it.next().getId();
            if (uuid != null) {
                boxlistModel.firstFormInBoxUUID = uuid;
                break;
            }
        }

    }

    public String getTitle() {
        return title;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public int getIndexInParent() {
        return positionInParent;
    }

    /**
     * Section rows, and boxes whose getLink returned null, report no link.
     */
    public boolean hasLink() {
        return link != null;
    }

    public String getLink() {
        return link;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public String getIconName() {
        return iconName;
    }

    public String getIconFontName() {
        return iconFontName;
    }

    public String getIconColor() {
        return iconColor;
    }

    public String getIconBgColor() {
        return iconBgColor;
    }

    public String getFirstFormInBoxUUID() {
        return firstFormInBoxUUID;
    }

    public String getEmptyBoxMessage() {
        return emptyBoxString;
    }

    public String getFilterFormId() {
        return filterFormId;
    }

    public boolean shouldFilterAtStart() {
        return filterOnStart;
    }

    public boolean getIsFiltered() {
        return filtered;
    }

    public String getBoxId() {
        return boxId;
    }

    /**
     * Section rows never set forms, so the first call stores and returns an empty list, and later
     * calls return that same list.
     */
    public List<FormHead> getForms() {
        if (forms == null) {
            forms = new ArrayList<>();
        }
        return forms;
    }

    public boolean hasQuickFilter() {
        return quickFilter;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }
}
