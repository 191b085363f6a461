/*
 * Reads a box's sort captions from XML. The name of each child element (title, subtitle, date,
 * postcode, city, street or distance) picks the SortCaptionItem subclass built for it, and all of
 * them go into one list. Equality compares the lists item by item, so two caption sets are equal
 * only when they hold equal items in the same order.
 */
package com.zenrivo.easysquare.data.boxlist;

import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItem;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemCity;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemDate;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemDistance;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemPostcode;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemStreet;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemSubtitle;
import com.zenrivo.easysquare.data.boxlist.SortCaptionItem.SortCaptionItemTitle;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

/**
 * The captions under which a box offers sorting by the built-in head fields, one element per kind.
 */
public class SortCriteriaCaptions implements Serializable {

    private static final long serialVersionUID = 6152283L;

    /**
     * Every entry is inline and optional, so the kinds may appear mixed and any of them may be
     * missing; with none present the list stays null.
     */
    @ElementListUnion({
            @ElementList(entry = "title", inline = true, required = false, type = SortCaptionItemTitle.class),
            @ElementList(entry = "subtitle", inline = true, required = false, type = SortCaptionItemSubtitle.class),
            @ElementList(entry = "date", inline = true, required = false, type = SortCaptionItemDate.class),
            @ElementList(entry = "postcode", inline = true, required = false, type = SortCaptionItemPostcode.class),
            @ElementList(entry = "city", inline = true, required = false, type = SortCaptionItemCity.class),
            @ElementList(entry = "street", inline = true, required = false, type = SortCaptionItemStreet.class),
            @ElementList(entry = "distance", inline = true, required = false, type = SortCaptionItemDistance.class)
    })
    private List<SortCaptionItem> elements;

    /**
     * Null when no caption was given.
     */
    public List<SortCaptionItem> getElements() {
        return elements;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // SortCaptionItem.equals also checks the runtime class, so a title caption and a subtitle
        // caption with the same text and position are not equal.
        return Objects.equals(elements, ((SortCriteriaCaptions) o).elements);
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, matching equals, which treats two null lists as equal.
        return elements != null ? elements.hashCode() : 0;
    }
}
