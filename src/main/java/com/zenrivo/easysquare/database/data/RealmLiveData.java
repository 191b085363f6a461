/*
 * Wraps Realm query results as LiveData and pushes each change notification to observers through
 * setValue. The Realm listener is attached only while the LiveData has active observers.
 */
package com.zenrivo.easysquare.database.data;

import androidx.lifecycle.LiveData;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

/**
 * Creating custom Live Data for Realm database.
 */
public class RealmLiveData<T extends RealmModel> extends LiveData<RealmResults<T>> {
    /**
     * setValue must run on the main thread, so the results should come from a Realm opened there.
     */
    private final RealmChangeListener<RealmResults<T>> listener = (results) -> setValue(results);
    private RealmResults<T> results;

    /**
     * No initial value is set, so observers see nothing until the listener first fires.
     */
    public RealmLiveData(RealmResults<T> results) {
        this.results = results;
    }

    @Override
    protected void onActive() {
        results.addChangeListener(listener);
    }

    @Override
    protected void onInactive() {
        results.removeChangeListener(listener);
    }

    public RealmResults<T> getResults() {
        return results;
    }
}
