package com.zenrivo.easysquare.data.boxlist.SortCaptionItem;

import java.io.Serializable;

/**
 * Caption for sorting by the head's street.
 */
public class SortCaptionItemStreet extends SortCaptionItem implements Serializable {

    public SortCaptionItemStreet() {
        type = "street";
    }
}
