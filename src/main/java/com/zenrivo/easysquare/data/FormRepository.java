/*
 * Fetches a form by id from a service of the current account and posts it to a FormViewModel.
 * Regular forms marked shouldCache are also written to Realm, while URL forms are only posted.
 * Errors either post a placeholder form for deep jumps and deep links, or show the error and
 * reload the current form.
 */
package com.zenrivo.easysquare.data;

import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.UrlForm;
import com.zenrivo.easysquare.database.data.FormData;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.viewmodel.FormViewModel;

import io.realm.Realm;

import java.io.File;
import java.util.UUID;

import timber.log.Timber;

public class FormRepository {

    private static FormRepository instance;

    public static synchronized FormRepository getInstance() {
        if(null == instance) {
            instance = new FormRepository();
        }
        return instance;
    }

    public void getForm(final FormViewModel formViewModel, final String serviceID, final String boxID, final String formID, final boolean isDeepJumpOrDeepLink) {

        ESQAccount account = ESQAccountManager.getInstance().getCurrentAccount();

        // Returns without any callback when there is no account, no service id or no matching
        // service.
        if(account == null || serviceID == null || account.getService(serviceID) == null) {
            return;
        }

        account.getService(serviceID).getFormWithId(formID, new EsqService.FormReceivedCallback() {
            @Override
            public void onFormReceived(Form form) {
                formViewModel.setLiveDataForm(form);
                if(form != null && form.shouldCache) {
                    try(Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(transactionRealm -> {
                            FormData formData = new FormData();
                            // The key joins the three ids with the file separator; for example
                            // service s1, box b2 and form f3 give s1/b2/f3 with a slash separator.
                            formData.realmSet$key(serviceID+ File.separator+boxID+File.separator+formID);
                            formData.setForm(form);
                            transactionRealm.insertOrUpdate(formData);
                        });
                    } catch(Exception exception) {
                        Timber.e(exception);
                    }
                }
            }

            @Override
            public void onUrlFormReceived(UrlForm form) {
                formViewModel.setLiveDataUrlForm(form);
            }

            @Override
            public void onError(final String error) {
                Timber.e(error);
                if(isDeepJumpOrDeepLink) {
                    // The placeholder is an empty Form whose id is dummy_ followed by a random
                    // UUID, so the view model receives a form instead of an error.
                    Form newForm = new Form();
                    newForm.xmlId = "dummy_"+ UUID.randomUUID().toString();
                    formViewModel.setLiveDataForm(newForm);
                } else {
                    formViewModel.showError(error);
                    formViewModel.loadCurrentForm();
                }
            }
        });
    }
}
