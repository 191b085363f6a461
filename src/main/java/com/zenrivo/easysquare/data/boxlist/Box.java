/*
 * Models one box of forms read from XML through the Simple XML annotations, with its display
 * flags, actions, sort captions and form heads. getForms rebuilds the stored form list in place on
 * every call: an optional banner row first, then a headline row for each category with its forms,
 * then the uncategorized forms. Each form with an empty type also gets one derived from the box
 * type. getAvailableSortCriteria fills a set once, from the captions and the forms' own criteria,
 * and reorders it on each call. The lookup, map and quick filter methods all go through getForms,
 * so calling them also reorders the list.
 */
package com.zenrivo.easysquare.data.boxlist;

import android.text.TextUtils;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.actions.CloseFormActionType;
import com.zenrivo.easysquare.data.actions.ServerActionType;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItem;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemCity;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemDate;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemDistance;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemPostcode;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemStreet;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemSubtitle;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemTitle;
import com.zenrivo.easysquare.util.EsqLocationManager;
import com.zenrivo.easysquare.util.Utils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Box implements Serializable {

    /**
     * getQuicktoggle returns VISIBLE_SHOW_ALL when the quicktoggle attribute is absent.
     */
    public static final String VISIBLE_SHOW_ALL = "visibleshowall";
    public static final String VISIBLE_SHOW_MARKED = "visibleshowmarked";
    public static final String INVISIBLE_SHOW_ALL = "invisibleshowall";
    public static final String INVISIBLE_SHOW_MARKED = "invisibleshowmarked";

    private static final long serialVersionUID = 2980081L;

    @Attribute(name = "title", required = false)
    private String title;

    @Attribute(name = "formWidth", required = false)
    private String formWidth;

    @Attribute(name = "viewType", required = false)
    private String viewType;

    @Attribute(name = "backgroundColor", required = false)
    private String backgroundColor;

    @Attribute(name = "filtered", required = false)
    private boolean filtered;

    @Attribute(name = "hasQuickFilter", required = false)
    private boolean quickFilter;

    @Attribute(name = "quicktoggle", required = false) // "visibleshowall", "visibleshowmarked", "invisibleshowall" or "invisibleshowmarked", defaults to "visible, show all"
    private String quicktoggle;

    @Attribute(name = "subtitle", required = false)
    private String subtitle;

    @Attribute(name = "fullscreen", required = false)
    private boolean fullscreen;

    @Attribute(name = "boxid", required = false)
    private String boxid;

    @Attribute(name = "forceShowList", required = false)
    private Boolean forceShowList;

    @Attribute(name = "link", required = false)
    private String link;

    @Attribute(name = "filterFormId", required = false)
    private String filterFormId;

    @Attribute(name = "filterOnStart", required = false)
    private boolean filterOnStart;

    @Attribute(name = "icon", required = false)
    private String iconName;

    @Attribute(name = "icon_color", required = false)
    private String iconColor;

    @Attribute(name = "icon_bg_color", required = false)
    private String iconBackgroundColor;

    @ElementList(name = "actions", required = false)
    private ArrayList<Action> actions;

    @ElementList(entry = "head", inline = true, required = false, type = FormHead.class)
    private ArrayList<FormHead> forms;

    @Attribute(name = "emptyText", required = false)
    private String emptyBoxText;

    @Attribute(name = "map", required = false)
    private String mapSetting;

    /**
     * Cache for showMapFeature(); being transient, it is null again after Java deserialization and
     * is then recomputed.
     */
    private transient Boolean showMapFeature;

    @Element(name = "sortCriteriaCaptions", required = false, type = SortCriteriaCaptions.class)
    private SortCriteriaCaptions sortCriteriaCaptions;

    @Attribute(name = "sortGroup", required = false)
    private String sortGroup;

    @Attribute(name = "type", required = false)
    private BoxType type;

    @Attribute(required = false)
    private String style;

    /**
     * Filled lazily by getAvailableSortCriteria and replaced there by a newly ordered set; its
     * insertion order is the order callers see.
     */
    private LinkedHashSet<SortCriterion> availableCriteria = new LinkedHashSet<>();

    public String getTitle() {
        return title;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isStyle1() {
        return Utils.areBothStringsNotEmptyAndEqual("style1", style);
    }

    public boolean isGenericStyle() {
        return Utils.areBothStringsNotEmptyAndEqual("generic", style);
    }

    public boolean isShortStyle() {
        return Utils.areBothStringsNotEmptyAndEqual("short", style);
    }

    public String getViewType() {
        return viewType;
    }

    /**
     * An absent type attribute counts as inbox, but equals and hashCode still use the raw field.
     */
    public BoxType getType() {
        return type == null ? BoxType.inbox : type;
    }

    /**
     * Maps the box type to a form type: sent and trash give "readonly", template gives "template",
     * all others give "standard"; with no type attribute the box counts as inbox, so forms become
     * "standard".
     */
    private void setType(FormHead formHead) {
        switch (getType()) {
            case sent:
            case trash:
                formHead.setType("readonly");
                break;
            case template:
                formHead.setType("template");
                break;
            default:
                formHead.setType("standard");
                break;
        }
    }

    public ArrayList<Action> getActions() {
        if (actions == null) {
            actions = new ArrayList<>();
        }
        return actions;
    }

    /**
     * Returns the first action whose type is a CloseFormActionType, or null if there is none.
     */
    public Action getCloseFormAction() {
        for (final Action action : getActions()) {
            if (action.getType() instanceof CloseFormActionType) {
                return action;
            }
        }
        return null;
    }

    /**
     * Repeated calls must keep the result stable, so rows added by earlier calls are filtered out
     * as they are met: old category headlines are skipped both when collecting categories and when
     * placing forms.
     */
    public ArrayList<FormHead> getForms() {
        if (forms == null) {
            forms = new ArrayList<>();
        }

        List<Category> categories = new ArrayList<Category>();
        List<String> categoryIds = new ArrayList<String>();
        boolean hasUncategorized = false;
        for (FormHead f : forms) {
            // Categories come only from real forms whose category id is not the empty string; a
            // category seen twice is kept once, by its first occurrence.
            if (!f.isCategoryHeadline() && f.getCategory() != null && !"".equals(f.getCategory().getId())) {
                if (!categoryIds.contains(f.getCategory().getId())) {
                    categories.add(f.getCategory());
                    categoryIds.add(f.getCategory().getId());
                }
            }
            // A form counts as uncategorized when it has no category or its category id is empty;
            // the rows are not yet reordered at this point.
            if (f.getCategory() == null || (f.getCategory().getId() != null && f.getCategory().getId().isEmpty())) {
                hasUncategorized = true;
            }
        }
        // Orders the categories by id, ignoring case, so ids "b" and "A" give "A" then "b".
        if (!categories.isEmpty()) {
            categories.sort(new Comparator<Category>() {
                @Override
                public int compare(Category c1, Category c2) {
                    return c1.getId().compareToIgnoreCase(c2.getId());
                }
            });
        }
        List<FormHead> formsNew = new ArrayList<FormHead>();

        // Only in the "headlines" view is a banner built from the box's own title, subtitle, icon
        // and colour. Forms that report isBannerFormHead are removed first, so a banner from an
        // earlier call is replaced rather than doubled.
        if (viewType != null && viewType.equals("headlines")) {
            FormHead banner = new FormHead();
            banner.setTitle(title);
            banner.setSubTitle(subtitle);
            banner.setIcon(iconName);
            banner.setIsBanner(true);
            if (backgroundColor != null) {
                banner.setBackgroundColor(backgroundColor);
            }
            for (int i=0; i<forms.size(); i++) {
                FormHead fTemp = forms.get(i);
                if (fTemp.isBannerFormHead()) {
                    forms.remove(i);
                }
            }
            formsNew.add(0, banner);
        }

        // Each category gets a new headline row followed by its real forms in their stored order;
        // the box background colour, when set, is copied onto each of those forms.
        for (Category cat : categories) {
            FormHead f = new FormHead();
            f.setCategoryHeadline(true);
            f.setCategory(cat);
            formsNew.add(f);
            for (FormHead fh : forms) {
                if (fh.getCategory() != null && fh.getCategory().getId().equals(cat.getId())) {
                    if (fh.isCategoryHeadline() == false) {
                        if (backgroundColor != null) {
                            fh.setBackgroundColor(backgroundColor);
                        }
                        formsNew.add(fh);
                    }
                }
            }
        }
        // The extra headline is added only when categories exist and at least one form is
        // uncategorized, so a box without categories shows a flat list with no headline.
        if (categories.size() > 0 && hasUncategorized == true) {
            FormHead f = new FormHead();
            f.setCategoryHeadline(true);
            Category c = new Category();
            // The id is not empty, so the uncategorized pass below does not take this headline
            // for an uncategorized form, now or on later calls.
            c.setText(" ");
            c.setId("zzzzzzzzzzzzzzzzz");
            f.setCategory(c);
            formsNew.add(f);
        }
        for (FormHead f : forms) {
            // In this pass, a form counts as uncategorized if it has no category or an empty
            // category id.
            if (f.getCategory() == null || (f.getCategory().getId() != null && f.getCategory().getId().isEmpty())) {
                if (backgroundColor != null) {
                    f.setBackgroundColor(backgroundColor);
                }
                formsNew.add(f);
            }
        }
        // The same list object is refilled rather than replaced, so references that callers
        // already hold see the new order.
        forms.clear();
        forms.addAll(formsNew);

        // Forms that already have a type keep it; only an empty type is derived from the box type.
        for (FormHead formHead : forms) {
            if (formHead.getType().equals("")) {
                setType(formHead);
            }
        }

        return forms;
    }

    /**
     * The size counts the banner and headline rows getForms inserts, so a headlines view with one
     * form has two entries and is not a single form.
     */
    public boolean isSingleForm() {
        return getForms().size() == 1 && !isFiltered();
    }

    /**
     * Appends to the stored list as it stands; the form is moved into its category group on the
     * next getForms call.
     */
    public void addForm(FormHead form) {
        if (forms == null) {
            forms = new ArrayList<>();
        }
        if (form.getType().equals("")) {
            setType(form);
        }
        this.forms.add(form);
    }

    public String getBoxid() {
        return boxid;
    }

    /**
     * An empty link is reported as null, so callers only need to test for null.
     */
    public String getLink()  {
        return TextUtils.isEmpty(link) ? null : link;
    }

    public String getFilterFormId() {
        return filterFormId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public boolean shouldFilterAtStart() {
        return filterOnStart;
    }

    /**
     * A missing forceShowList attribute counts as false.
     */
    public boolean getForceShowList() {
        return forceShowList == null ? false : forceShowList;
    }

    /**
     * The set is filled only on the first call that finds it empty and the forms present; later
     * calls just reorder it. With no forms it stays empty.
     */
    public Set<SortCriterion> getAvailableSortCriteria() {
        if (availableCriteria.isEmpty() &&
                forms != null &&
                !forms.isEmpty()) {
            // check for sort criteria captions
            if (sortCriteriaCaptions != null &&
                    sortCriteriaCaptions.getElements() != null &&
                    !sortCriteriaCaptions.getElements().isEmpty()) {
                String titleSortBy = null;
                String subTitleSortBy = null;
                String dateSortBy = null;
                String postCodeSortBy = null;
                String citySortBy = null;
                String streetSortBy = null;
                String distanceSortBy = null;

                Integer titleSortByPosition = null;
                Integer subTitleSortByPosition = null;
                Integer dateSortByPosition = null;
                Integer postCodeSortByPosition = null;
                Integer citySortByPosition = null;
                Integer streetSortByPosition = null;
                Integer distanceSortByPosition = null;

                List<SortCaptionItem> sortTextElements = sortCriteriaCaptions.getElements();
                // Only the first caption of each kind counts, because every branch requires its
                // text to still be null; a second title caption is ignored.
                for (SortCaptionItem sci : sortTextElements) {
                    if (titleSortBy == null && sci instanceof SortCaptionItemTitle) {
                        titleSortBy = sci.getValue();
                        titleSortByPosition = sci.getPosition();
                    } else if (subTitleSortBy == null && sci instanceof SortCaptionItemSubtitle) {
                        subTitleSortBy = sci.getValue();
                        subTitleSortByPosition = sci.getPosition();
                    } else if (dateSortBy == null && sci instanceof SortCaptionItemDate) {
                        dateSortBy = sci.getValue();
                        dateSortByPosition = sci.getPosition();
                    } else if (postCodeSortBy == null && sci instanceof SortCaptionItemPostcode) {
                        postCodeSortBy = sci.getValue();
                        postCodeSortByPosition = sci.getPosition();
                    } else if (citySortBy == null && sci instanceof SortCaptionItemCity) {
                        citySortBy = sci.getValue();
                        citySortByPosition = sci.getPosition();
                    } else if (streetSortBy == null && sci instanceof SortCaptionItemStreet) {
                        streetSortBy = sci.getValue();
                        streetSortByPosition = sci.getPosition();
                    } else if (distanceSortBy == null && sci instanceof SortCaptionItemDistance) {
                        distanceSortBy = sci.getValue();
                        distanceSortByPosition = sci.getPosition();
                    }
                }

                // A criterion is offered only when some form has a value for that field and its
                // caption text is not empty. Distance also needs the form's address to have a
                // location, the useLocation resource to be true and the location manager to report
                // that location is needed.
                for (FormHead form : forms) {
                    if (!TextUtils.isEmpty(form.getTitle()) && !TextUtils.isEmpty(titleSortBy)) {
                        addSortCriteriaCaptionsToAvailableCriteria("titleVal", titleSortBy, titleSortByPosition);
                    }
                    if (!TextUtils.isEmpty(form.getSubtitle()) && !TextUtils.isEmpty(subTitleSortBy)) {
                        addSortCriteriaCaptionsToAvailableCriteria("subtitleVal", subTitleSortBy, subTitleSortByPosition);
                    }
                    if (!TextUtils.isEmpty(form.getDateString()) && !TextUtils.isEmpty(dateSortBy)) {
                        addSortCriteriaCaptionsToAvailableCriteria("dateVal", dateSortBy, dateSortByPosition);
                    }
                    if (form.getAddress() != null) {
                        Address address = form.getAddress();
                        if (!TextUtils.isEmpty(address.getPostcode()) && !TextUtils.isEmpty(postCodeSortBy)) {
                            addSortCriteriaCaptionsToAvailableCriteria("postcodeVal", postCodeSortBy, postCodeSortByPosition);
                        }
                        if (!TextUtils.isEmpty(address.getCity()) && !TextUtils.isEmpty(citySortBy)) {
                            addSortCriteriaCaptionsToAvailableCriteria("cityVal", citySortBy, citySortByPosition);
                        }
                        if (!TextUtils.isEmpty(address.getStreet()) && !TextUtils.isEmpty(streetSortBy)) {
                            addSortCriteriaCaptionsToAvailableCriteria("streetVal", streetSortBy, streetSortByPosition);
                        }
                        if (address.hasLocation() && !TextUtils.isEmpty(distanceSortBy) && EasysquareApplication.getInstance().getResources().getBoolean(R.bool.useLocation) && EsqLocationManager.shared.getLocationIsNeededByServiceItem()) {
                            addSortCriteriaCaptionsToAvailableCriteria("distanceVal", distanceSortBy, distanceSortByPosition);
                        }
                    }
                }
            }

            // Collects the sort criteria sent with each form, in form order, to merge them with
            // the caption-based ones.
            List<SortCriterion> serverDefaultSortCriteria = new ArrayList<>();
            for (FormHead form : forms) {
                if (form.getSortCriteria() != null) {
                    serverDefaultSortCriteria.addAll(form.getSortCriteria());
                }
            }

            // Taken once before the loop, so when no captions produced criteria every server
            // criterion is added as is, with no matching.
            boolean availableIsEmpty = availableCriteria.isEmpty();
            for (SortCriterion item : serverDefaultSortCriteria) {
                if (availableIsEmpty) {
                    availableCriteria.add(item);
                } else {
                    // position 1000 marks a criterion without an explicit position
                    boolean matched = false;
                    for (SortCriterion itemAvailable : availableCriteria) {
                        if (item.getTitle().equals(itemAvailable.getTitle()) && item.getPosition() != null && itemAvailable.getPosition().intValue() == 1000) {
                            itemAvailable.setPosition(item.getPosition());
                            matched = true;
                        }
                    }
                    // Adding only after the loop avoids the ConcurrentModificationException the
                    // set's iterator would throw on the next step.
                    if (!matched) {
                        availableCriteria.add(item);
                    }
                }
            }
        }

        // Criteria with an explicit position are sorted by position, then by title
        // case-sensitively; those with a null position or 1000 come after, sorted by title
        // ignoring case. Example: Title at 1, Date at 2, "city" at 1000 and "Amount" with null
        // give Title, Date, Amount, city.
        List<SortCriterion> availCrit = new ArrayList<>();
        List<SortCriterion> availCritDefaultPosition = new ArrayList<>();
        for (SortCriterion current : availableCriteria) {
            if (current.getPosition() == null || current.getPosition().intValue() == 1000) {
                availCritDefaultPosition.add(current);
            } else {
                availCrit.add(current);
            }
        }

        Collections.sort(availCrit, (listElem1, listElem2) -> {
            int compareResult = listElem1.getPosition().compareTo(listElem2.getPosition());

            if (compareResult != 0) {
                return compareResult;
            }
            return listElem1.getTitle().compareTo(listElem2.getTitle());
        });
        Collections.sort(availCritDefaultPosition, (listElem1, listElem2) -> listElem1.getTitle().compareToIgnoreCase(listElem2.getTitle()));

        // A new set is built so that its insertion order matches the sorted order.
        availableCriteria = new LinkedHashSet<>();
        availableCriteria.addAll(availCrit);
        availableCriteria.addAll(availCritDefaultPosition);

        return availableCriteria;
    }

    private void addSortCriteriaCaptionsToAvailableCriteria(final String value, final String title, final Integer position) {
        availableCriteria.add(new SortCriterion(value, title, position));
    }

    public String getSortGroup() {
        return sortGroup;
    }

    public String getIconName() {
        return iconName;
    }

    public String getIconColorCode() {
        return iconColor;
    }

    public String getIconBackgroundColorCode() {
        return iconBackgroundColor;
    }

    public String getEmptyBoxText() {
        return emptyBoxText;
    }

    /**
     * Only "hidden" and "showfirst" (exact case) change the result; an absent or other value gives
     * DEFAULT.
     */
    public MapSetting getMapSetting() {
        if (mapSetting == null) {
            return MapSetting.DEFAULT;
        }

        MapSetting result = MapSetting.DEFAULT;
        switch (mapSetting) {
            case "hidden":
                result = MapSetting.HIDDEN;
                break;
            case "showfirst":
                result = MapSetting.SHOWFIRST;
                break;
        }
        return result;
    }

    /**
     * Whether any form has a location is computed once per instance and cached, but a HIDDEN map
     * setting is checked on every call.
     */
    public Boolean showMapFeature() {
        if (showMapFeature == null) {
            showMapFeature = false;
            for (FormHead f : getForms()) {
                if (f.hasLocation()) {
                    showMapFeature = true;
                    break;
                }
            }
        }
        return showMapFeature && getMapSetting() != MapSetting.HIDDEN;
    }

    /**
     * Only the exact value "full" gives FULL; every other value, or none, gives LIMITED.
     */
    public FormWidthType getFormWidthType() {
        if (formWidth == null) {
            return FormWidthType.LIMITED;
        }
        FormWidthType result = FormWidthType.LIMITED;
        if (formWidth.equals("full")) {
            result = FormWidthType.FULL;
        }
        return result;
    }

    public enum BoxType {
        inbox, drafts, outbox, template, sent, trash, hidden
    }

    public enum FormWidthType {
        LIMITED, FULL
    }

    public enum MapSetting {
        DEFAULT, HIDDEN, SHOWFIRST
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface QuickToggle {
    }

    /**
     * Equality uses only the listed fields, so boxes differing only in subtitle, style, viewType,
     * colours or flags still compare equal. It reads the raw forms field and does not reorder it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Box box = (Box) o;
        if (fullscreen != box.fullscreen) return false;
        if (!Objects.equals(forms, box.forms)) return false;
        if (!Objects.equals(sortCriteriaCaptions, box.sortCriteriaCaptions))
            return false;
        if (!Objects.equals(actions, box.actions))
            return false;
        if (!Objects.equals(iconName, box.iconName)) return false;
        if (!Objects.equals(iconColor, box.iconColor))
            return false;
        if (!Objects.equals(iconBackgroundColor, box.iconBackgroundColor))
            return false;
        if (!Objects.equals(title, box.title)) return false;
        if (!Objects.equals(boxid, box.boxid)) return false;
        if (!Objects.equals(filterFormId, box.filterFormId))
            return false;
        if (!Objects.equals(formWidth, box.formWidth)) return false;
        return type == box.type;
    }

    @Override
    public int hashCode() {
        int result = forms != null ? forms.hashCode() : 0;
        result = 31 * result +
                (sortCriteriaCaptions != null ? sortCriteriaCaptions.hashCode() : 0);
        result = 31 * result +
                (actions != null ? actions.hashCode() : 0);
        result = 31 * result + (iconName != null ? iconName.hashCode() : 0);
        result = 31 * result + (iconColor != null ? iconColor.hashCode() : 0);
        result = 31 * result + (iconBackgroundColor != null ? iconBackgroundColor.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (boxid != null ? boxid.hashCode() : 0);
        result = 31 * result + (filterFormId != null ? filterFormId.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (fullscreen ? 1 : 0);
        // formWidth adds only 1 or 0 depending on whether it is set; equal boxes share the same
        // value, so hashCode still agrees with equals.
        result = 31 * result + (formWidth != null ? 1 : 0);
        return result;
    }

    /**
     * True when any server action's command contains "$BS_MARKQUICK" or "$BS_UNMARKQUICK", or any
     * form has a non-null favourite state; the actions are checked first.
     */
    public boolean hasQuickFilter() {
        for (Action action : getActions()) {
            if (action.getType() instanceof ServerActionType) {
                ServerActionType serverActionType = (ServerActionType) action.getType();
                if (serverActionType.getCommand().contains("$BS_MARKQUICK") || serverActionType.getCommand().contains("$BS_UNMARKQUICK")) {
                    return true;
                }
            }
        }
        for (FormHead fh : getForms()) {
            if (fh.isFavouriteState() != null) {
                return true;
            }
        }
        return false;
    }

    public String getQuicktoggle() {
        return quicktoggle == null ? VISIBLE_SHOW_ALL : quicktoggle;
    }

    /**
     * Matches form ids with equals, so a null formId never matches; this also reorders the form
     * list through getForms.
     */
    public boolean contains(String formId) {
        for (FormHead tmp : getForms()) {
            if (tmp.getId() != null && tmp.getId().equals(formId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first form whose id equals formId, or null if none matches.
     */
    public FormHead getFormHead(String formId) {
        for (FormHead tmp : getForms()) {
            if (tmp.getId() != null && tmp.getId().equals(formId)) {
                return tmp;
            }
        }
        return null;
    }
}
