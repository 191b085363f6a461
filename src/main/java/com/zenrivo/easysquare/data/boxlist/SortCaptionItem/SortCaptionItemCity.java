package com.zenrivo.easysquare.data.boxlist.SortCaptionItem;

import java.io.Serializable;

/**
 * Caption for sorting by the head's city.
 */
public class SortCaptionItemCity extends SortCaptionItem implements Serializable {

    public SortCaptionItemCity() {
        type = "city";
    }
}
