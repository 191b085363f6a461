/*
 * Describes one service group parsed from a FOLDER element and stored in Realm: its group id,
 * title, icon, items and an optional carousel. The group id doubles as the Realm primary key, so
 * it comes from XFSRVGRP or setServiceGroup rather than being generated. Lookups walk the list
 * from getServiceItems, which never returns null. As an ItemModel it reports TYPE, which is 0,
 * from getType.
 */
package com.zenrivo.easysquare.data.service;

import com.zenrivo.easysquare.usecases.service.ItemModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

@RealmClass(name="SF")
public class ServiceFolder extends RealmObject implements Serializable, ItemModel {
    @Ignore
    public static final int TYPE = 0;

    /**
     * Unlike the other Realm classes here, the constructor does not assign this key, so it stays
     * null until parsing or the setter fills it.
     */
    @Element(name = "XFSRVGRP", required = false)
    @PrimaryKey
    @RealmField(name = "key")
    private String serviceGroup;

    @Element(name = "GRPTITLE", required = false)
    private String serviceGroupTitle;

    @Element(name = "GRPICON", required = false)
    private String serviceGroupIcon;

    @ElementList(name = "item", required = false, entry = "item", inline = true)
    private RealmList<ServiceItem> serviceItems;

    @Element(name = "CAROUSEL", required = false)
    private Carousel carousel;

    public ServiceFolder() {
        super();
    }

    //region Getter
    public String getServiceGroup() {
        return serviceGroup;
    }

    public String getServiceGroupTitle() {
        return serviceGroupTitle;
    }

    public String getServiceGroupIcon() {
        return serviceGroupIcon;
    }

    public Carousel getCarousel(){
        return carousel;
    }
    //endregion

    public void setCarousel(Carousel carousel){this.carousel = carousel;}

    //region Setter
    public void setServiceGroup(String serviceGroup) {
        this.serviceGroup = serviceGroup;
    }

    public void setServiceGroupTitle(String serviceGroupTitle) {
        this.serviceGroupTitle = serviceGroupTitle;
    }

    public void setServiceGroupIcon(String serviceGroupIcon) {
        this.serviceGroupIcon = serviceGroupIcon;
    }

    public void setServiceItems(RealmList<ServiceItem> serviceItems) {
        this.serviceItems = serviceItems;
    }
    //endregion

    public RealmList<ServiceItem> getServiceItems() {
        if (serviceItems != null) {
            return serviceItems;
        } else {
            return new RealmList<>();
        }
    }

    /**
     * Linear scan comparing ids with Objects.equals, so a null serviceId matches the first item
     * whose id is also null; with duplicate ids the earliest item wins, and null means no match.
     */
    public ServiceItem getServiceItemForServiceId(String serviceId) {
        for (ServiceItem item : getServiceItems()) {
            if (Objects.equals(item.getServiceId(), serviceId)) {
                return item;
            }
        }

        return null;
    }

   @Override
    public int getType() {
        return TYPE;
    }
}
