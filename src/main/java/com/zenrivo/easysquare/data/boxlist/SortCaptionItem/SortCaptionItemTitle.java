package com.zenrivo.easysquare.data.boxlist.SortCaptionItem;

import java.io.Serializable;

/**
 * Caption for sorting by the head's title.
 */
public class SortCaptionItemTitle extends SortCaptionItem implements Serializable {

    public SortCaptionItemTitle() {
        type = "title";
    }
}
