package com.zenrivo.easysquare.data.boxlist.SortCaptionItem;

import java.io.Serializable;

/**
 * Caption for sorting by the head's distance.
 */
public class SortCaptionItemDistance extends SortCaptionItem implements Serializable {

    public SortCaptionItemDistance() {
        type = "distance";
    }
}
