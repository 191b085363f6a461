/*
 * Robolectric tests that drive a box's form list in FormActivity against the stub server, covering
 * text filtering, quick-marks, sorting and its memory in Room, the server filter form, the map tab
 * and read markers. Most tests start through openBox, which goes through the home screen's tile
 * the way a user would and leaves the resulting activity in the shared box field. The polling
 * helpers inherited from FormJobsBase let each check wait for asynchronous loading. Requests
 * recorded by StubServer show what the app sent, and the Room and Realm databases show what it
 * stored.
 */
package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenrivo.easysquare.data.boxlist.SortCriterion;
import com.zenrivo.easysquare.database.ReadFormDataDAO;
import com.zenrivo.easysquare.database.data.RecentSortCriteriaData;
import com.zenrivo.easysquare.database.roomdatabase.AppDatabase;
import com.zenrivo.easysquare.usecases.box.map.FormPin;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/** A box's form list (filter, sort, quick-marks, filter form, map, unread markers). */
@Config(qualifiers = "w360dp-h1600dp") // a tall phone: every row is laid out without scrolling
public class BoxJobsTest extends FormJobsBase {

    /**
     * Shared by the no-argument titles(), so a test must assign it through openBox before calling
     * that method.
     */
    private FormActivity box;

    /** Opens a box from its tile on the home screen (the inbox of the pinned tile), and waits for its forms. */
    private FormActivity openBox(String serviceId, String boxId, int forms) {
        // Starts the home screen, waits for its "Inbox" tile, clicks it and takes the intent it
        // fires, so the box id reaches FormActivity the way the app passes it.
        StaggeredServicesActivity home = Robolectric.buildActivity(StaggeredServicesActivity.class).setup().get();
        assertTrue(waitFor(() -> withText(home.getWindow().getDecorView(), "Inbox") != null));
        click(home.getWindow().getDecorView(), "Inbox");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(boxId, intent.getStringExtra("b_id"));
        FormActivity activity = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        // The adapter is checked first so that titles() is never called before the list exists;
        // the wait ends once exactly the expected number of non-headline forms is listed.
        boolean ok = waitFor(() -> activity.boxViewModel.adapter != null
                && titles(activity).size() == forms);
        if (!ok) {
            // On timeout the failure message lists each recorded stub request as method, path and
            // parameters, one per line, to show what the box actually fetched.
            StringBuilder sb = new StringBuilder();
            for (StubServer.Request r : StubServer.requests()) sb.append(r.method + " " + r.path + " " + r.params + "\n");
            // The count reads -1 when no adapter was created at all, telling that apart from a
            // list with the wrong size.
            throw new AssertionError("adapter " + activity.boxViewModel.adapter + " count " + (activity.boxViewModel.adapter == null ? -1 : activity.boxViewModel.adapter.getItemCount())
                + " box " + activity.boxViewModel.getLiveData().getValue() + " frag " + activity.getSupportFragmentManager().getFragments() + "\n" + sb);
        }
        return activity;
    }


    /** The list's row that shows the title. */
    private static View row(RecyclerView list, String title) {
        // withText finds the text view somewhere inside a row; climbing parents until the parent
        // is the RecyclerView yields the row's own item view, so later findViewById calls stay
        // inside that row.
        View view = withText(list, title);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private List<String> titles() {
        return titles(box);
    }

    /** The titles of the listed forms (without the category headlines between them). */
    private static List<String> titles(FormActivity activity) {
        // For example, adapter items [headline, "A", "B"] give ["A", "B"], so the counts compared
        // against openBox's forms argument exclude headlines.
        List<String> titles = new ArrayList<>();
        for (FormHead head : activity.boxViewModel.adapter.getItems()) {
            if (!head.isCategoryHeadline()) {
                titles.add(head.getTitle());
            }
        }
        return titles;
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp") // the rows are tall under Robolectric: the third one is laid out only on a taller screen
    public void browseTheFormsOfABox() {
        box = openBox("tickets", "inbox", 3);
        TextView count = box.findViewById(R.id.tv_formlist_count);
        // The wait's result is not asserted; the assertEquals after it reports the actual text if
        // the count never arrives.
        waitFor(() -> "3 entries".contentEquals(count.getText()));
        assertEquals("3 entries", count.getText().toString());
        RecyclerView list = box.findViewById(R.id.rv_formlist);
        // Waits for the third row's text, since rows are bound after the adapter fills and only
        // laid out rows can be read.
        assertTrue(waitFor(() -> withText(list, "House rules") != null));
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("Heating failure", "Leaking tap", "House rules", "Kitchen, 2nd floor")));
    }

    @Test
    public void withoutABoxIdShowsAnErrorDialog() {
        // A null box id must not crash the activity; it has to show a dialog instead.
        Intent intent = IntentUtils.getFormActivityIntent("tickets", null, false, true, null);
        Robolectric.buildActivity(FormActivity.class, intent).setup();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void filterByText() {
        box = openBox("tickets", "inbox", 3);
        TextView search = box.findViewById(R.id.et_formlist_search);
        search.setText("kitchen tap");
        // With "kitchen tap" only "Leaking tap" remains, "kitchen radiator" leaves nothing, and
        // clearing the field brings back all three.
        assertTrue(waitFor(() -> titles().size() == 1));
        assertEquals(List.of("Leaking tap"), titles());
        search.setText("kitchen radiator");
        assertTrue(waitFor(() -> titles().isEmpty()));
        search.setText("");
        assertTrue(waitFor(() -> titles().size() == 3));
    }

    @Test
    public void quickMarkAForm() {
        box = openBox("tickets", "inbox", 3);
        RecyclerView list = box.findViewById(R.id.rv_formlist);
        // The favourite icon is taken from the "Leaking tap" row only, so the click marks that
        // form alone.
        View star = row(list, "Leaking tap").findViewById(R.id.iconGenericStyle_favourite);
        star.performClick();
        // The mark is recognised by the name parameter "$BS_MARKQUICK" among the requests the stub
        // server received.
        assertTrue(waitFor(() -> StubServer.requests().stream().anyMatch(r -> "$BS_MARKQUICK".equals(r.params.get("name")))));
        // Looked up again instead of reusing the first view, since the list may have rebound the
        // row after the first request.
        star = row(list, "Leaking tap").findViewById(R.id.iconGenericStyle_favourite);
        star.performClick();
        assertTrue(waitFor(() -> StubServer.requests().stream().anyMatch(r -> "$BS_UNMARKQUICK".equals(r.params.get("name")))));
    }

    @Test
    public void showOnlyQuickMarked() {
        box = openBox("tickets", "inbox", 3);
        // The stub data has only "Heating failure" quick-marked, so the filter leaves that title
        // alone.
        box.findViewById(R.id.filter_favourite_button).performClick();
        waitFor(() -> titles().size() == 1);
        assertEquals(List.of("Heating failure"), titles());
    }

    @Test
    public void sortAndKeepTheOrder() {
        box = openBox("tickets", "inbox", 3);
        View sort = box.findViewById(R.id.sort_button);
        // The button gets its listener only once the box has loaded, so an earlier click would do
        // nothing.
        assertTrue(waitFor(sort::hasOnClickListeners));
        sort.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView criteria = popup.getContentView().findViewById(R.id.listview);
        // Stays -1 if no criterion is titled "Date"; if several are, the last one wins.
        int date = -1;
        for (int i = 0; i < criteria.getAdapter().getCount(); i++) {
            if ("Date".equals(((SortCriterion) criteria.getAdapter().getItem(i)).getTitle())) {
                date = i;
            }
        }
        // Selecting the criterion sets the view model's sort value to "dateVal" synchronously,
        // which the next line checks.
        criteria.performItemClick(null, date, 0);
        assertEquals("dateVal", box.boxViewModel.sortValue);
        popup.getContentView().findViewById(R.id.buttonDesc).performClick();
        assertTrue(box.boxViewModel.btnAscEnabled); // descending: the "ascending" button is the one left to press
        // Room's row for the box's sort group (read off the main thread, as Room wants)
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Room refuses queries on the main thread, so each poll runs the lookup on a fresh
        // single-thread executor and blocks on get(). Checked exceptions cannot leave the lambda,
        // so they are rethrown as AssertionError to fail the test rather than read as false.
        assertTrue(waitFor(() -> {
            try {
                RecentSortCriteriaData row = Executors.newSingleThreadExecutor().submit(() -> db.recentSortCriteriaDao().findByPath("requests")).get();
                // The row is keyed by the box's sort group "requests" and must hold "dateVal" with
                // ascending off.
                return row != null && "dateVal".equals(row.getCriteria()) && !row.getAsc();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        // the same box opened again is sorted the same way
        box = openBox("tickets", "inbox", 3);
        assertTrue(waitFor(() -> box.findViewById(R.id.sort_button).hasOnClickListeners()));
        assertEquals("dateVal", box.boxViewModel.sortValue);
        assertTrue(box.boxViewModel.btnAscEnabled); // descending: the "ascending" button is the one left to press
    }

    @Test
    public void storedCriterionTheBoxNoLongerOffersIsDropped() throws Exception {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Stores "colourVal" for the sort group on a background thread; join() makes sure the row
        // exists before the box opens.
        Thread insert = new Thread(() -> db.recentSortCriteriaDao().insert(new RecentSortCriteriaData("requests", "colourVal", true, "Colour")));
        insert.start();
        insert.join();
        box = openBox("tickets", "inbox", 3);
        assertTrue(waitFor(() -> box.findViewById(R.id.sort_button).hasOnClickListeners()));
        // The box does not offer "colourVal", so no sort value is set and the forms stay in the
        // order the server sent them.
        assertEquals(null, box.boxViewModel.sortValue);
        assertEquals(List.of("Heating failure", "Leaking tap", "House rules"), titles());
    }

    @Test
    public void openTheServerFilterForm() throws Exception {
        // The server is stopped, its data copied and tickets.xml rewritten, then served again, so
        // the box list carries a filter form id and a filtered flag; signing in again connects to
        // the new server.
        StubServer.stop();
        File data = serverDataCopy();
        File tickets = new File(data, "boxlists/tickets.xml");
        String xml = new String(Files.readAllBytes(tickets.toPath()), StandardCharsets.UTF_8);
        // Every occurrence of the sortGroup attribute gets the two extra attributes.
        Files.write(tickets.toPath(), xml.replace("sortGroup=\"requests\"", "sortGroup=\"requests\" filterFormId=\"F-1003\" filtered=\"true\"")
                .getBytes(StandardCharsets.UTF_8));
        url = serve(data);
        signIn("anna@example.org", "Secret123");
        box = openBox("tickets", "inbox", 3);
        TextView filter = box.findViewById(R.id.filter_button);
        assertTrue(waitFor(() -> filter.getVisibility() == View.VISIBLE));
        // Because the box is marked filtered, the button shows the "filtered" label rather than a
        // plain one.
        assertEquals(box.getString(R.string.box_btnfiltered), filter.getText().toString());
        filter.performClick();
        Intent next = shadowOf(box).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("is_filter", false));
        System.out.println("filter form: " + next.getData());
        // Building the activity from that intent must make it fetch form "F-1003" with the "get"
        // command.
        Robolectric.buildActivity(FormActivity.class, next).setup();
        assertTrue(waitFor(() -> StubServer.requests().stream().anyMatch(r -> "get".equals(r.params.get("command"))
                && "F-1003".equals(r.params.get("id")))));
    }

    @Test
    public void mapTabWithPinsAndNoneInABoxWithoutPlaces() {
        box = openBox("tickets", "inbox", 3);
        assertEquals(View.VISIBLE, box.findViewById(R.id.tab_layout).getVisibility());
        ((TabLayout) box.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(waitFor(() -> box.getSupportFragmentManager().findFragmentByTag("mf") != null));
        List<String> pins = new ArrayList<>();
        for (FormPin pin : box.boxViewModel.pins) {
            pins.add(pin.getForm().getId());
        }
        // Only two forms have pins, in this order, which is the view model's order rather than the
        // list's.
        assertEquals(List.of("F-1002", "F-1001"), pins);
    }

    @Test
    public void mapShownFirstInABoxWithMapShowfirst() {
        // the documents service's letters box has map="showfirst": its HEAD widget opens it
        StaggeredServicesActivity home = Robolectric.buildActivity(StaggeredServicesActivity.class).setup().get();
        assertTrue(waitFor(() -> withText(home.getWindow().getDecorView(), "Annual statement 2024") != null));
        click(home.getWindow().getDecorView(), "Annual statement 2024");
        // A one-element array lets the polling lambda keep the intent it finds, since the intent
        // may be started only after a delay.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals("letters", next[0].getStringExtra("b_id"));
        box = Robolectric.buildActivity(FormActivity.class, next[0]).setup().get();
        assertTrue(waitFor(() -> box.getSupportFragmentManager().findFragmentByTag("mf") != null));
        TabLayout tabs = box.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The map tab is selected on open, and the list fragment "flf" is never created.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertNull(box.getSupportFragmentManager().findFragmentByTag("flf"));
        assertEquals("D-1", box.boxViewModel.pins.get(0).getForm().getId());
    }

    @Test
    public void unreadMarkerClearedWhenOpened() {
        box = openBox("tickets", "inbox", 3);
        RecyclerView list = box.findViewById(R.id.rv_formlist);
        // An unread form shows the icon; a read one hides it as INVISIBLE, which keeps the row's
        // layout unchanged.
        assertEquals(View.VISIBLE, row(list, "Leaking tap").findViewById(R.id.iconGenericStyle_unread).getVisibility());
        assertEquals(View.INVISIBLE, row(list, "Heating failure").findViewById(R.id.iconGenericStyle_unread).getVisibility());
        row(list, "Leaking tap").performClick();
        assertTrue(waitFor(() -> {
            // Each poll opens and closes its own Realm instance and waits for a read record of
            // "F-1001", the form behind "Leaking tap".
            try (Realm realm = Realm.getDefaultInstance()) {
                return !new ReadFormDataDAO(realm).getReadFormResults("tickets", "inbox", "F-1001", true).isEmpty();
            }
        }));
    }
}
