/*
 * Uses the default Realm on the Robolectric application to check two DAOs. The first test watches
 * GeneralDAO's live query for key v2 while two transactions write settings. It then checks the
 * replaced value and the other key, and that a transaction which throws leaves the count
 * unchanged. The second test writes three ReadFormData keys, counts unread rows through
 * ReadFormDataDAO, then marks one row read. settings builds the BrandSettings objects that
 * insertOrUpdate writes.
 */
package com.zenrivo.easysquare.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.zenrivo.easysquare.data.onboarding.BrandSettings;
import com.zenrivo.easysquare.database.data.ReadFormData;
import com.zenrivo.easysquare.database.data.RealmLiveData;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Brand settings stored the way OnBoardingActivity stores them and read back through GeneralDAO:
 * replace by key, live results seeing later commits, and a failed transaction leaving nothing behind;
 * read-form rows stored the way SyncDataWorker stores them and counted through ReadFormDataDAO.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmStoreTest {

    /**
     * Sets the key through its realmSet$ accessor; insertOrUpdate then replaces any stored object
     * with the same key.
     */
    private static BrandSettings settings(String key, BrandSettings.RegistrationMethods method) {
        BrandSettings settings = new BrandSettings();
        settings.realmSet$key(key);
        settings.setRegMethod(method);
        return settings;
    }

    @Test
    public void brandSettingsAreStoredReplacedAndRolledBack() {
        // Realm.init must run before getDefaultInstance, so each test calls it first.
        Realm.init(RuntimeEnvironment.getApplication());
        try (Realm realm = Realm.getDefaultInstance()) {
            GeneralDAO dao = new GeneralDAO(realm);
            RealmLiveData<BrandSettings> current = dao.getCurrentBrandSettings("v2");
            List<Integer> seen = new ArrayList<>();
            // observeForever needs no lifecycle owner; each delivery appends the result size,
            // giving a record of the updates.
            current.observeForever(results -> seen.add(results.size()));
            assertTrue(current.getResults().isEmpty());

            // The first commit stores v1 and v2; the second replaces v2 with onDemand under the
            // same key.
            realm.executeTransaction(r -> {
                r.insertOrUpdate(settings("v1", BrandSettings.RegistrationMethods.immediate));
                r.insertOrUpdate(settings("v2", BrandSettings.RegistrationMethods.immediate));
            });
            realm.executeTransaction(r -> r.insertOrUpdate(settings("v2", BrandSettings.RegistrationMethods.onDemand)));

            // Two deliveries, one per commit, and each sees one v2 row because the second commit
            // replaced the row rather than adding one.
            assertEquals(List.of(1, 1), seen);
            assertEquals(BrandSettings.RegistrationMethods.onDemand, current.getResults().first().getRegMethod());
            // With v2 given as current, v1 is the row returned as old settings.
            assertEquals("v1", dao.getOldBrandSettings("v2").getResults().first().getKey());
            // Three writes but two keys, so two rows.
            assertEquals(2, dao.getBrandSettings().getResults().size());

            try {
                // Realm's executeTransaction cancels the transaction when the lambda throws and
                // rethrows the exception, so v3 is never stored.
                realm.executeTransaction(r -> {
                    r.insertOrUpdate(settings("v3", BrandSettings.RegistrationMethods.immediate));
                    throw new IllegalStateException("write failed");
                });
                // Reached only if the exception did not get out of executeTransaction.
                fail();
            } catch (IllegalStateException expected) {
                assertEquals(2, dao.getBrandSettings().getResults().size());
            }
        }
    }

    @Test
    public void unreadFormsAreCountedThroughReadFormDataDao() {
        Realm.init(RuntimeEnvironment.getApplication());
        try (Realm realm = Realm.getDefaultInstance()) {
            ReadFormDataDAO dao = new ReadFormDataDAO(realm);
            // The query is made before any rows exist; the later size checks read this same
            // results object, so they see commits made after it.
            RealmResults<ReadFormData> unreadInService3 = dao.getReadFormResults("3", false);
            realm.executeTransaction(r -> {
                // Emptied first, so the counts cover only the three keys written here.
                r.delete(ReadFormData.class);
                Set<ReadFormData> forms = new HashSet<>();
                // Two keys start with service 3 and one with service 4, so 2 rows are unread in
                // service 3, and 1 matches 3/7/12 exactly.
                for (String key : new String[] {"3/7/12", "3/7/13", "4/1/1"}) {
                    ReadFormData form = new ReadFormData();
                    form.realmSet$key(key);
                    forms.add(form);
                }
                // isRead is never set here, so all three rows count as unread.
                r.insertOrUpdate(forms);
            });
            assertEquals(2, unreadInService3.size());
            assertEquals(1, dao.getReadFormResults("3", "7", "12", false).size());

            ReadFormData read = new ReadFormData();
            read.realmSet$key("3/7/13");
            read.realmSet$isRead(true);
            // Replaces the 3/7/13 row with a read one: unread in service 3 drops from 2 to 1,
            // while the table still holds all 3 rows.
            realm.executeTransaction(r -> r.insertOrUpdate(read));
            assertEquals(1, unreadInService3.size());
            assertEquals(3, dao.getReadFormResults().size());
        }
    }
}
