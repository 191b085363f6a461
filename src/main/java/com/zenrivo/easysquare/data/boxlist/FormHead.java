/*
 * Holds the head of one list entry as parsed by Simple XML from attributes and elements, plus a
 * few display-only flags (category headline, banner, banner colour) that no annotation maps and
 * that callers set in code. After parsing, the @Commit hook clears an all-zero date, so
 * getDateTime yields null instead of parsing it. Derived views build on the parsed fields: a
 * LocalDateTime from the date text, the distance between the device and the address coordinates,
 * and a lower-case text used for filtering. equals and hashCode cover the parsed content fields,
 * and the class is Serializable so instances can be passed or stored whole.
 */
package com.zenrivo.easysquare.data.boxlist;

import android.location.Location;
import android.text.TextUtils;

import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;
import org.threeten.bp.LocalDateTime;

public class FormHead implements Serializable {

    /**
     * Kept only in source, so marking getType with it has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FormType {
    }

    public static final String STANDARD = "standard";
    public static final String TEMPLATE = "template";
    public static final String READONLY = "readonly";
    public static final String BOXTYPE = "";

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 7222753L;

    @Element(name = "id", required = false)
    private String xmlId;

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "subtitle", required = false)
    private String subtitle;

    @Attribute(name = "type", required = false)
    private String type;

    //flag  used to render a different layout on form head for category headline
    private boolean categoryHeadline = false;

    /**
     * Display-only like categoryHeadline: no XML mapping, set through setIsBanner and read by
     * isBannerFormHead.
     */
    private boolean isBanner = false;

    /**
     * Only read back via getBackgroundColor; not parsed from XML and not compared in equals.
     */
    private String bannerBackgroundColor;

    @Element(name = "keywords", required = false)
    private String keywords;

    @Element(name = "note", required = false)
    private String note;

    @Element(name = "abstract", required = false)
    private String headAbstract;

    /**
     * A missing attribute leaves the primitive false.
     */
    @Attribute(name = "unread", required = false)
    private boolean unread;

    @Attribute(name = "replied", required = false)
    private boolean replied;

    /**
     * A missing attribute leaves it null, and equals treats two null states as equal.
     */
    @Attribute(name = "quickmarked", required = false)
    private Boolean favouriteState; //can be null, but if set only true or false

    @Element(name = "category", required = false)
    private Category category;

    @Attribute(name = "readconfirm", required = false)
    private boolean readconfirm;

    /**
     * Stays null when the details element is absent; getRows returns that null, while
     * getFilterString skips it.
     */
    @ElementList(entry = "row", name = "details", required = false, type = Row.class)
    private ArrayList<Row> rows;

    @ElementList(entry = "iconBox", name = "iconBoxes", required = false, type = IconBox.class)
    private ArrayList<IconBox> iconBoxes;

    @Element(name = "date", required = false)
    private String dateString;

    @Element(name = "icon", required = false)
    private String icon;

    @Element(name = "address", required = false)
    private Address address;

    @ElementList(entry = "criterion", name = "sortCriteria", required = false, type = SortCriterion.class)
    private ArrayList<SortCriterion> sortCriteria;

    /**
     * Inline list, so image elements sit directly under the head without a wrapper element; null
     * when none were parsed.
     */
    @ElementList(entry = "image", required = false, inline = true, type = Image.class)
    private List<Image> images;

    @Attribute(name = "maptitle", required = false)
    private String mapTitle;

    @Attribute(name = "mapsubtitle", required = false)
    private String mapSubtitle;

    @Element(name = "imageLabel", required = false)
    private String imageLabel;

    @Element(name = "headBar", required = false)
    private HeadBar headBar;

    public void setCategoryHeadline(boolean headline) {
        this.categoryHeadline = headline;
    }

    public boolean isCategoryHeadline() {
        return categoryHeadline;
    }

    public void setIsBanner(boolean isBanner) {
        this.isBanner = isBanner;
    }

    public boolean isBannerFormHead() {
        return isBanner;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.bannerBackgroundColor = backgroundColor;
    }

    public String getBackgroundColor() {
        return bannerBackgroundColor;
    }

    public String getId() {
        return xmlId;
    }

    public String getTitle() {
        return title;
    }

    public String getDateString() {
        return dateString;
    }

    /**
     * Parses the stored text through EasysquareDateFormatter on every call; null when there is no
     * date, including one that prepareMetaData cleared.
     */
    public LocalDateTime getDateTime() {
        if (dateString == null) {
                return null;
        }

        return EasysquareDateFormatter.getDateFromString(dateString);
    }

    public String getIcon() {
        return icon;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * True only when an address exists and reports coordinates; getDistanceToPoint uses the same
     * check.
     */
    public boolean hasLocation() {
        return address != null && address.hasLocation();
    }

    /**
     * Requires city, street and postcode all non-empty; TextUtils.isEmpty counts null as empty, so
     * an address with city and street but no postcode returns false.
     */
    public boolean hasActualAddress() {
        return address != null &&
                !TextUtils.isEmpty(address.getCity()) &&
                !TextUtils.isEmpty(address.getStreet()) &&
                !TextUtils.isEmpty(address.getPostcode());
    }

    /**
     * returns the distance from the passed point in meters
     * <p>
     * return 0 if there is no location available for this
     * entry
     *
     * @param point The gps location of the device
     */
    public float getDistanceToPoint(Location point) {
        // A head without coordinates and one at the exact device position both give 0, so callers
        // cannot tell them apart from the result alone.
        if (address != null && address.hasLocation()) {
            return calculateDistance(point);
        } else {
            return 0;
        }
    }

    /**
     * calculates the distance between the device position and
     * the position of the form head
     *
     * @param usersPoint device position
     * @return distance in meters
     */
    private float calculateDistance(Location usersPoint) {
        // The provider name is only a label; distanceTo uses the latitude and longitude and
        // returns meters. usersPoint must be non-null, since distanceTo is called on it.
        Location formLocation = new Location("Form");
        formLocation.setLatitude(address.getLat());
        formLocation.setLongitude(address.getLon());
        return usersPoint.distanceTo(formLocation);
    }

    public Address getAddress() {
        return address;
    }

    public ArrayList<Row> getRows() {
        return rows;
    }

    public ArrayList<IconBox> getIconBoxes() {
        return iconBoxes;
    }

    /**
     * Returns a fresh empty list when none were parsed, so callers can iterate without a null
     * check, but anything added to that list is not kept.
     */
    public List<Image> getImages() {
        if (images == null) {
            return new ArrayList<>();
        }
        return images;
    }

    public String getNote() {
        return note;
    }

    public String getAbstract() {
        return headAbstract;
    }

    public Boolean isFavouriteState() {
        return favouriteState;
    }

    public void setFavoriteState(boolean favouriteState) {
        this.favouriteState = favouriteState;
    }

    public ArrayList<SortCriterion> getSortCriteria() {
        return sortCriteria;
    }

    public boolean isUnRead() {
        return unread;
    }

    public boolean isReplied() {
        return replied;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMapTitle() {
        return mapTitle;
    }

    public String getMapSubtitle() {
        return mapSubtitle;
    }

    public HeadBar getHeadBar() {
        return headBar;
    }

    public String getImageLabel() {
        return imageLabel;
    }

    public boolean isReadconfirm() {
        return readconfirm;
    }

    public void setReadconfirm(boolean readconfirm) {
        this.readconfirm = readconfirm;
    }

    /**
     * Builds the text searched by a filter: each present field is lower-cased and appended with no
     * separator, in the order title, subtitle, address, note, abstract, each row's title and text,
     * keywords. Example: title "Main St" and note "Key" give "main stkey", so a query spanning the
     * join such as "stk" also matches. Every row must have a non-null title and text, because each
     * is lower-cased directly.
     */
    public String getFilterString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (title != null) {
            stringBuilder.append(title.toLowerCase());
        }
        if (subtitle != null) {
            stringBuilder.append(subtitle.toLowerCase());
        }
        if (address != null) {
            // Relies on Address.toString for the searchable address text.
            stringBuilder.append(address.toString().toLowerCase());
        }
        if (note != null) {
            stringBuilder.append(note.toLowerCase());
        }
        if (headAbstract != null) {
            stringBuilder.append(headAbstract.toLowerCase());
        }
        if (rows != null) {
            for (Row formHeadRow : rows) {
                stringBuilder.append(formHeadRow.getTitle().toLowerCase());
                stringBuilder.append(formHeadRow.getText().toLowerCase());
            }
        }
        if (keywords != null) {
            stringBuilder.append(keywords.toLowerCase());
        }
        return stringBuilder.toString();
    }

    public void setXmlId(String formId) {
        this.xmlId = formId;
    }

    @Commit
    public void prepareMetaData() {
        // An all-zero date has no calendar meaning; clearing it makes getDateString and
        // getDateTime both return null for it.
        if (dateString != null && dateString.startsWith("0000-00-00")) {
            dateString = null;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subtitle = subTitle;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Compares the parsed flags and content fields; icon, category, map titles, image label, head
     * bar and the display-only flags are left out, so heads differing only in those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FormHead formHead = (FormHead) o;

        if (unread != formHead.unread) return false;
        if (readconfirm != formHead.readconfirm) return false;
        if (replied != formHead.replied) return false;
        if (!Objects.equals(favouriteState, formHead.favouriteState))
            return false;
        // getType never returns null, so equals can be called on it directly.
        if (!getType().equals(formHead.getType())) return false;
        if (!Objects.equals(xmlId, formHead.xmlId)) return false;
        if (!Objects.equals(title, formHead.title)) return false;
        if (!Objects.equals(subtitle, formHead.subtitle)) return false;
        if (!Objects.equals(keywords, formHead.keywords)) return false;
        if (!Objects.equals(note, formHead.note)) return false;
        if (!Objects.equals(headAbstract, formHead.headAbstract))
            return false;
        if (!Objects.equals(dateString, formHead.dateString)) return false;
        if (!Objects.equals(address, formHead.address)) return false;
        if (!Objects.equals(rows, formHead.rows)) return false;
        if (!Objects.equals(iconBoxes, formHead.iconBoxes)) return false;
        if (!Objects.equals(sortCriteria, formHead.sortCriteria))
            return false;
        return Objects.equals(images, formHead.images);
    }

    /**
     * Combines the same fields as equals with the usual multiply-by-31 step, using 0 for each null
     * field.
     */
    @Override
    public int hashCode() {
        int result = (type != null ? type.hashCode() : 0);
        result = 31 * result + (readconfirm ? 1 : 0);
        result = 31 * result + (unread ? 1 : 0);
        result = 31 * result + (replied ? 1 : 0);
        result = 31 * result + (favouriteState != null ? favouriteState.hashCode() : 0);
        result = 31 * result + (xmlId != null ? xmlId.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (keywords != null ? keywords.hashCode() : 0);
        result = 31 * result + (note != null ? note.hashCode() : 0);
        result = 31 * result + (headAbstract != null ? headAbstract.hashCode() : 0);
        result = 31 * result + (dateString != null ? dateString.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (rows != null ? rows.hashCode() : 0);
        result = 31 * result + (iconBoxes != null ? iconBoxes.hashCode() : 0);
        result = 31 * result + (sortCriteria != null ? sortCriteria.hashCode() : 0);
        result = 31 * result + (images != null ? images.hashCode() : 0);
        return result;
    }

    /**
     * Never null: an absent type attribute reads as an empty string.
     */
    @FormType
    public String getType() {
        if (type == null) {
            return "";
        }

        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
