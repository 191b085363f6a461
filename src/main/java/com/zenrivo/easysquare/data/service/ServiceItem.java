/*
 * Holds one service entry that Simple XML reads from XML and Realm stores. Every element is
 * optional, so any field may be null after parsing. Strings and nullable Booleans are kept exactly
 * as parsed. The getters turn them into app-level values: a missing Boolean reads as false, the
 * status string maps onto FS_CODE_STATUS, and the cache setting combines with the preload flag to
 * give a caching strategy. The item is offered through ItemModel with a fixed type code.
 */
package com.zenrivo.easysquare.data.service;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.usecases.service.ItemModel;
import com.zenrivo.easysquare.util.widget.IconTextView;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@RealmClass(name = "SI")
public class ServiceItem extends RealmObject implements Serializable, ItemModel {

    /**
     * Primary key, filled from the SERVICEID element and stored under the column name key, so
     * Realm keeps at most one object per id.
     */
    @PrimaryKey
    @Element(name = "SERVICEID", required = false)
    @RealmField(name = "key")
    private String serviceId;
    @Element(name = "TITLE", required = false)
    private String title;
    @Element(name = "APP", required = false)
    private String app;
    @Element(name = "SERVICE", required = false)
    private String service;
    @Element(name = "ICON", required = false)
    private String icon;
    @Element(name = "ICON_BG_COLOR", required = false)
    private String iconBackgroundColor;
    @Element(name = "XUCLASS", required = false)
    private String xuClass;
    @Element(name = "FSCSTATUS", required = false)
    private String fscStatus;
    /**
     * The flags are boxed because their elements may be absent; each matching getter reads null as
     * false.
     */
    @Element(name = "PRELOAD_CONTENT", required = false)
    private Boolean preloadContent;
    @Element(name = "UPDATE_BOXLIST_IN_BACKGROUND", required = false)
    private Boolean updateBoxlistInBackground;
    @Element(name = "NEEDSLOCATION", required = false)
    private Boolean needsLocation;
    @Element(name = "NOTIF_SINGULAR", required = false)
    private String notificationSingular;
    @Element(name = "NOTIF_PLURAL", required = false)
    private String notificationPlural;
    /**
     * Element names and field names are crossed here: TILE_SHOW_MORE_TEXT fills the closed-state
     * text and TILE_CLOSE_TEXT fills the opened-state text.
     */
    @Element(name = "TILE_SHOW_MORE_TEXT", required = false)
    private String tileClosedStateText;
    @Element(name = "TILE_CLOSE_TEXT", required = false)
    private String tileOpenedStateText;
    @Element(name = "TILE_OPEN_ICON", required = false)
    private String openTile;
    @Element(name = "PINNED", required = false)
    private Boolean pinned;
    /**
     * Read from an attribute named widget on the item element, not from a child element.
     */
    @Attribute(name = "widget", required = false)
    private String widgetType;
    @Element(name = "WIDGET_DATA", required = false)
    private WidgetData widgetData;
    @Element(name = "ICON_COLOR", required = false)
    private String iconColor;
    /**
     * Static, so it never becomes a Realm column; getType returns it for ItemModel.
     */
    @Ignore
    public static final int TYPE = 2;

    public ServiceItem() {
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getTitle() {
        return title;
    }

    public String getApp() {
        return app;
    }

    public String getService() {
        return service;
    }

    /**
     * Passes the raw icon name to IconTextView to find the font that draws it.
     */
    public String getFontName() {
        return IconTextView.getFontName(icon);
    }

    public String getIconName() {
        return icon;
    }

    /**
     * Returns the same field as getIconName.
     */
    public String getIcon() {
        return icon;
    }

    public String getIconBackgroundColor() {
        return iconBackgroundColor;
    }

    public String getXuClass() {
        return xuClass;
    }

    public String getFscStatus() {
        return fscStatus;
    }

    /**
     * Converts by exact, case-sensitive constant name: "activated" gives activated and null gives
     * unknown. Any other string that matches no constant makes valueOf throw
     * IllegalArgumentException.
     */
    public FS_CODE_STATUS getFSCStatus() {
        return fscStatus != null ? FS_CODE_STATUS.valueOf(fscStatus) : FS_CODE_STATUS.unknown;
    }

    /**
     * The user's usecache preference is checked first and defaults to true when it was never set.
     * Only when caching is on does preloadContent choose whether to sync.
     */
    public EsqService.CachingStrategy getCachingStrategy(Context context) {
        // Before load a service, we have to check if the cache is enabled at settings
        final boolean shouldUseCache = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("usecache", true);
        // Example: with usecache false the result is NO_CACHING whatever preloadContent holds.
        // With usecache true, preloadContent true gives CACHING_AND_SYNC, and false or null gives
        // CACHING_WITHOUT_SYNC.
        if (!shouldUseCache) return EsqService.CachingStrategy.NO_CACHING;

        // Now check if the service wants to sync always
        return preloadContent != null && preloadContent ? EsqService.CachingStrategy.CACHING_AND_SYNC : EsqService.CachingStrategy.CACHING_WITHOUT_SYNC;
    }

    public boolean getPreloadContent() {
        return preloadContent != null && preloadContent;
    }

    public boolean shouldUpdateBoxlistInBackground() {
        return updateBoxlistInBackground != null && updateBoxlistInBackground;
    }

    public boolean isNeedsLocation() {
        return needsLocation != null && needsLocation;
    }

    public String getNotificationSingular() {
        return notificationSingular;
    }

    public String getNotificationPlural() {
        return notificationPlural;
    }

    public String getTileClosedStateText() {
        return tileClosedStateText;
    }

    public String getTileOpenedStateText() {
        return tileOpenedStateText;
    }

    public String getOpenTile() {
        return openTile;
    }

    /**
     * Reads as false when the PINNED element was absent.
     */
    public boolean getPinned() {
        return pinned != null && pinned;
    }

    public WidgetData getWidgetData() {
        return widgetData;
    }

    public String getWidgetType() {
        return widgetType;
    }

    /**
     * Any non-null widget attribute marks the item as a widget, whatever its text.
     */
    public boolean isWidget() {
        return widgetType != null;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public void setWidgetData(WidgetData widgetData) {
        this.widgetData = widgetData;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconBackgroundColor(String iconBackgroundColor) {
        this.iconBackgroundColor = iconBackgroundColor;
    }

    public void setXuClass(String xuClass) {
        this.xuClass = xuClass;
    }

    public void setFscStatus(String fscStatus) {
        this.fscStatus = fscStatus;
    }

    public void setPreloadContent(Boolean preloadContent) {
        this.preloadContent = preloadContent;
    }

    /**
     * Sets the field read by shouldUpdateBoxlistInBackground; passing null reads back as false.
     */
    public void setShouldUpdateBoxlistInBackground(Boolean shouldUpdateBoxlistInBackground) {
        this.updateBoxlistInBackground = shouldUpdateBoxlistInBackground;
    }

    public void setNeedsLocation(Boolean needsLocation) {
        this.needsLocation = needsLocation;
    }

    public void setNotificationSingular(String notificationSingular) {
        this.notificationSingular = notificationSingular;
    }

    public void setNotificationPlural(String notificationPlural) {
        this.notificationPlural = notificationPlural;
    }

    public void setTileClosedStateText(String tileClosedStateText) {
        this.tileClosedStateText = tileClosedStateText;
    }

    public void setTileOpenedStateText(String tileOpenedStateText) {
        this.tileOpenedStateText = tileOpenedStateText;
    }

    public void setOpenTile(String openTile) {
        this.openTile = openTile;
    }

    public void setPinned(Boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    /**
     * The constants are lower case so they match the status strings passed to valueOf in
     * getFSCStatus.
     */
    public enum FS_CODE_STATUS {
        needed,
        requested,
        activated,
        unknown
    }

    public enum WidgetType {
        DEFAULT,
        HEAD,
        TILES
    }
}
