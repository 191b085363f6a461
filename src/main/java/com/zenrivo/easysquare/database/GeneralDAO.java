/*
 * Wraps a caller-supplied Realm to expose BrandSettings queries as RealmLiveData. They return
 * either every row, or the rows split by whether the primary key equals a given version number.
 */
package com.zenrivo.easysquare.database;

import com.zenrivo.easysquare.data.onboarding.BrandSettings;
import com.zenrivo.easysquare.database.data.RealmLiveData;

import io.realm.Realm;

public class GeneralDAO {

    private Realm mRealm;

    public GeneralDAO(Realm realm) {
        this.mRealm = realm;
    }

    public RealmLiveData<BrandSettings> getBrandSettings() {
        return new RealmLiveData<>(mRealm.where(BrandSettings.class).findAll());
    }

    public RealmLiveData<BrandSettings> getCurrentBrandSettings(String versionNr) {
        return new RealmLiveData<>(mRealm.where(BrandSettings.class).equalTo(RealmConstants.REALM_PRIMARY_KEY, versionNr).findAll());
    }
    /**
     * Complements getCurrentBrandSettings: for the same versionNr, the two results together cover
     * every stored row without overlap.
     */
    public RealmLiveData<BrandSettings> getOldBrandSettings(String versionNr) {
        return new RealmLiveData<>(mRealm.where(BrandSettings.class).notEqualTo(RealmConstants.REALM_PRIMARY_KEY, versionNr).findAll());
    }
}
