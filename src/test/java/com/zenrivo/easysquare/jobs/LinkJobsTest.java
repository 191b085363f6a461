package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;

import androidx.work.WorkManager;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.common.EasysquareBrowser;
import com.zenrivo.easysquare.usecases.common.PDFActivity;
import com.zenrivo.easysquare.usecases.navigation.DeepQueryHandler;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;
import com.zenrivo.easysquare.util.ESQLinkUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Links followed from a form or from outside, against the stand-in server. */
@Config(shadows = PdfRendererHost.class)
public class LinkJobsTest extends FormJobsBase {

    @Test
    public void pdfLinkShowsThePagesAndDownloads() throws Exception {
        // The apptarget=_self query keeps the PDF inside the app.
        Intent intent = followLink("static/imprint.pdf?apptarget=_self");
        assertEquals(PDFActivity.class.getName(), intent.getComponent().getClassName());
        PDFActivity pdf = Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
        View download = pdf.findViewById(R.id.download_icon);
        // By the time the listener is set, the PDF must have been fetched from the server.
        waitFor(() -> shadowOf(download).getOnClickListener() != null); // set once the pages are rendered
        assertTrue(com.zenrivo.easysquare.server.StubServer.requests().stream().anyMatch(r -> r.path.endsWith("/static/imprint.pdf")));
        download.performClick();
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> workCount(workManager) > 0);
        // waitFor polls until work appears; the count must then be exactly one, so one tap
        // enqueues one download.
        assertEquals(1, workCount(workManager)); // DownloadWorker enqueued with the PDF's URI
    }

    @Test
    public void missingPdfShowsAnError() throws Exception {
        PDFActivity pdf = Robolectric.buildActivity(PDFActivity.class,
                followLink("static/nosuch.pdf?apptarget=_self")).setup().get();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // A missing file shows a dialog and hides the pager instead of showing empty pages.
        assertEquals(View.GONE, pdf.findViewById(R.id.pdf_pager).getVisibility());
    }

    private static int workCount(WorkManager workManager) {
        // getWorkInfosByTag returns a future; any failure to get it counts as no work, which keeps
        // waitFor polling.
        try {
            return workManager.getWorkInfosByTag("WRITE_EXTERNAL_STORAGE").get().size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Test
    public void selfTargetLinkOpensTheInAppBrowser() throws Exception {
        Intent intent = followLink("oppc://action?id=rules"); // static/rules.html?apptarget=_self
        assertEquals(EasysquareBrowser.class.getName(), intent.getComponent().getClassName());
        // The intent holds the server URL joined to the relative path, and the browser's WebView
        // loads exactly that.
        assertEquals(url + "/static/rules.html?apptarget=_self", intent.getDataString());
        EasysquareBrowser browser = Robolectric.buildActivity(EasysquareBrowser.class, intent).setup().get();
        assertEquals(intent.getDataString(), shadowOf((WebView) browser.findViewById(R.id.easysquare_browser)).getLastLoadedUrl());
        // without apptarget=_self the page leaves the app
        assertEquals(Intent.ACTION_VIEW, ESQLinkUtil.getNavigationIntent("https://example.org/x", null).getAction());
    }

    @Test
    public void browserGoesBackAndForwardAndOpensThePageOutside() throws Exception {
        String rules = url + "/static/rules.html?apptarget=_self", support = url + "/static/support.html";
        EasysquareBrowser browser = Robolectric.buildActivity(EasysquareBrowser.class,
                ESQLinkUtil.getNavigationIntent("static/rules.html?apptarget=_self", null)).setup().get();
        WebView web = browser.findViewById(R.id.easysquare_browser);
        // the web engine's part: it shows the loaded page, then the page's link the user followed
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(support);
        browser.findViewById(R.id.browser_back).performClick();
        assertEquals(rules, web.getUrl());
        browser.findViewById(R.id.browser_forward).performClick();
        assertEquals(support, web.getUrl());
        // The browser icon hands the page now shown, the followed one, to an outside activity.
        browser.findViewById(R.id.browser_icon).performClick();
        assertEquals(support, shadowOf(browser).getNextStartedActivity().getDataString());
    }

    @Test
    public void deepjumpOpensServiceBoxAndForm() throws Exception {
        // The q value is the percent-encoded path /TICKET/inbox/F-1001, naming service, box and
        // form.
        Intent tiles = ESQLinkUtil.getNavigationIntent(url + "/deepjump?q=%2FTICKET%2Finbox%2FF-1001", null);
        assertEquals(StaggeredServicesActivity.class.getName(), tiles.getComponent().getClassName());
        StaggeredServicesActivity home = Robolectric.buildActivity(StaggeredServicesActivity.class, tiles).setup().get();
        // The tiles screen starts the box by itself; FormActivity built from that intent must then
        // open form F-1001.
        Intent box = next(home);
        assertEquals("inbox", box.getStringExtra("b_id"));
        FormActivity form = Robolectric.buildActivity(FormActivity.class, box).setup().get();
        waitFor(() -> form.formViewModel != null && form.formViewModel.getFormEditSession() != null);
        assertEquals("F-1001", form.formViewModel.getFormEditSession().getParentForm().getId());
    }

    @Test
    public void linkWithoutTargetOpensTheTiles() throws Exception {
        // signIn leaves a current account, so on-boarding goes on to the tiles screen.
        signIn("anna@example.org", "Secret123");
        Activity onBoarding = onBoarding(Uri.parse(url + "/welcome?from=mail"));
        Activity home = start(next(onBoarding, StaggeredServicesActivity.class));
        waitFor(() -> texts(home).contains("Repair requests"));
        assertTrue(texts(home).contains("Repair requests"));
        // A link with no target leaves the tiles screen in place, starting nothing further.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void deepQueryIsResolvedByTheServer() throws Exception {
        Intent intent = ESQLinkUtil.getNavigationIntent("?deepquery=contract", "TICKET");
        assertEquals(DeepQueryHandler.class.getName(), intent.getComponent().getClassName());
        DeepQueryHandler handler = Robolectric.buildActivity(DeepQueryHandler.class, intent).setup().get();
        // The handler asks the server, which answers with the deepjump path to F-1002, and starts
        // the tiles screen with it.
        Intent next = next(handler);
        assertEquals(StaggeredServicesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/TICKET/inbox/F-1002", next.getData().getQueryParameter("q"));
    }

    @Test
    public void unknownDeepQueryStartsNothing() throws Exception {
        DeepQueryHandler handler = Robolectric.buildActivity(DeepQueryHandler.class,
                ESQLinkUtil.getNavigationIntent("?deepquery=nosuch", "TICKET")).setup().get();
        waitFor(() -> request("q", "nosuch") != null);
        // After the request is logged, 300 ms more and a final idle give a late answer time to
        // start a screen; none may appear.
        Thread.sleep(300);
        idle();
        assertNotNull(request("q", "nosuch"));
        assertNull(shadowOf(handler).getNextStartedActivity());
    }

    @Test
    public void phoneMailAndCalendarLinksLeaveTheApp() throws Exception {
        Intent dial = followLink("tel:+4930123");
        // The tel link keeps its data and becomes a dial intent.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+4930123", dial.getDataString());
        Intent mail = followLink("mailto://info@example.org");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto link loses the two slashes after its scheme and becomes a send-to intent.
        assertEquals("mailto:info@example.org", mail.getDataString());
        Intent calendar = followLink("?calShow=2024-05-01T10:00:00Z");
        assertEquals(Intent.ACTION_VIEW, calendar.getAction());
        // The calShow time, read as UTC from its Z suffix, becomes the calendar's time path in
        // milliseconds since the epoch.
        assertEquals(CalendarContract.CONTENT_URI + "/time/1714557600000", calendar.getDataString());
    }
}
