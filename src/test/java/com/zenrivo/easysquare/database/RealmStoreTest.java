package com.zenrivo.easysquare.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.zenrivo.easysquare.data.onboarding.BrandSettings;
import com.zenrivo.easysquare.database.data.RealmLiveData;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand settings stored the way OnBoardingActivity stores them and read back through GeneralDAO:
 * replace by key, live results seeing later commits, and a failed transaction leaving nothing behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmStoreTest {

    private static BrandSettings settings(String key, BrandSettings.RegistrationMethods method) {
        BrandSettings settings = new BrandSettings();
        settings.realmSet$key(key);
        settings.setRegMethod(method);
        return settings;
    }

    @Test
    public void brandSettingsAreStoredReplacedAndRolledBack() {
        Realm.init(RuntimeEnvironment.getApplication());
        try (Realm realm = Realm.getDefaultInstance()) {
            GeneralDAO dao = new GeneralDAO(realm);
            RealmLiveData<BrandSettings> current = dao.getCurrentBrandSettings("v2");
            List<Integer> seen = new ArrayList<>();
            current.observeForever(results -> seen.add(results.size()));
            assertTrue(current.getResults().isEmpty());

            realm.executeTransaction(r -> {
                r.insertOrUpdate(settings("v1", BrandSettings.RegistrationMethods.immediate));
                r.insertOrUpdate(settings("v2", BrandSettings.RegistrationMethods.immediate));
            });
            realm.executeTransaction(r -> r.insertOrUpdate(settings("v2", BrandSettings.RegistrationMethods.onDemand)));

            assertEquals(List.of(1, 1), seen);
            assertEquals(BrandSettings.RegistrationMethods.onDemand, current.getResults().first().getRegMethod());
            assertEquals("v1", dao.getOldBrandSettings("v2").getResults().first().getKey());
            assertEquals(2, dao.getBrandSettings().getResults().size());

            try {
                realm.executeTransaction(r -> {
                    r.insertOrUpdate(settings("v3", BrandSettings.RegistrationMethods.immediate));
                    throw new IllegalStateException("write failed");
                });
                fail();
            } catch (IllegalStateException expected) {
                assertEquals(2, dao.getBrandSettings().getResults().size());
            }
        }
    }
}
