/*
 * Runs the start-up path for a stored account under Robolectric. SplashActivity must make the
 * account current and start OnBoardingActivity. OnBoardingActivity must then start
 * StaggeredServicesActivity once re-authentication has finished. A server from JobsBase.serve runs
 * for each test and is stopped after it.
 */
package com.zenrivo.easysquare.usecases.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zenrivo.easysquare.jobs.JobsBase;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.usecases.onboarding.OnBoardingActivity;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String url;

    @Before
    public void setUp() throws Exception {
        url = JobsBase.serve(null);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void storedAccountIsReAuthenticatedAndLandsOnTheServiceTiles() throws Exception {
        // A stored account as a previous run leaves it: in the AccountManager with its password,
        // and its id as the current account in the preferences, but not yet current in memory.
        ESQAccount stored = ESQAccountManager.getInstance().accountWithUsername("anna@example.org", url);
        stored.setPassword("Secret123");
        // commit writes synchronously, so the account id is stored before SplashActivity reads the
        // preferences during setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("currentAccount", stored.getAccountId()).commit();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("anna@example.org", ESQAccountManager.getInstance().getCurrentAccount().getAccountId());
        // Robolectric only records started activities, so the test builds OnBoardingActivity
        // itself from the recorded intent.
        Intent onBoarding = shadowOf(splash).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), onBoarding.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(OnBoardingActivity.class, onBoarding).setup().get();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; ) {
            // Re-authentication finishes off the main thread; each pass idles the main looper and
            // takes the next recorded start, for up to 15 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        // next stays null if nothing was started before the deadline.
        assertNotNull("nothing started after the re-authentication", next);
        assertEquals(StaggeredServicesActivity.class.getName(), next.getComponent().getClassName());
    }
}
