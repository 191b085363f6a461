/*
 * Holds the parsed root of a box list: a service title, queries and sections of boxes read through
 * Simple XML. Its lookup methods walk sections, then boxes, then forms in stored order and return
 * the first match or null. Form lookups go through Box.getForms, so they also rebuild each box's
 * form list.
 */
package com.zenrivo.easysquare.data.boxlist;

import com.zenrivo.easysquare.viewmodel.BoxlistModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Boxlist implements Serializable {

    private static final long serialVersionUID = 6143728L;

    @Attribute(name = "serviceTitle", required = false)
    private String serviceTitle;

    @ElementList(entry = "query", inline = true, required = false, type = Query.class)
    private ArrayList<Query> queries;

    @Attribute(name = "version", required = false)
    private String version;

    @Attribute(name = "schemaLocation", required = false)
    private String schemaLocation;

    @ElementList(entry = "section", inline = true, required = false, type = BoxlistSection.class)
    private ArrayList<BoxlistSection> sections;

    public String getServiceTitle() {
        return serviceTitle;
    }

    /**
     * When no sections were parsed, it returns a new empty list that is not stored, so items added
     * to it are lost.
     */
    public ArrayList<BoxlistSection> getSections() {
        if (sections == null) {
            return new ArrayList<BoxlistSection>();
        }
        return sections;
    }

    public boolean hasFilterFormWithId(final String id) {
        for (BoxlistSection section: getSections()) {
            for (Box box: section.getBoxes()) {
                if (Objects.equals(id, box.getFilterFormId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public FormHead formHeadWithResourceId(String byId) {
        for (BoxlistSection section: getSections()) {
            for (Box box: section.getBoxes()) {
                for (FormHead tmpForm: box.getForms()) {
                    if (Objects.equals(byId, tmpForm.getId())) {
                        return tmpForm;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Compares by identity rather than equals, so only the same FormHead object is found.
     */
    public Box getBoxContainingFormHead(FormHead beforeForm) {
        for (BoxlistSection section: getSections()) {
            for (Box box: section.getBoxes()) {
                for (FormHead fh: box.getForms()) {
                    if (beforeForm == fh) {
                        return box;
                    }
                }
            }
        }
        return null;
    }

    public Box getBoxWithId(String boxId) {
        for (BoxlistSection section: getSections()) {
            for (Box box: section.getBoxes()) {
                if (Objects.equals(boxId, box.getBoxid())) {
                    return box;
                }
            }
        }
        return null;
    }

    public Box getBoxContainingFormWithId(String formId) {
        for (BoxlistSection section: getSections()) {
            for (Box box: section.getBoxes()) {
                for (FormHead fh : box.getForms()) {
                    if (Objects.equals(fh.getId(), formId)) {
                        return box;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the selectable item only when exactly one exists; with zero or two or more it gives
     * null. It uses only the passed list, not this boxlist.
     */
    public BoxlistModel getUniqueBoxIfExists(List<BoxlistModel> boxlistItems) {
        BoxlistModel lastSelectable = null;
        int selectable = 0;
        for (BoxlistModel tmp: boxlistItems) {
            if (tmp.isSelectable()) {
                lastSelectable = tmp;
                selectable++;
            }
        }
        return selectable == 1 ? lastSelectable : null;
    }

    /**
     * Unlike getSections, it stores the list it creates, so items added to it are kept.
     */
    public ArrayList<Query> getQueries() {
        if (queries == null) {
            queries = new ArrayList<>();
        }
        return queries;
    }
}
