/*
 * Realm object tying together the service list: a head, a list of service folders and a carousel,
 * stored under a required string primary key. ServicesDAO.getLiveServiceListData returns every row
 * of this class as live data.
 */
package com.zenrivo.easysquare.database;

import com.zenrivo.easysquare.data.service.Carousel;
import com.zenrivo.easysquare.data.service.ServiceFolder;
import com.zenrivo.easysquare.data.service.ServiceListHead;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.annotations.Required;

@RealmClass(name = RealmConstants.REALM_DATA_SERVICELISTDATA)
public class ServiceListData extends RealmObject {

    @PrimaryKey
    @Required
    @RealmField(name = RealmConstants.REALM_PRIMARY_KEY)
    public String key;

    private ServiceListHead head;
    private RealmList<ServiceFolder> folderList;
    private Carousel carousel;

    public ServiceListData() {
    }

    public ServiceListHead getHead() {
        return head;
    }

    /**
     * When no list is set, this returns a new unmanaged empty list, so callers can iterate it
     * without a null check. Adding to that list does not attach it to this object.
     */
    public RealmList<ServiceFolder> getFolderList() {
        return folderList != null ? folderList : new RealmList<>();
    }

    public Carousel getCarousel() {
        return carousel;
    }

    public void setCarousel(Carousel carousel) {
        this.carousel = carousel;
    }

    public void setHead(ServiceListHead head) {
        this.head = head;
    }

    public void setFolderList(RealmList<ServiceFolder> folderList) {
        this.folderList = folderList;
    }

    /**
     * These read and write the public key field directly.
     */
    public String realmGet$key() { return key; }

    public void realmSet$key(String key) { this.key = key; }
}
