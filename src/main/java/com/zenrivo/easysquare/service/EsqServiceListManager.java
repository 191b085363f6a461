package com.zenrivo.easysquare.service;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.data.service.ServiceFolder;
import com.zenrivo.easysquare.data.service.ServiceItem;
import com.zenrivo.easysquare.database.RealmConstants;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.util.FileUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the current account's EsqServices in step with its service list: every time
 * ServiceListRepository stores a loaded list (Realm row ServiceListData keyed by the account id),
 * each service item becomes an EsqService (new ones created, known ones updated, vanished ones
 * dropped) in ESQAccount.getEsqServices().
 * The constructor must not use ESQAccountManager: it runs inside the account manager's
 * constructor.
 */
public class EsqServiceListManager {

    private static EsqServiceListManager instance;

    private ESQAccount account;
    private Realm realm;
    private RealmResults<ServiceListData> serviceLists;
    private final RealmChangeListener<RealmResults<ServiceListData>> serviceListListener = this::updateServices;

    public static synchronized EsqServiceListManager getInstance() {
        if (instance == null) {
            instance = new EsqServiceListManager();
        }
        return instance;
    }

    private EsqServiceListManager() {
    }

    /**
     * Called when the account becomes the current one. Builds its services from the stored list and
     * follows each later load. The list is read from the account's own Realm directory, the one
     * DrawerActivity makes the default for the current account.
     */
    public synchronized void setAccount(ESQAccount account) {
        if (realm != null) {
            serviceLists.removeChangeListener(serviceListListener);
            realm.close();
            realm = null;
        }
        this.account = account;
        File dir = account != null ? FileUtils.getUserDataPath("realm") : null;
        if (dir == null) {
            return;
        }
        realm = Realm.getInstance(new RealmConfiguration.Builder().directory(dir).build());
        serviceLists = realm.where(ServiceListData.class).equalTo(RealmConstants.REALM_PRIMARY_KEY, account.getAccountId()).findAll();
        serviceLists.addChangeListener(serviceListListener);
        updateServices(serviceLists);
    }

    private synchronized void updateServices(RealmResults<ServiceListData> results) {
        if (account == null || results.isEmpty()) {
            return;
        }
        Map<String, EsqService> services = new LinkedHashMap<>();
        for (ServiceFolder folder : results.first().getFolderList()) {
            for (ServiceItem item : folder.getServiceItems()) {
                String serviceId = item.getServiceId();
                if (serviceId == null || services.containsKey(serviceId)) {
                    continue;
                }
                EsqService service = account.getService(serviceId);
                if (service == null) {
                    service = EsqService.createServiceFromServiceItem(item, account, EasysquareApplication.getInstance());
                } else {
                    service.updateFromServiceItem(item);
                }
                services.put(serviceId, service);
            }
        }
        List<EsqService> esqServices = account.getEsqServices();
        esqServices.clear();
        esqServices.addAll(services.values());
    }
}
