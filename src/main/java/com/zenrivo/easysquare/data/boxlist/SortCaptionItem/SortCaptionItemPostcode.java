package com.zenrivo.easysquare.data.boxlist.SortCaptionItem;

import java.io.Serializable;

/**
 * Caption for sorting by the head's postcode.
 */
public class SortCaptionItemPostcode extends SortCaptionItem implements Serializable {

    public SortCaptionItemPostcode() {
        type = "postcode";
    }
}
