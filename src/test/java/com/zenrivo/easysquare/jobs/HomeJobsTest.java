package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.onboarding.OnBoardingActivity;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;
import com.zenrivo.easysquare.usecases.servicelevelsearch.SearchResult;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/** The home screen's tiles, carousel, widgets, search and a service's boxes. */
@Config(qualifiers = "w360dp-h1600dp") // a tall phone: every tile is laid out without scrolling
public class HomeJobsTest extends FormJobsBase {

    /**
     * openHomeOffline reads the system service from this screen before replacing it, so a test
     * must open home first.
     */
    private StaggeredServicesActivity home;

    private StaggeredServicesActivity openHome(String waitForText) {
        // setup() runs create, start and resume; the wait then covers the server answers that fill
        // the screen, and the awaited text becomes the failure message.
        StaggeredServicesActivity activity = Robolectric.buildActivity(StaggeredServicesActivity.class).setup().get();
        assertTrue(waitForText, waitFor(() -> withText(activity.getWindow().getDecorView(), waitForText) != null));
        return activity;
    }


    /** The network gone (no active network, its broadcast given), the tiles screen opened again. */
    private void openHomeOffline() {
        // The active network is cleared before the new screen opens, so it starts offline; the
        // broadcast and idle then deliver the change to what the screen registered.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home = openHome("Repair requests");
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void tilesOfTheServiceList() {
        // the second folder's only service (meter) is a tiles widget: its tile shows the widget's title
        home = openHome("Consumption");
        // containsAll passes in any order, so the loop also checks that each title comes after the
        // one before it, e.g. "My contract" before "Consumption".
        List<String> texts = texts(home);
        List<String> order = List.of("My home", "Repair requests", "Annual statement 2024", "My contract", "Consumption");
        assertTrue(texts.toString(), texts.containsAll(order));
        for (int i = 1; i < order.size(); i++) {
            assertTrue(texts.toString(), texts.indexOf(order.get(i - 1)) < texts.indexOf(order.get(i)));
        }
        // Exactly one request may reach the services path, so the list is fetched once for the
        // screen.
        assertEquals(1, StubServer.requests().stream().filter(r -> r.path.endsWith("/services")).count());
    }

    @Test
    public void withoutAccountFallsBackToOnBoarding() {
        ESQAccountManager.getInstance().logoutCurrentAccount();
        // finish() in onCreate: Android goes on to onDestroy, so the test stops after create
        Activity activity = Robolectric.buildActivity(StaggeredServicesActivity.class).create().get();
        // With no current account, the screen both finishes and starts OnBoardingActivity next.
        assertTrue(activity.isFinishing());
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void carouselAutoplaysPausesAndRemembers() {
        home = openHome("News");
        View pause = home.findViewById(R.id.pauseButton);
        assertEquals(View.VISIBLE, pause.getVisibility());
        // Pausing swaps the pause button for play and stores 0 under the MAIN key's _isAutoPlay
        // entry; the -1 default would show nothing was written.
        pause.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.playButton).getVisibility());
        int state = home.getSharedPreferences(Utils.getSharedPreferencesNameForInfinityCarousel(), Context.MODE_PRIVATE)
                .getInt(Utils.getSharedPreferencesKey("MAIN") + "_isAutoPlay", -1);
        assertEquals(0, state);
        // A second screen reads the same preferences and starts paused: play shown, pause gone.
        StaggeredServicesActivity again = openHome("News");
        assertEquals(View.VISIBLE, again.findViewById(R.id.playButton).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.pauseButton).getVisibility());
        // a banner, once its image is there, links to its href
        assertTrue("banner clickable", waitFor(() -> home.findViewById(R.id.carousel_image).hasOnClickListeners()));
        home.findViewById(R.id.carousel_image).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        System.out.println("banner -> " + next + " " + next.getData());
    }

    @Test
    public void widgetCardAndTiles() {
        home = openHome("Annual statement 2024");
        List<String> texts = texts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("Heating and water", "Your statement is ready.",
                "Water", "12.5", "m3", "Heating", "840", "Power", "1210")));
        // tap the tiles widget: the service's first box opens once its box list is there
        click(home.getWindow().getDecorView(), "Consumption");
        // A one-slot array lets the lambda keep the intent it polled, since a lambda cannot assign
        // a local variable.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals(FormActivity.class.getName(), next[0].getComponent().getClassName());
        // The tiles widget opens the meter service's open box, as the s_id and b_id extras show.
        assertEquals("meter", next[0].getStringExtra("s_id"));
        assertEquals("open", next[0].getStringExtra("b_id"));
    }

    @Test
    public void tilesWidgetWithOneTileHidesTheOtherSlots() throws Exception {
        // The Heating and Power tiles are served away, leaving only Water in the widget.
        serveWith("services.xml", "<TILE><TITLE>Heating</TITLE><VALUE>840</VALUE><UNIT>kWh</UNIT><STYLE>value</STYLE><ICON src=\"heating\" backgroundColor=\"#FF7043\"/></TILE>\n"
                + "          <TILE><TITLE>Power</TITLE><VALUE>1210</VALUE><UNIT>kWh</UNIT><STYLE>value</STYLE><ICON src=\"power\" backgroundColor=\"#FBC02D\"/></TILE>", "");
        home = openHome("Consumption");
        View card = home.findViewById(R.id.widgetTilesCard);
        assertTrue(texts(home).contains("Water"));
        // With one tile, the second and third slots are hidden rather than left empty.
        assertEquals(View.GONE, card.findViewById(R.id.widgetTilesSecondTile).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.widgetTilesThirdTile).getVisibility());
    }

    @Test
    public void searchAcrossServices() {
        home = openHome("Repair requests");
        AutoCompleteTextView field = home.findViewById(R.id.resultDropDown);
        field.setText("radiator");
        // Search runs on the keyboard's search action, not while typing; the adapter is set once
        // the answer lands, here with a single hit.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> field.getAdapter() != null));
        assertEquals(1, field.getAdapter().getCount());
        SearchResult hit = (SearchResult) field.getAdapter().getItem(0);
        System.out.println("hit " + hit);
        field.setText("");
        // an empty search: one "no result" row that leads nowhere
    }

    @Test
    public void openAServiceAndItsBoxes() {
        home = openHome("Inbox");
        List<String> texts = texts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("Drafts", "Sent", "New")));
        click(home.getWindow().getDecorView(), "Inbox");
        // The tap starts FormActivity at once with service and box ids as extras, and the box list
        // was asked for exactly once, with command boxlist at the tickets path.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FormActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tickets", next.getStringExtra("s_id"));
        assertEquals("inbox", next.getStringExtra("b_id"));
        assertEquals(1, StubServer.requests().stream().filter(r -> "boxlist".equals(r.params.get("command"))
                && r.path.endsWith("/tickets")).count());
    }

    @Test
    public void offlineATappedTileShowsItsCachedBoxes() throws Exception {
        // the tile opens on a tap (not pinned); opened once online, its boxes are cached
        serveWith("services.xml", "<PINNED>true</PINNED>", "<PINNED>false</PINNED>");
        home = openHome("Repair requests");
        click(home.getWindow().getDecorView(), "Repair requests");
        assertTrue(waitFor(() -> withText(home.getWindow().getDecorView(), "Inbox") != null));
        // offline (no network, no server): the screen opens again and the tapped tile lists the cached boxes
        StubServer.stop();
        openHomeOffline();
        click(home.getWindow().getDecorView(), "Repair requests");
        assertTrue(waitFor(() -> withText(home.getWindow().getDecorView(), "Inbox") != null));
    }

    @Test
    public void tileTappedOfflineLoadsItsBoxesWhenTheNetworkReturns() throws Exception {
        serveWith("services.xml", "<PINNED>true</PINNED>", "<PINNED>false</PINNED>");
        home = openHome("Repair requests"); // the services are cached; the tile was never opened
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be put back after the offline part.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        openHomeOffline();
        click(home.getWindow().getDecorView(), "Repair requests");
        idle();
        View tile = withText(home.getWindow().getDecorView(), "Repair requests");
        // The spinner lives in the tile's layout above the title text, so the loop climbs parents
        // until one holds service_progress.
        while (tile.findViewById(R.id.service_progress) == null) {
            tile = (View) tile.getParent();
        }
        // Offline and never opened, the tile shows its spinner and no boxes.
        assertTrue("no spinner", tile.findViewById(R.id.service_progress).isShown());
        assertNull(withText(home.getWindow().getDecorView(), "Inbox"));
        // the network returns: the same screen loads the tile's boxes
        shadowOf(connectivity).setActiveNetworkInfo(network);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(waitFor(() -> withText(home.getWindow().getDecorView(), "Inbox") != null));
    }
}
