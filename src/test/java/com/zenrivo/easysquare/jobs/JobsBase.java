package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.zenrivo.easysquare.DrawerActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.OkSingleton;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.usecases.common.SplashActivity;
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

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** Shared for the job tests: the stand-in server as the app's server, screens started and followed. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsBase {

    protected String url;

    @Before
    public void startServer() throws Exception {
        url = serve(null);
        ESQAccountManager.getInstance().logoutCurrentAccount();
        // the cookie jar of the app's client outlives one test's application object
        ((com.franmontiel.persistentcookiejar.PersistentCookieJar) OkSingleton.getInstance().getOkHttpClient().cookieJar()).clear();
    }

    /**
     * Starts the stand-in server (on the given data folder, or the project's when null) and points the app at it,
     * with WorkManager set up as androidx.startup sets it up on a device. Returns the server URL.
     */
    public static String serve(File data) throws IOException {
        String url = data == null ? StubServer.start() : StubServer.start(0, data);
        try {
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userserver", url).commit();
        return url;
    }

    /** A copy of the stand-in server's data (stubs/server/data), for a test that changes it before serving it. */
    public static File serverDataCopy() throws IOException {
        Path from = Paths.get("stubs/server/data");
        Path copy = Files.createTempDirectory("jobs-data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, copy.resolve(from.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return copy.toFile();
    }

    /** The stand-in server again, on a copy of its data with one text of a file replaced. */
    protected void serveChanged(String file, String from, String to) throws Exception {
        StubServer.stop();
        File data = serverDataCopy();
        Path path = data.toPath().resolve(file);
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        assertTrue(from, text.contains(from));
        Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        url = serve(data);
    }

    @After
    public void stopServer() {
        // calls still running (a pinned tile's box list, say) end and are handled in this test, not in the next
        OkSingleton client = OkSingleton.getInstance();
        waitFor(() -> client.getOkHttpClient().dispatcher().runningCallsCount()
                + client.getOkHttpClientWithoutAuth().dispatcher().runningCallsCount() == 0);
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

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the screen starts another (server calls land on OkHttp's threads). */
    protected static Intent next(Activity activity) throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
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

    /** Runs the main looper until the condition holds (server calls land on OkHttp's threads) or 20 s pass; whether it holds. */
    protected static boolean waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            idle();
            if (condition.getAsBoolean()) {
                idle();
                return true;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return false;
            }
        }
        idle();
        return false;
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

    /** The shown texts under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the shown text, as a finger does: the nearest view around it that takes clicks. */
    protected static void click(View root, String text) {
        View view = withText(root, text);
        assertTrue(text, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first shown view whose text is the given one. */
    protected static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first request the server received with that parameter value. */
    protected static StubServer.Request request(String param, String value) {
        for (StubServer.Request r : StubServer.requests()) {
            if (value.equals(r.params.get(param))) {
                return r;
            }
        }
        return null;
    }

    /** OnBoardingActivity as the launcher starts it (SplashActivity hands the link on). */
    protected Activity onBoarding(Uri link) throws Exception {
        return start(onBoardingIntent(link));
    }

    /** The intent SplashActivity starts OnBoardingActivity with for that link. */
    protected static Intent onBoardingIntent(Uri link) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        return next(splash, OnBoardingActivity.class);
    }

    /** The intro pager once the service list arrived; the test swipes to its last (landing) page. */
    protected Activity landing(boolean swipe) throws Exception {
        Activity onBoarding = onBoarding(null);
        showPages(onBoarding, swipe);
        return onBoarding;
    }

    /** Waits for the intro pager's pages; with swipe, goes to the last (landing) page. */
    protected static void showPages(Activity onBoarding, boolean swipe) {
        ViewPager pager = onBoarding.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        if (swipe) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            idle();
        }
    }

}
