/*
 * Exposes the stored box list of one service as LiveData. Realm changes flow through a map into
 * liveDateBoxList, while startBoxListCall either has BoxListRepository fetch anew or republishes
 * the cached copy.
 */
package com.zenrivo.easysquare.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zenrivo.easysquare.data.BoxListRepository;
import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.database.ServicesDAO;
import com.zenrivo.easysquare.database.data.BoxListData;
import com.zenrivo.easysquare.database.data.RealmLiveData;

import io.realm.Realm;

public class BoxListViewModel extends ViewModel {

    private RealmLiveData<BoxListData> results;
    private MutableLiveData<Boxlist> liveDateBoxList;

    private Realm mRealm;
    private String serviceID;

    public BoxListViewModel(String serviceID) {
        this.serviceID = serviceID;
        mRealm = Realm.getDefaultInstance();
        ServicesDAO sDao = new ServicesDAO(mRealm);
        results = sDao.getLiveBoxListData(serviceID);
        // Runs on every change of the Realm results. Empty results give an empty Boxlist;
        // otherwise the list is parsed from the first row of a snapshot. The cast holds because
        // Transformations.map returns a MediatorLiveData.
        liveDateBoxList = (MutableLiveData<Boxlist>) Transformations.map(results, results -> {
            if (results.isEmpty()) {
                return new Boxlist();
            } else {
                BoxListData bld = results.createSnapshot().first();
                return bld.getBoxList();
            }
        });
    }

    public void loadCurrentBox() {
        // Copies only the string and key of the first cached row into a fresh BoxListData.
        // setValue below must run on the main thread, and nothing is published when the copy
        // yields no list.
        BoxListData bld = new BoxListData();
        if (results.getResults() != null && !results.getResults().isEmpty()) {
            BoxListData tempBld = results.getResults().first();
            if (tempBld != null) {
                bld.setBoxListAsString(tempBld.getBoxListAsString());
                bld.realmSet$key(tempBld.realmGet$key());
            }
        }
        if (bld.getBoxList() != null) {
            liveDateBoxList.setValue(bld.getBoxList());
        }
    }

    public void startBoxListCall(boolean doCall) {
        if (doCall) {
            BoxListRepository.getInstance()
                    .getBoxList(this, serviceID);
        } else {
            loadCurrentBox();
        }
    }

    public MutableLiveData<Boxlist> getLiveData() {
        return liveDateBoxList;
    }

    public void setLiveDateBoxList(Boxlist boxList) {
    }
    
    @Override
    protected void onCleared() {
        super.onCleared();
        // Closes the Realm instance opened in the constructor and handed to ServicesDAO.
        if (mRealm != null) {
            mRealm.close();
        }
    }
}
