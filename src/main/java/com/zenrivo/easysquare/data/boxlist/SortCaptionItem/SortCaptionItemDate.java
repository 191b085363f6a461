package com.zenrivo.easysquare.data.boxlist.SortCaptionItem;

import java.io.Serializable;

/**
 * Caption for sorting by the head's date.
 */
public class SortCaptionItemDate extends SortCaptionItem implements Serializable {

    public SortCaptionItemDate() {
        type = "date";
    }
}
