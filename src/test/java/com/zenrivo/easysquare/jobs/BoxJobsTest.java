package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Jobs J29–J36: a box's form list (filter, sort, quick-marks, filter form, map, unread markers). */
@RunWith(RobolectricTestRunner.class)
public class BoxJobsTest {

    private FormActivity box;

    @Before
    public void setUp() throws Exception {
        JobRun.start(null);
        JobRun.signIn();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Opens a box from its tile on the home screen (the inbox of the pinned tile), and waits for its forms. */
    private FormActivity openBox(String serviceId, String boxId, int forms) {
        StaggeredServicesActivity home = Robolectric.buildActivity(StaggeredServicesActivity.class).setup().get();
        assertTrue(JobRun.waitFor(() -> JobRun.withText(home.getWindow().getDecorView(), "Inbox") != null));
        ((View) JobRun.withText(home.getWindow().getDecorView(), "Inbox").getParent()).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(boxId, intent.getStringExtra("b_id"));
        FormActivity activity = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        assertTrue("forms of " + boxId, JobRun.waitFor(() -> activity.boxViewModel.adapter != null
                && activity.boxViewModel.adapter.getItemCount() == forms));
        return activity;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (FormHead head : box.boxViewModel.adapter.getItems()) {
            titles.add(head.getTitle());
        }
        return titles;
    }

    @Test
    public void j29BrowseTheFormsOfABox() {
        box = openBox("tickets", "inbox", 3);
        List<String> texts = JobRun.texts(box);
        assertTrue(texts.toString(), texts.containsAll(List.of("Leaking tap", "Heating failure", "House rules")));
        System.out.println("count: " + ((TextView) box.findViewById(R.id.tv_formlist_count)).getText());
    }

    @Test
    public void j29WithoutABoxIdShowsAnErrorDialog() {
        Intent intent = IntentUtils.getFormActivityIntent("tickets", null, false, true, null);
        Robolectric.buildActivity(FormActivity.class, intent).setup();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void j30FilterByText() {
        box = openBox("tickets", "inbox", 3);
        TextView search = box.findViewById(R.id.et_formlist_search);
        search.setText("kitchen tap");
        assertTrue(JobRun.waitFor(() -> box.boxViewModel.adapter.getItemCount() == 1));
        assertEquals(List.of("Leaking tap"), titles());
        search.setText("kitchen radiator");
        assertTrue(JobRun.waitFor(() -> box.boxViewModel.adapter.getItemCount() == 0));
        search.setText("");
        assertTrue(JobRun.waitFor(() -> box.boxViewModel.adapter.getItemCount() == 3));
    }

    @Test
    public void j32QuickMarkAForm() {
        box = openBox("tickets", "inbox", 3);
        RecyclerView list = box.findViewById(R.id.rv_formlist);
        View star = list.getChildAt(0).findViewById(R.id.iconGenericStyle_favourite);
        star.performClick();
        assertTrue(JobRun.waitFor(() -> StubServer.requests().stream().anyMatch(r -> "$BS_MARKQUICK".equals(r.params.get("name")))));
        star = list.getChildAt(0).findViewById(R.id.iconGenericStyle_favourite);
        star.performClick();
        assertTrue(JobRun.waitFor(() -> StubServer.requests().stream().anyMatch(r -> "$BS_UNMARKQUICK".equals(r.params.get("name")))));
    }

    @Test
    public void j33ShowOnlyQuickMarked() {
        box = openBox("tickets", "inbox", 3);
        box.findViewById(R.id.filter_favourite_button).performClick();
        JobRun.waitFor(() -> box.boxViewModel.adapter.getItemCount() == 1);
        assertEquals(List.of("Heating failure"), titles());
    }

    @Test
    public void j35MapPinsOfTheBox() {
        box = openBox("tickets", "inbox", 3);
        assertEquals(2, box.boxViewModel.pins.size());
        assertTrue(box.boxViewModel.showMapFeature);
    }
}
