/*
 * Runs the app's background parts against StubServer and checks each one by what reached the
 * server, the notification and download managers, WorkManager or the local stores. These parts are
 * push handling, the sync and download workers, the offline job queue, box-list queries for data
 * and device logs, preloading, the location header, error reporting and language choice. setUp
 * starts the server, gives each test a new WorkManager and points the "userserver" preference at
 * the server; tearDown logs out, stops the server and resets the locale and WorkManager. Helpers
 * sign in through ESQAccountManager, build services from the server's service list, fetch box
 * lists, run workers directly and filter StubServer.requests() by path or parameters. Waiting
 * pumps the main looper in a loop, with short sleeps, until a condition holds or a limit passes.
 */
package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.firebase.messaging.RemoteMessage;
import com.microsoft.appcenter.AppCenter;
import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.OkSingleton;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.QueueController;
import com.zenrivo.easysquare.api.jobs.SendActionJob;
import com.zenrivo.easysquare.api.jobs.TransactionInfo;
import com.zenrivo.easysquare.data.forms.FormUrl;
import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.data.service.ServiceItem;
import com.zenrivo.easysquare.data.service.ServiceList;
import com.zenrivo.easysquare.database.data.ReadFormData;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.service.ESQFirebaseMessagingService;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.usecases.common.SplashActivity;
import com.zenrivo.easysquare.usecases.error.ErrorActivity;
import com.zenrivo.easysquare.usecases.onboarding.OnBoardingActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.LoginActivity;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;
import com.zenrivo.easysquare.util.EsqLocationManager;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.NetworkChangeReceiver;
import com.zenrivo.easysquare.workers.DownloadWorker;
import com.zenrivo.easysquare.workers.SyncDataWorker;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import timber.log.Timber;

/**
 * Background and system jobs through the app's own classes, against the
 * stand-in server. Where a job ends at a host (push messaging, WorkManager's scheduler, the location
 * provider, the connectivity broadcast), the test does the host's part.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * A deep jump link sent as push data; the notification's tap intent must carry it unchanged as
     * its data.
     */
    private static final String LINK = "https://portal.example/mytenant/api5/deepjump?q=%2FX";

    private Application app;
    /**
     * The base address StubServer.start returned for this test.
     */
    private String url;

    @Before
    public void setUp() throws Exception {
        url = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // A fresh WorkManager for this test's application (androidx.startup sets it up on a device).
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
        // commit stores the address at once, so the first call of the test already uses it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("userserver", url).commit();
        // Cookies are cleared so that no session from an earlier test is carried over.
        OkSingleton.getInstance().clearCookies();
    }

    @After
    public void tearDown() {
        // Logging out also clears the account's notifications and cancels its work, as the push
        // test shows, so the next test starts without them.
        ESQAccountManager.getInstance().logoutCurrentAccount();
        StubServer.stop();
        // Tests here change the default locale, so it is reset after each one.
        Locale.setDefault(Locale.US);
        // This test's WorkManager belongs to this test's application: the next test sets up its own.
        WorkManagerImpl.setDelegate(null);
    }

    // ---- Receive push notifications

    @Test
    public void pushShowsNotificationThatOpensSplashWithTheLinkAndQueuesASync() throws Exception {
        ESQFirebaseMessagingService service = Robolectric.setupService(ESQFirebaseMessagingService.class);
        // The token is kept and later sent with the sign-in request as fcmToken.
        service.onNewToken("tok-1");
        // signed in on the login screen: the token rides on the sign-in request
        Activity screen = JobsBase.start(new Intent(app, LoginActivity.class));
        JobsBase.type(screen, R.id.textinputedittext_login_email, "anna@example.org");
        JobsBase.type(screen, R.id.textinputedittext_login_password, "Secret123");
        JobsBase.click(screen, R.id.btn_login_primary);
        JobsBase.next(screen);
        assertEquals("tok-1", last("authenticate").params.get("fcmToken"));
        ESQAccount account = ESQAccountManager.getInstance().getCurrentAccount();
        // Works are counted by the account id tag, so that exactly one new sync work per message
        // can be checked.
        int before = works(account).size();
        Bundle message = new Bundle();
        message.putString("google.message_id", "m1");
        // The gcm.n keys make this a notification message with title and body; the link travels as
        // a data field.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "T");
        message.putString("gcm.n.body", "B");
        message.putString("link", LINK);
        service.onMessageReceived(new RemoteMessage(message));

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("T", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("B", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent of the notification's PendingIntent is what a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(LINK, tap.getDataString());
        assertEquals(before + 1, works(account).size());

        // Logout removes the shown notification and cancels every work tagged with the account.
        ESQAccountManager.getInstance().logoutCurrentAccount();
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        for (WorkInfo work : works(account)) {
            assertEquals(WorkInfo.State.CANCELLED, work.getState());
        }
    }

    @Test
    public void dataOnlyMessageWithUnknownLinkShowsNothingButStillSyncs() throws Exception {
        ESQAccount account = login();
        int before = works(account).size();
        Bundle message = new Bundle();
        message.putString("google.message_id", "m2");
        // Only a message id and a link: no title, body or notification keys.
        message.putString("link", "https://portal.example/unknown");
        Robolectric.setupService(ESQFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));

        // Nothing is shown for it, yet one more sync work is still queued.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertEquals(before + 1, works(account).size());
    }

    // ---- Sync updates in the background

    @Test
    public void syncWorkerStoresTheUnreadFormsOfEveryService() throws Exception {
        ESQAccount account = login();
        // The worker finds the account by the id given in its input data.
        Data input = new Data.Builder().putString(SyncDataWorker.ACCOUNT_ID, account.getAccountId()).build();
        assertEquals(ListenableWorker.Result.success(), run(SyncDataWorker.class, input));

        Set<String> keys = new TreeSet<>();
        // The worker stores unread forms in Realm under keys of the form service/box/form id, one
        // per service.
        try (Realm realm = Realm.getDefaultInstance()) {
            for (ReadFormData data : realm.where(ReadFormData.class).findAll()) {
                keys.add(data.realmGet$key());
            }
        }
        assertTrue(keys.toString(), keys.contains("tickets/inbox/F-1001"));
        assertTrue(keys.toString(), keys.contains("meter/open/M-2024"));
        // The notifications request is made for the account's user.
        assertEquals("anna@example.org", last("notifications").params.get("user"));
    }

    @Test
    public void syncWithoutAccountIdEndsWithoutACall() throws Exception {
        // With empty input the worker still reports success but makes no notifications request.
        assertEquals(ListenableWorker.Result.success(), run(SyncDataWorker.class, Data.EMPTY));
        assertNull(last("notifications"));
    }

    // ---- Save a file to Downloads

    @Test
    public void pdfIsCopiedToDownloadsWithANumberWhenTheNameIsTaken() throws Exception {
        File source = new File(app.getFilesDir(), "x.pdf");
        // The source is a file holding only a PDF header line.
        Files.write(source.toPath(), "%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Data input = new Data.Builder().putString(DownloadWorker.KEY_RESOURCE_PATH, source.getPath())
                .putString(DownloadWorker.KEY_FILE_NAME, "report").putString(DownloadWorker.KEY_MIME_TYPE, "application/pdf").build();

        // The worker runs twice with the same name. The first run writes report.pdf with the
        // source's bytes; the second finds that name taken and writes report(1).pdf.
        assertEquals(ListenableWorker.Result.success(), run(DownloadWorker.class, input));
        assertEquals(ListenableWorker.Result.success(), run(DownloadWorker.class, input));
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(new File(downloads, "report.pdf").toPath()), StandardCharsets.US_ASCII));
        assertTrue(new File(downloads, "report(1).pdf").exists());
    }

    @Test
    public void missingSourceFileFails() throws Exception {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        Data input = new Data.Builder().putString(DownloadWorker.KEY_RESOURCE_PATH, new File(app.getFilesDir(), "gone.pdf").getPath())
                .putString(DownloadWorker.KEY_FILE_NAME, "gone").putString(DownloadWorker.KEY_MIME_TYPE, "application/pdf").build();
        // A source path that does not exist makes the worker fail.
        assertEquals(ListenableWorker.Result.failure(), run(DownloadWorker.class, input));
    }

    @Test
    public void remotePdfGoesToDownloadManagerUnderItsNameWithExtension() throws Exception {
        // A remote resource whose URL has no extension and no file name is given. The request goes
        // to DownloadManager under the last path segment plus the extension for the MIME type.
        Data input = new Data.Builder().putString(DownloadWorker.KEY_RESOURCE_URI, url + "/static/statement")
                .putString(DownloadWorker.KEY_MIME_TYPE, "application/pdf").build();
        assertEquals(ListenableWorker.Result.success(), run(DownloadWorker.class, input));
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals("statement.pdf", shadowOf(request).getTitle().toString());
    }

    // ---- Keep working offline: job queue, retries and re-login

    @Test
    public void actionQueuedOfflineSurvivesARestartAndRunsOnceWithReLoginWhenBackOnline() throws Exception {
        ESQAccount account = login();
        ServiceItem item = item("tickets");
        EsqService tickets = EsqService.createServiceFromServiceItem(item, account, app);
        // The port is kept so that the server can come back at the same address the account uses.
        int port = URI.create(url).getPort();
        StubServer.stop();

        QueueController queue = tickets.getQueueController();
        // The server is down, so the job cannot be sent. Idling lets the queue try and archive it.
        queue.addJob(queue.createServerActionJob(account, transaction(EasysquareDateFormatter.getTimeStamp()), null));
        idle(1000);
        // The process ends (its controller with it) and the app starts again: the queue comes back from queue.archive.
        EventBus.getDefault().unregister(queue);
        EsqService restarted = EsqService.createServiceFromServiceItem(item, account, app);
        idle(500);

        // The server comes back without the earlier session, and the connectivity broadcast makes
        // the restored queue send.
        StubServer.start(port, new File("stubs/server/data"));
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Two sends of the action are awaited, the first refused and the second after the
        // re-login.
        await(() -> actions("$BS_MARKQUICK").size() == 2);
        idle(1000);
        // The server lost the session while it was away: 401, re-login, the same action once more.
        List<String> calls = new ArrayList<>();
        for (StubServer.Request request : StubServer.requests()) {
            // Each request is reduced to its last path segment plus its name parameter, which
            // gives the order seen below.
            calls.add(request.path.replaceAll(".*/", "") + " " + request.params.getOrDefault("name", ""));
        }
        // Exactly three calls; a copy of the job also sent by the unregistered controller would
        // add more.
        assertEquals("[tickets $BS_MARKQUICK, authenticate , tickets $BS_MARKQUICK]", calls.toString());
        // The queue file is gone once the job has been sent.
        assertFalse(new File(FileUtils.getServiceQueuePath(false, app, restarted)).exists());
        // The controller is unregistered so it does not react to events in later tests of the same
        // process.
        EventBus.getDefault().unregister(restarted.getQueueController());
    }

    @Test
    public void jobsOlderThanSevenDaysAreDroppedOnRestore() throws Exception {
        ESQAccount account = login();
        EsqService tickets = service(account, "tickets");
        StubServer.stop();
        QueueController queue = tickets.getQueueController();
        // A job stamped with a timestamp long past.
        queue.addJob(queue.createServerActionJob(account, transaction("2020-01-01T10:00:00Z"), null));
        idle(1000);
        EventBus.getDefault().unregister(queue);
        // The server is back before the restore, so a job that was kept would be sent; none is.
        StubServer.start(URI.create(url).getPort(), new File("stubs/server/data"));
        EsqService restarted = service(account, "tickets");
        idle(1000);
        assertTrue(actions("$BS_MARKQUICK").isEmpty());
        EventBus.getDefault().unregister(restarted.getQueueController());
    }

    @Test
    public void failingActionIsRepeatedTwiceEachAfterAReLoginThenReported() throws Exception {
        ESQAccount account = login();
        EsqService tickets = service(account, "tickets");
        // The session is gone (the cookie jar the client uses) and the password was changed elsewhere.
        ((PersistentCookieJar) OkSingleton.getInstance().getOkHttpClient().cookieJar()).clear();
        // A wrong password, so every re-login fails and each repeat is refused again.
        account.setPassword("changed elsewhere");
        AtomicReference<String> error = new AtomicReference<>();
        QueueController queue = tickets.getQueueController();
        // The callback records "completed" or the error text, whichever comes first.
        SendActionJob job = queue.createServerActionJob(account, transaction(EasysquareDateFormatter.getTimeStamp()), null);
        job.setCallback(new SendActionJob.ActionSentCallback() {
            @Override
            public void actionCompleted(FormUrl formUrl) {
                error.set("completed");
            }

            @Override
            public void onError(String errorMessage) {
                error.set(errorMessage);
            }
        });
        queue.addJob(job);
        await(() -> error.get() != null);
        // After the first send and two repeats the callback gets an error ending in Code: 401,
        // three sends in all.
        assertTrue(error.get(), error.get().endsWith("Code: 401"));
        assertEquals(3, actions("$BS_MARKQUICK").size());
        EventBus.getDefault().unregister(queue);
    }

    // ---- Answer server requests for data and device logs

    @Test
    public void logRequestInTheBoxlistUploadsTheDeviceLog() throws Exception {
        // The device's log comes from its host command, found on the test JVM's PATH (the pom's surefire section).
        File logcat = new File("target/host-bin/logcat");
        // The script answers only when called with -d, printing one log line.
        logcat.getParentFile().mkdirs();
        Files.write(logcat.toPath(), "#!/bin/sh\n[ \"$1\" = -d ] && echo 'I/Test: device log line'\n".getBytes(StandardCharsets.US_ASCII));
        assertTrue(logcat.setExecutable(true));
        try {
            // The meter service's box list asks for it: <query resourceId="LOG-METER-1" sendType="log"/>.
            boxlist(service(login(), "meter"));
            await(() -> posts("meter").size() == 1);
        } finally {
            // Without the command the other tests' meter box lists send nothing.
            logcat.delete();
        }
        // The log's bytes, not the XML naming the device file, answering the query (its id, type Log).
        StubServer.Request upload = posts("meter").get(0);
        // The upload names the query's resource id and the type Log.
        assertEquals("LOG-METER-1 Log", upload.params.get("id") + " " + upload.params.get("resourceType"));
        assertEquals("application/octet-stream", upload.headers.get("Content-type"));
        // The length is that of the echoed line with its newline, 23 characters plus 1, so 24
        // bytes.
        assertEquals(String.valueOf("I/Test: device log line\n".length()), upload.headers.get("Content-length"));
    }

    @Test
    public void dataRequestForAResourceNotYetCachedIsAnsweredByALaterBoxlist() throws Exception {
        // The documents box list gets a query for PDF-QRY added to a private copy of the data.
        File data = stubDataWithQuery("documents", "<query resourceId=\"PDF-QRY\"/>");
        // Form D-1 and its PDF under ids no other test of this JVM has loaded: the app's caches and queues live as
        // long as the process.
        Files.move(new File(data, "resources/PDF-1.pdf").toPath(), new File(data, "resources/PDF-QRY.pdf").toPath());
        // Both files are read before being deleted and written back with renamed ids. The box list
        // keeps its own name; the form moves to D-QRY.xml.
        for (String[] move : new String[][]{{"boxlists/documents.xml", "boxlists/documents.xml"}, {"forms/D-1.xml", "forms/D-QRY.xml"}}) {
            String xml = new String(Files.readAllBytes(new File(data, move[0]).toPath()), StandardCharsets.UTF_8);
            new File(data, move[0]).delete();
            Files.write(new File(data, move[1]).toPath(),
                    xml.replace("D-1", "D-QRY").replace("PDF-1", "PDF-QRY").getBytes(StandardCharsets.UTF_8));
        }
        // The server restarts on the same port, now serving the edited copy.
        StubServer.start(URI.create(url).getPort(), data);
        ESQAccount account = login();
        EsqService documents = service(account, "documents");
        // The account's services, as EsqServiceListManager keeps them: the preload looks its service up there.
        account.getEsqServices().add(documents);
        // The first box list finds the resource not yet cached, so nothing is posted. Meanwhile
        // the form's preload puts the PDF in the resource cache.
        boxlist(documents);
        // Nothing to send yet; the preload of the form caches its PDF meanwhile.
        await(() -> EasysquareApplication.getResourceCache().get("PDF-QRY") != null);
        idle(500);
        assertTrue(posts("documents").isEmpty());
        // The second box list finds the PDF cached and posts its bytes, matching the file's
        // length.
        boxlist(documents);
        await(() -> posts("documents").size() == 1);
        StubServer.Request upload = posts("documents").get(0);
        assertEquals("application/octet-stream", upload.headers.get("Content-type"));
        assertEquals(String.valueOf(new File(data, "resources/PDF-QRY.pdf").length()), upload.headers.get("Content-length"));
    }

    // ---- Preload and cache content

    @Test
    public void serviceWithPreloadFetchesEveryFormAfterTheBoxlist() throws Exception {
        EsqService documents = service(login(), "documents");
        // Only a service with this strategy preloads its forms.
        assertEquals(EsqService.CachingStrategy.CACHING_AND_SYNC, documents.getCachingStrategy());
        boxlist(documents);
        // After the box list, exactly one get request for form D-1 goes out.
        await(() -> gets("D-1").size() == 1);
    }

    @Test
    public void cacheSwitchedOffInSettingsPreloadsNothing() throws Exception {
        // With usecache off no get for D-1 goes out within the idle second; later requests are not
        // ruled out.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("usecache", false).commit();
        EsqService documents = service(login(), "documents");
        boxlist(documents);
        idle(1000);
        assertTrue(gets("D-1").isEmpty());
    }

    // ---- Send the device location with requests

    @Test
    public void boxlistOfALocationServiceCarriesTheLastFineFix() throws Exception {
        ESQAccount account = login();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted before starting, so the manager starts listening for fixes.
        EsqLocationManager.shared.startLocationIfAllowed(app);
        idle(100);
        // A fix with 500 m accuracy is delivered and the looper run for it. The box list that
        // follows carries no Geo-position header.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix(500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        EsqService meter = service(account, "meter");
        boxlist(meter);
        assertNull(lastBoxlist("meter").headers.get("Geo-position"));

        // A 12 m fix is delivered next, and the box list is sent under a German locale.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix(12));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a device whose decimal mark is a comma
        try {
            boxlist(meter);
        } finally {
            Locale.setDefault(before);
        }
        // The header is latitude;longitude;altitude with six decimals and a point even under the
        // comma locale, then epu and the accuracy; 52.52 becomes 52.520000.
        assertEquals("52.520000;13.405000;34.000000 epu=12.000000", lastBoxlist("meter").headers.get("Geo-position"));
    }

    // ---- Report errors to the crash-reporting tree

    @Test
    public void loggedExceptionBecomesAnAnalyticsEvent() throws Exception {
        // Only the call with a throwable becomes an event; the second call has none.
        Timber.e(new Exception("x"), "m");
        Timber.e("no throwable: not reported");
        // App Center keeps the events in its own store until they are sent.
        await(() -> storedEvents().containsKey("x"));
        // The extra idle gives the second call time to be stored if it were reported, before its
        // absence is checked.
        idle(500);
        Map<String, String> properties = storedEvents().get("x");
        // The exception_full property holds the exception's toString.
        assertEquals("java.lang.Exception: x", properties.get("exception_full"));
        // Timber appends the stack trace to the message.
        assertTrue(properties.get("message"), properties.get("message").startsWith("m\njava.lang.Exception: x"));
        assertFalse(storedEvents().toString().contains("no throwable"));
    }

    // ---- Use the app in a supported language

    @Test
    @Config(qualifiers = "de")
    public void supportedDeviceLanguageIsKeptShownAndSentToTheServer() throws Exception {
        // A German device: the launcher's first screens, swiped to the landing page, speak German.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen hands over to onboarding, which is then started and swiped to its last
        // page.
        Activity landing = JobsBase.start(JobsBase.next(splash, OnBoardingActivity.class));
        ViewPager pager = landing.findViewById(R.id.pager);
        JobsBase.waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        JobsBase.idle();
        // The login button is found by its tag and must show the German label.
        TextView login = landing.getWindow().getDecorView().findViewWithTag("landing_button_login");
        assertEquals("Anmelden", login.getText().toString());
        assertEquals("de", Locale.getDefault().getLanguage());
        // the landing's service list call
        StubServer.Request services = last("services");
        // The services request sends the language as upper-case DE, both as a parameter and as the
        // Device-locale header.
        assertEquals("DE", services.params.get("sap-language"));
        assertEquals("DE", services.headers.get("Device-locale"));
    }

    @Test
    public void unsupportedDeviceLanguageFallsBackToTheFirstAllowedOne() throws Exception {
        // French is set as the default before the activity starts.
        Locale.setDefault(Locale.FRENCH);
        Robolectric.buildActivity(ErrorActivity.class).setup();
        // Starting ErrorActivity switches the default language to English, and the request
        // language code follows in upper case.
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("EN", EasySquareCallBuilder.getLanguageCode());
    }

    // ---- helpers

    /** A copy of the stand-in server's data whose box list of the service carries the given query. */
    private static File stubDataWithQuery(String serviceId, String query) throws Exception {
        // The edits go to a copy of the server data.
        File data = JobsBase.serverDataCopy();
        Path boxlist = new File(data, "boxlists/" + serviceId + ".xml").toPath();
        String xml = new String(Files.readAllBytes(boxlist), StandardCharsets.UTF_8);
        // The query is inserted just before the closing tag, as the box list's last child.
        Files.write(boxlist, xml.replace("</boxlist>", query + "</boxlist>").getBytes(StandardCharsets.UTF_8));
        return data;
    }

    /** The service's last box list call (its answer may start others, e.g. the device-log upload). */
    private static StubServer.Request lastBoxlist(String serviceId) {
        // The loop keeps the last match in the order of the request list, and the result is null
        // when nothing matches.
        StubServer.Request found = null;
        for (StubServer.Request request : StubServer.requests()) {
            if (request.path.endsWith("/" + serviceId) && "boxlist".equals(request.params.get("command"))) {
                found = request;
            }
        }
        return found;
    }

    /**
     * POST requests whose path ends with the given text.
     */
    private static List<StubServer.Request> posts(String pathEnd) {
        List<StubServer.Request> found = new ArrayList<>();
        for (StubServer.Request request : StubServer.requests()) {
            if ("POST".equals(request.method) && request.path.endsWith(pathEnd)) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Signs in through ESQAccountManager directly, not through the screens. The answer is either
     * the response or the error text, and the assertion shows the error text when it fails.
     */
    private ESQAccount login() throws Exception {
        ESQAccount account = ESQAccountManager.getInstance().accountWithUsername("anna@example.org", url);
        AtomicReference<Object> answer = new AtomicReference<>();
        ESQAccountManager.getInstance().authenticateUser(account, "Secret123", new ESQCallback<AuthenticationResponse>() {
            @Override
            public void onResponse(AuthenticationResponse data) {
                answer.set(data);
            }

            @Override
            public void onFailure(String errorMessage) {
                answer.set(errorMessage);
            }
        });
        await(() -> answer.get() != null);
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof AuthenticationResponse);
        return account;
    }

    /** The service as the app builds it from its service list item. */
    private EsqService service(ESQAccount account, String id) throws Exception {
        // Builds the service from its item in the server's current service list.
        return EsqService.createServiceFromServiceItem(item(id), account, app);
    }

    private ServiceItem item(String id) throws Exception {
        // The service list is fetched synchronously on the test thread, with the parameters and
        // headers of a default call.
        EasySquareCall call = new EasySquareCallBuilder().build();
        ServiceList list = RestClient.getInstance().getApi().getServiceList(APIConstants.currentEasysquareServerUrl()
                + APIConstants.SERVICES_PATH_SEGMENT, call.getParameters(), call.headerFields()).execute().body();
        // Looks up the item for the service id in the returned list.
        return list.getServiceItemForServiceId(id);
    }

    private void boxlist(EsqService service) throws Exception {
        // Holds the box list or the error text, whichever the callback gives first; the await ends
        // once either is set.
        AtomicReference<Object> answer = new AtomicReference<>();
        service.updateBoxList(new EsqService.BoxlistReceivedCallback() {
            @Override
            public void onBoxlistReceived(Boxlist boxlist, boolean changed) {
                answer.set(boxlist);
            }

            @Override
            public void onError(String errMsg) {
                answer.set(errMsg);
            }
        });
        await(() -> answer.get() != null);
        // The test fails with the error message if the box list could not be fetched.
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof Boxlist);
    }

    /**
     * A transaction for form F-1001 with the given timestamp and the $BS_MARKQUICK command, which
     * actions() counts.
     */
    private static TransactionInfo transaction(String timestamp) throws Exception {
        return new TransactionInfo(new JSONObject().put("transactionId", "T-1").put("newId", "F-1001").put("originalId", "F-1001")
                .put("timestamp", timestamp).put("serverActionType", new JSONObject().put("command", "$BS_MARKQUICK")));
    }

    private ListenableWorker.Result run(Class<? extends Worker> worker, Data input) throws Exception {
        // Parameters with a random id, no tags and a zero run attempt count. Runnable::run as the
        // executor keeps the work on the calling thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        // Reflection needs the worker's (Context, WorkerParameters) constructor; doWork runs on
        // the test thread without WorkManager's scheduler.
        return worker.getConstructor(Context.class, WorkerParameters.class).newInstance(app, parameters).doWork();
    }

    private List<WorkInfo> works(ESQAccount account) throws Exception {
        // Works tagged with the account id; get blocks until WorkManager answers.
        return WorkManager.getInstance(app).getWorkInfosByTag(account.getAccountId()).get();
    }

    /**
     * Always the same position and altitude; only the accuracy varies. The time and elapsed
     * realtime are set to now.
     */
    private static Location fix(float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.52);
        location.setLongitude(13.405);
        location.setAltitude(34);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static StubServer.Request last(String pathEnd) {
        // Same scan as lastBoxlist, matching only on the end of the path.
        StubServer.Request found = null;
        for (StubServer.Request request : StubServer.requests()) {
            if (request.path.endsWith(pathEnd)) {
                found = request;
            }
        }
        return found;
    }

    private static List<StubServer.Request> actions(String name) {
        // Action requests with the given name, in the order they were made.
        List<StubServer.Request> found = new ArrayList<>();
        for (StubServer.Request request : StubServer.requests()) {
            if ("action".equals(request.params.get("command")) && name.equals(request.params.get("name"))) {
                found.add(request);
            }
        }
        return found;
    }

    private static List<StubServer.Request> gets(String id) {
        // Get requests for the given form id.
        List<StubServer.Request> found = new ArrayList<>();
        for (StubServer.Request request : StubServer.requests()) {
            if ("get".equals(request.params.get("command")) && id.equals(request.params.get("id"))) {
                found.add(request);
            }
        }
        return found;
    }

    /** The properties of the stored "catched Exception" events, by their exception message. */
    private Map<String, Map<String, String>> storedEvents() {
        Map<String, Map<String, String>> events = new HashMap<>();
        File file;
        try {
            // The SDK is set up once a process, with the first application instance of the test run.
            Field application = AppCenter.class.getDeclaredField("mApplication");
            application.setAccessible(true);
            // The SDK's database file under that application; until it exists there are no events.
            file = ((Application) application.get(AppCenter.getInstance())).getDatabasePath("com.microsoft.appcenter.persistence");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (!file.exists()) {
            return events;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT log FROM logs", null)) {
            // Each row holds one log as JSON. Logs named "catched Exception" are turned into a
            // name-to-value map of their typed properties, keyed by the exception property.
            while (cursor.moveToNext()) {
                JSONObject log = new JSONObject(cursor.getString(0));
                if ("catched Exception".equals(log.optString("name"))) {
                    Map<String, String> properties = new HashMap<>();
                    JSONArray typed = log.getJSONArray("typedProperties");
                    for (int i = 0; i < typed.length(); i++) {
                        properties.put(typed.getJSONObject(i).getString("name"), typed.getJSONObject(i).optString("value"));
                    }
                    events.put(properties.get("exception"), properties);
                }
            }
        } catch (Exception notYetWritten) {
            // Reading can fail while the SDK is still writing. The map is then emptied so that a
            // waiting caller simply tries again.
            events.clear();
        }
        return events;
    }

    /**
     * Runs the main looper every 20 ms for the given wall time, giving background threads time to
     * post their results.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Pumps the main looper until the condition holds. It fails with "timed out" after 20 seconds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
