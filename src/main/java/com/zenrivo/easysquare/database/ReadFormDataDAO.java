/*
 * Queries ReadFormData rows by a prefix of their primary key, a path of IDs joined with the
 * platform file separator. The getReadForms overloads build the prefix from an account ID onward
 * and return RealmLiveData. The getReadFormResults overloads start the prefix at the service ID,
 * add an isRead filter and return plain RealmResults. Every query runs on the Realm passed to the
 * constructor.
 */
package com.zenrivo.easysquare.database;

import com.zenrivo.easysquare.database.data.ReadFormData;
import com.zenrivo.easysquare.database.data.RealmLiveData;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

public class ReadFormDataDAO {

    private Realm mRealm;

    public ReadFormDataDAO(Realm realm) {
        this.mRealm = realm;
    }


    /**
     * The trailing separator stops account "1" from also matching keys that begin with "12/". With
     * "/" as separator, accountID "1" gives the prefix "1/".
     */
    public RealmLiveData<ReadFormData> getReadForms(final String accountID) {
        return new RealmLiveData<>(mRealm.where(ReadFormData.class).beginsWith(RealmConstants.REALM_PRIMARY_KEY, accountID + File.separator).findAll());
    }

    public RealmLiveData<ReadFormData> getReadForms(final String accountID, final String serviceID) {
        return new RealmLiveData<>(mRealm.where(ReadFormData.class).beginsWith(RealmConstants.REALM_PRIMARY_KEY, accountID + File.separator + serviceID + File.separator).findAll());
    }

    public RealmLiveData<ReadFormData> getReadForms(final String accountID, final String serviceID, final String boxID) {
        return new RealmLiveData<>(mRealm.where(ReadFormData.class).beginsWith(RealmConstants.REALM_PRIMARY_KEY, accountID + File.separator + serviceID + File.separator + boxID + File.separator).findAll());
    }

    /**
     * Unlike the shorter overloads, no separator follows formID. So formID "7" also matches keys
     * whose form segment merely starts with 7, such as "a/s/b/70".
     */
    public RealmLiveData<ReadFormData> getReadForms(final String accountID, final String serviceID, final String boxID, final String formID) {
        return new RealmLiveData<>(mRealm.where(ReadFormData.class).beginsWith(RealmConstants.REALM_PRIMARY_KEY, accountID + File.separator + serviceID + File.separator + boxID + File.separator + formID).findAll());
    }

    public RealmResults<ReadFormData> getReadFormResults() {
        return mRealm.where(ReadFormData.class).findAll();
    }

    /**
     * The prefix begins at the service ID, so it matches only keys whose first segment is that
     * service, for example "s/" for service "s".
     */
    public RealmResults<ReadFormData> getReadFormResults(final String serviceID, boolean isRead) {
        return mRealm.where(ReadFormData.class).beginsWith(RealmConstants.REALM_PRIMARY_KEY, serviceID + File.separator).equalTo(RealmConstants.REALM_ISREAD, isRead).findAll();
    }

    public RealmResults<ReadFormData> getReadFormResults(final String serviceID, final String boxID, boolean isRead) {
        return mRealm.where(ReadFormData.class).beginsWith(RealmConstants.REALM_PRIMARY_KEY, serviceID + File.separator + boxID + File.separator).equalTo(RealmConstants.REALM_ISREAD, isRead).findAll();
    }

    /**
     * As in the four-ID getReadForms, formID has no separator after it and acts only as a prefix
     * of the form segment.
     */
    public RealmResults<ReadFormData> getReadFormResults(final String serviceID, final String boxID, final String formID, boolean isRead) {
        return mRealm.where(ReadFormData.class).beginsWith(RealmConstants.REALM_PRIMARY_KEY, serviceID + File.separator + boxID + File.separator + formID).equalTo(RealmConstants.REALM_ISREAD, isRead).findAll();
    }
}
