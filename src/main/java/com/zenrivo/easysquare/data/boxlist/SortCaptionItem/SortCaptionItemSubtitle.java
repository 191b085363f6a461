package com.zenrivo.easysquare.data.boxlist.SortCaptionItem;

import java.io.Serializable;

/**
 * Caption for sorting by the head's subtitle.
 */
public class SortCaptionItemSubtitle extends SortCaptionItem implements Serializable {

    public SortCaptionItemSubtitle() {
        type = "subtitle";
    }
}
