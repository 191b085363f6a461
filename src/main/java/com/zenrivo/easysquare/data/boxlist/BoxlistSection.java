package com.zenrivo.easysquare.data.boxlist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * A titled group of boxes directly under the box list root.
 */
public class BoxlistSection implements Serializable {

    private static final long serialVersionUID = 3318906L;

    @Attribute(name = "title", required = false)
    private String title;

    @ElementList(entry = "box", inline = true, required = false, type = Box.class)
    private ArrayList<Box> boxes;

    public String getTitle() {
        return title;
    }

    /**
     * Never null; the empty list is stored so later calls see the same list.
     */
    public List<Box> getBoxes() {
        if (boxes == null) {
            boxes = new ArrayList<>();
        }
        return boxes;
    }
}
