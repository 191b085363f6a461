/*
 * Loads the box list of one service of the current account, hands it to a view model, then stores
 * it in Realm under the service key. Two overloads do this for BoxListViewModel and BoxViewModel.
 * The only difference is that the BoxViewModel path clears its isLoading flag after success or
 * error. On error the view model falls back to its loadCurrentBox method.
 */
package com.zenrivo.easysquare.data;

import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.database.data.BoxListData;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.viewmodel.BoxListViewModel;
import com.zenrivo.easysquare.viewmodel.BoxViewModel;

import io.realm.Realm;

import timber.log.Timber;

public class BoxListRepository {

    private static BoxListRepository instance;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized BoxListRepository getInstance() {
        if(null == instance) {
            instance = new BoxListRepository();
        }
        return instance;
    }

    public void getBoxList(final BoxListViewModel viewModel, final String key) {
        ESQAccount account = ESQAccountManager.getInstance().getCurrentAccount();
        // With no account, no key or no matching service the call returns without any callback, so
        // the view model gets no update.
        if(account == null || key == null || account.getService(key) == null) {
            return;
        }

        account.getService(key).getBoxList(new EsqService.BoxlistReceivedCallback() {

            @Override
            public void onBoxlistReceived(final Boxlist boxList, final boolean isFreshData) {
                // The view model is updated first, even with a null list; only a non-null list is
                // written to Realm.
                viewModel.setLiveDateBoxList(boxList);
                // try-with-resources closes the Realm. A failed write is only logged, since the
                // view model already holds the list.
                try(Realm realm = Realm.getDefaultInstance()) {
                    realm.executeTransaction(transactionRealm -> {
                        if(boxList != null) {
                            BoxListData boxListData = new BoxListData();
                            // The service key identifies the stored row for this service.
                            boxListData.realmSet$key(key);
                            boxListData.setBoxList(boxList);
                            transactionRealm.insertOrUpdate(boxListData);
                        }
                    });
                } catch(Exception exception) {
                    Timber.e(exception);
                }
            }

            @Override
            public void onError(final String error) {
                Timber.e(error);
                viewModel.loadCurrentBox();
            }
        },true);
    }

    public void getBoxList(final BoxViewModel boxViewModel, final String key) {
        ESQAccount account = ESQAccountManager.getInstance().getCurrentAccount();
        if(account == null || key == null || account.getService(key) == null) {
            return;
        }

        account.getService(key).getBoxList(new EsqService.BoxlistReceivedCallback() {
            @Override
            public void onBoxlistReceived(final Boxlist boxList, final boolean isFreshData) {
                boxViewModel.setLiveDateBox(boxList);
                try(Realm realm = Realm.getDefaultInstance()) {
                    realm.executeTransaction(transactionRealm -> {
                        if(boxList != null) {
                            BoxListData boxListData = new BoxListData();
                            boxListData.realmSet$key(key);
                            boxListData.setBoxList(boxList);
                            transactionRealm.insertOrUpdate(boxListData);
                        }
                    });
                } catch(Exception exception) {
                    Timber.e(exception);
                }
                // Cleared after the Realm step, whether or not the write failed.
                boxViewModel.isLoading = false;
            }

            @Override
            public void onError(final String error) {
                Timber.e(error);
                boxViewModel.loadCurrentBox();
                boxViewModel.isLoading = false;
            }
        },true);
    }
}
