package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.zenrivo.easysquare.DrawerActivity;
import com.zenrivo.easysquare.OkSingleton;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.usecases.onboarding.OnBoardingActivity;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared for the job tests: the stand-in server as the app's server, screens started and followed. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsBase {

    protected String url;

    @Before
    public void startServer() throws Exception {
        oneTaskAtATime = false;
        // Retrofit hands its answers to the main thread when it sees Android's VM, as on a device (a -D of
        // java.vm.name does not reach it here): make it see one while its platform class initialises
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        url = StubServer.start();
        try {
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userserver", url).commit();
        ESQAccountManager.getInstance().logoutCurrentAccount();
        // the cookie jar of the app's client outlives one test's application object
        ((com.franmontiel.persistentcookiejar.PersistentCookieJar) OkSingleton.getInstance().getOkHttpClient().cookieJar()).clear();
    }

    @After
    public void stopServer() {
        ESQAccountManager.getInstance().logoutCurrentAccount();
        StubServer.stop();
    }

    /** A stored, current account as a sign-in leaves it. */
    protected ESQAccount signIn(String user, String password) throws Exception {
        // the session cookie, as the sign-in screen's authenticate call leaves it
        EasySquareCall call = new EasySquareCallBuilder().build();
        Map<String, String> body = new LinkedHashMap<>();
        body.put(APIConstants.Parameter.USERNAME.toString(), user);
        body.put(APIConstants.Parameter.PASSWORD.toString(), password);
        RestClient.getInstance().getApi().authenticate(url + APIConstants.AUTHENTICATE_PATH_SEGMENT, call.getParameters(),
                Utils.createRequestBody(Utils.getBodyStringFromMap(body)), call.headerFields()).execute();
        ESQAccount account = ESQAccountManager.getInstance().accountWithUsername(user, url);
        account.setPassword(password);
        ESQAccountManager.getInstance().setCurrentAccount(account);
        return account;
    }

    /** Starts the screen an intent names, as the system would. */
    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        if (activity instanceof DrawerActivity && !(activity instanceof OnBoardingActivity)) {
            // the screens bind their views once the service list (cache or server) arrived
            waitFor(() -> drawerOf(activity) != null);
        }
        return activity;
    }

    static Object drawerOf(Activity activity) {
        try {
            Field drawer = DrawerActivity.class.getDeclaredField("drawer");
            drawer.setAccessible(true);
            return drawer.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Set where a screen keeps asking for frames: then the looper runs a bounded number of tasks. */
    protected static boolean oneTaskAtATime;

    protected static void idle() {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        if (!oneTaskAtATime) {
            looper.idle();
        }
        for (int i = 0; i < 200 && oneTaskAtATime && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Runs the main looper until the screen starts another (server calls land on OkHttp's threads). */
    protected static Intent next(Activity activity) throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; ) {
            idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("nothing started from " + activity.getClass().getSimpleName(), next);
        return next;
    }

    /** The next started screen, checked against the expected class. */
    protected static Intent next(Activity activity, Class<?> expected) throws InterruptedException {
        Intent next = next(activity);
        assertEquals(expected.getName(), next.getComponent() != null ? next.getComponent().getClassName() : String.valueOf(next));
        return next;
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    /** Lets answers that change nothing visible land (a second). */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    /** The last request the server received at a path ending in the given segment. */
    protected static StubServer.Request request(String segment) {
        List<StubServer.Request> all = StubServer.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.endsWith("/" + segment)) {
                return all.get(i);
            }
        }
        return null;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }
}
