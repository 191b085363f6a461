/*
 * Supplies the drawer's service list through LiveData, either by a network fetch via
 * ServiceListRepository or by copying the list cached in Realm. Whether a cache exists is decided
 * once, at construction, from a Realm query on the constructing thread. That Realm instance stays
 * open until onCleared. The show and force flags are plain state kept across configuration changes
 * for the caller.
 */
package com.zenrivo.easysquare.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenrivo.easysquare.data.ServiceListRepository;
import com.zenrivo.easysquare.data.service.ServiceListHead;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.database.ServicesDAO;
import com.zenrivo.easysquare.database.data.RealmLiveData;

import io.realm.Realm;

public class DrawerViewModel extends ViewModel {
    protected ServiceListHead serviceListHead;
    protected boolean forceServiceUpdate = false;
    protected boolean showUserSpecificDrawer = false;
    protected boolean showDrawer = true;
    private MutableLiveData<ServiceListData> liveDataServiceList = new MutableLiveData<>();
    /**
     * Opened in the constructor and closed only in onCleared.
     */
    private Realm mRealm;
    /**
     * Fixed at construction, so data cached afterwards does not change the choice made in
     * startServiceCall.
     */
    private boolean isInCache;
    private RealmLiveData<ServiceListData> results;


    public DrawerViewModel() {
        mRealm = Realm.getDefaultInstance();
        results = new ServicesDAO(mRealm).getLiveServiceListData();
        isInCache = results.getResults() != null && !results.getResults().isEmpty();
    }

    public void loadCurrentServices() {
        // Starts empty, so observers receive an empty ServiceListData rather than null when
        // nothing is cached.
        ServiceListData serviceListData = new ServiceListData();
        // Read through an instance opened on the calling thread, since Realm is thread-confined.
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmLiveData<ServiceListData> current = new ServicesDAO(realm).getLiveServiceListData();
            if (current.getResults() != null && !current.getResults().isEmpty()) {
                ServiceListData serviceList = current.getResults().first();
                if (serviceList != null) {
                    // Detached copy, so the head, folder list and key stay readable after the try
                    // block closes this Realm.
                    serviceList = realm.copyFromRealm(serviceList);
                    serviceListData.setHead(serviceList.getHead());
                    serviceListData.setFolderList(serviceList.getFolderList());
                    serviceListData.realmSet$key(serviceList.realmGet$key());
                }
            }
        }
        liveDataServiceList.postValue(serviceListData); // also called from OkHttp's thread (offline)
    }

    public void startServiceCall(boolean forceUpdate) {
        // A forced update or an empty cache goes to the repository; otherwise the cached list is
        // posted.
        if (forceUpdate || !isInCache) {
            ServiceListRepository.getInstance().getServiceList(this);
        } else {
            loadCurrentServices();
        }
    }

    public MutableLiveData<ServiceListData> getLiveData() {
        return liveDataServiceList;
    }

    public void setLiveDataServiceList(ServiceListData dataServiceList) {
        liveDataServiceList.postValue(dataServiceList); // called from OkHttp's thread
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mRealm != null) {
            mRealm.close();
        }
    }


    public ServiceListHead getServiceListHead() {
        return serviceListHead;
    }

    public void setServiceListHead(ServiceListHead serviceListHead) {
        this.serviceListHead = serviceListHead;
    }

    public boolean showDrawer() {
        return showDrawer;
    }

    public void setShowDrawer(boolean showDrawer) {
        this.showDrawer = showDrawer;
    }

    public boolean showUserSpecificDrawer() {
        return showUserSpecificDrawer;
    }

    public void setShowUserSpecificDrawer(boolean showUserSpecificDrawer) {
        this.showUserSpecificDrawer = showUserSpecificDrawer;
    }

    public boolean forceServiceUpdate() {
        return forceServiceUpdate;
    }

    public void setForceServiceUpdate(boolean forceServiceUpdate) {
        this.forceServiceUpdate = forceServiceUpdate;
    }


}
