/*
 * Plain holder for a quick menu entry's title, icon and numeric id, bound to neither XML nor
 * Realm.
 */
package com.zenrivo.easysquare.data.service;

public class QuickMenuItem {

    private String quickMenuItemIcon;
    private String quickMenuItemTitle;
    private int itemID;

    public String getQuickMenuItemTitle() {
        return quickMenuItemTitle;
    }

    public void setQuickMenuItemTitle(String quickMenuItemTitle) {
        this.quickMenuItemTitle = quickMenuItemTitle;
    }

    /**
     * Falls back to a fixed default icon string whenever no icon was set, so callers never get
     * null here; an explicitly set empty string is returned as is.
     */
    public String getQuickMenuItemIcon() {
        if (quickMenuItemIcon == null) {
            return "sap-icon://Promos/easysquare-e";
        }

        return quickMenuItemIcon;
    }

    public void setQuickMenuItemIcon(String quickMenuItemIcon) {
        this.quickMenuItemIcon = quickMenuItemIcon;
    }

    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }
}
