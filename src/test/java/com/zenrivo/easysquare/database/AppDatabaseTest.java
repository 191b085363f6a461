/*
 * Exercises two Room DAOs from AppDatabase on the Robolectric application: recent sort criteria
 * keyed by path, and base URL accounts keyed by id. Each DAO call goes through offMain, which runs
 * it on one worker thread and waits for the result, so calls execute in the order written. Any
 * exception a DAO throws comes back wrapped in an ExecutionException. Both tests check that
 * inserting an existing key replaces the row instead of adding one.
 */
package com.zenrivo.easysquare.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenrivo.easysquare.database.data.BaseUrlAccountData;
import com.zenrivo.easysquare.database.data.RecentSortCriteriaData;
import com.zenrivo.easysquare.database.roomdatabase.AppDatabase;
import com.zenrivo.easysquare.database.roomdatabase.BaseUrlAccountDao;
import com.zenrivo.easysquare.database.roomdatabase.RecentSortCriteriaDao;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Room's AppDatabase (hand-written AppDatabase_Impl) through the checked-in DAOs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {

    /**
     * A single thread, so DAO calls run one at a time in the order they are submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Room refuses queries on the main thread, so the DAOs are called on a worker. */
    private <T> T offMain(Callable<T> call) throws Exception {
        // get blocks until the call is done; void DAO calls are wrapped in lambdas that return
        // null to fit Callable.
        return worker.submit(call).get();
    }

    @Test
    public void storesAndReadsRecentSortCriteria() throws Exception {
        RecentSortCriteriaDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).recentSortCriteriaDao();
        offMain(() -> {
            // Two rows under different paths, so the later counts start at 2.
            dao.insert(new RecentSortCriteriaData("s1_b1", "date", true, "Date"),
                    new RecentSortCriteriaData("s1_b2", "title", false, "Title"));
            return null;
        });
        RecentSortCriteriaData found = offMain(() -> dao.findByPath("s1_b1"));
        // Relies on RecentSortCriteriaData equality to compare every stored value, not just the
        // path.
        assertEquals(new RecentSortCriteriaData("s1_b1", "date", true, "Date"), found);

        // found is a plain object; the change only reaches the table through update.
        found.setAsc(false);
        offMain(() -> {
            dao.update(found);
            return null;
        });
        assertFalse(offMain(() -> dao.findByPath("s1_b1")).getAsc());
        // update changed a row but added none, so the count stays 2.
        assertEquals(2, offMain(dao::getAll).size());

        // a sort saved again for the same path replaces the stored one
        offMain(() -> {
            dao.insert(new RecentSortCriteriaData("s1_b1", "title", true, "Title"));
            return null;
        });
        assertEquals("title", offMain(() -> dao.findByPath("s1_b1")).getCriteria());
        // The second insert for s1_b1 replaced the row: the criteria changed and the count is
        // still 2.
        assertEquals(2, offMain(dao::getAll).size());

        offMain(() -> {
            dao.deleteAll();
            return null;
        });
        assertTrue(offMain(dao::getAll).isEmpty());
    }

    @Test
    public void storesAndReadsBaseUrlAccounts() throws Exception {
        BaseUrlAccountDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).baseUrlAccountDao();
        // Kept so the same object can be deleted later.
        BaseUrlAccountData account = new BaseUrlAccountData("a1", "https://portal.example/t1", "ann@example.org");
        offMain(() -> {
            dao.insert(account, new BaseUrlAccountData("a2", "https://portal.example/t2", "bob@example.org"));
            return null;
        });
        assertEquals(account, offMain(() -> dao.findById("a1")));

        // an account inserted again under its id replaces the row
        offMain(() -> {
            dao.insert(new BaseUrlAccountData("a1", "https://portal.example/t3", "ann@example.org"));
            return null;
        });
        assertEquals("https://portal.example/t3", offMain(() -> dao.findById("a1")).getBaseurl());

        offMain(() -> {
            // The original object still has id a1, while the stored row now holds the t3 URL;
            // afterwards only bob's row remains.
            dao.delete(account);
            return null;
        });
        assertEquals(1, offMain(dao::getAll).size());
        assertEquals("bob@example.org", offMain(dao::getAll).get(0).getUsername());
    }
}
