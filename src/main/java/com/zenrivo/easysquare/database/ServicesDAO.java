/*
 * Builds RealmLiveData queries over the constructor's Realm for the whole service list, one
 * service's box list and single forms. Form keys are ID paths joined with the file separator.
 * Summary forms use the "smy" segment in front of the service ID in place of a box ID.
 */
package com.zenrivo.easysquare.database;

import com.zenrivo.easysquare.database.data.BoxListData;
import com.zenrivo.easysquare.database.data.FormData;
import com.zenrivo.easysquare.database.data.RealmLiveData;

import io.realm.Realm;

import java.io.File;

public class ServicesDAO {

    private Realm mRealm;

    /**
     * Leading key segment that sets summary forms apart from box forms. For service "s" and form
     * "f" it yields "smy/s/f" when the separator is "/".
     */
    public static final String summary = "smy";

    public ServicesDAO(Realm realm) {
        this.mRealm = realm;
    }

    public RealmLiveData<ServiceListData> getLiveServiceListData() {
        return new RealmLiveData<>(mRealm.where(ServiceListData.class).findAll());
    }

    /**
     * Exact match: the primary key of a BoxListData row is the bare service ID.
     */
    public RealmLiveData<BoxListData> getLiveBoxListData(String serviceID) {
        return new RealmLiveData<>(mRealm.where(BoxListData.class).equalTo(RealmConstants.REALM_PRIMARY_KEY, serviceID).findAll());
    }

    /**
     * Uses exact key equality rather than a prefix, so IDs s, b and f match only the key "s/b/f".
     */
    public RealmLiveData<FormData> getLiveFormData(String serviceID, final String boxID, final String formID) {
        return new RealmLiveData<>(mRealm.where(FormData.class).equalTo(RealmConstants.REALM_PRIMARY_KEY,  serviceID + File.separator + boxID + File.separator + formID).findAll());
    }

    public RealmLiveData<FormData> getLiveSummaryFormData(String serviceID, final String formID) {
        return new RealmLiveData<>(mRealm.where(FormData.class).equalTo(RealmConstants.REALM_PRIMARY_KEY, summary + File.separator + serviceID + File.separator + formID).findAll());
    }

}
