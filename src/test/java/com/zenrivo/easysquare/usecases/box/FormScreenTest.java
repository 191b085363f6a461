/*
 * Opens FormActivity under Robolectric against the server JobsBase.serve starts, with a signed-in
 * account, and checks that each field of a form's sheet is drawn by the view group its class calls
 * for. signIn runs before each test and StubServer.stop after it. openForm waits for the drawer
 * content, then hands the parsed form straight to the FormViewModel. showsEachField then walks the
 * sheet's sections and finds each field's row by its uuid tag.
 */
package com.zenrivo.easysquare.usecases.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.easysquare.editsession.FormSummaryFactory;
import com.zenrivo.easysquare.jobs.JobsBase;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.viewmodel.FormViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * FormActivity shows a form read from XML with the app's serializer (as LoadFormJob reads it):
 * every field of its sheet gets its own field view, drawn by its presenter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class FormScreenTest {

    /**
     * Address returned by JobsBase.serve; static because the static signIn sets it.
     */
    private static String url;

    /**
     * The stand-in server and a current account, as a logged-in user opens a form.
     */
    @Before
    public void setUp() throws Exception {
        signIn();
    }

    /**
     * Starts the stand-in server and makes its user the current account.
     */
    public static void signIn() throws Exception {
        url = JobsBase.serve(null);
        ESQAccountManager.getInstance().setCurrentAccount(
                ESQAccountManager.getInstance().accountWithUsername("anna@example.org", url));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void formWithEveryFieldKindIsShown() throws Exception {
        showsEachField("F-1001"); // text, number, date, choice, checkbox, note, separator, progress, button
        showsEachField("F-1002"); // image, gallery, attachment, audio, contact, pdf, signature, sheet
    }

    public static FormActivity openForm(String formId) throws Exception {
        // The form is parsed from its XML file here rather than requested from the server.
        Form form = EasysquareApplication.getSerializer()
                .read(Form.class, new File("stubs/server/data/forms/" + formId + ".xml"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class)
                .putExtra("s_id", "tickets").putExtra("b_id", "inbox").putExtra("b_fs", true);
        FormActivity activity = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        // DrawerActivity shows its content once the service list has arrived (on OkHttp's thread)
        for (long end = System.currentTimeMillis() + 20000; activity.findViewById(R.id.scroll_drawer_content).getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end; Thread.sleep(30)) {
            // Each idle runs what the network callback has posted to the main looper; the loop
            // ends when the drawer content turns visible or 20 seconds pass, and a timeout alone
            // does not fail the test.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // What FormActivity.transitionForm and FormRepository do once the form has arrived.
        activity.formViewModel = ViewModelProviders.of(activity).get(FormViewModel.class);
        // Same service and box ids as the intent extras; the form id is the one whose file was
        // read.
        activity.formViewModel.init(activity, "tickets", "inbox", formId, null, false, false,
                FormSummaryFactory.FormSummaryState.NONE);
        activity.formViewModel.setLiveDataForm(form);
        activity.toSubContent("");
        // Runs what setting the form and switching the content posted, so rv_form holds its rows
        // before callers look for them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void showsEachField(String formId) throws Exception {
        FormActivity activity = openForm(formId);
        RecyclerView list = activity.findViewById(R.id.rv_form);
        assertNotNull(list);
        // The sheet comes from the view model's edit session, so the fields walked are those the
        // screen was given.
        Sheet sheet = activity.formViewModel.getFormEditSession().getParentForm().getSheet();
        int fields = 0;
        for (Section section : sheet.getSections()) {
            for (Field field : section.getSubElements()) {
                // A field's row carries the field's uuid as its tag; the field view may sit deeper
                // inside the row, hence findFieldView.
                View row = list.findViewWithTag(field.getUuid());
                assertNotNull(formId + ": no row for " + field.getClass().getSimpleName(), row);
                EsqFieldViewGroup<?, ?> view = findFieldView(row);
                assertNotNull(view);
                // Expected class name: the field class name with every Sheet turned into
                // SheetField and every Section into SectionHeader, plus ViewGroup; a field class
                // named Sheet must be drawn by SheetFieldViewGroup.
                String kind = field.getClass().getSimpleName().replace("Sheet", "SheetField").replace("Section", "SectionHeader");
                assertEquals(kind + "ViewGroup", view.getClass().getSimpleName());
                assertEquals(View.VISIBLE, view.getVisibility());
                // Blank titles and views without a title_text view skip this check; otherwise the
                // shown text must equal the trimmed title.
                if (!field.getTitle().trim().isEmpty() && view.findViewById(R.id.title_text) != null) {
                    assertEquals(field.getTitle().trim(), ((TextView) view.findViewById(R.id.title_text)).getText().toString());
                }
                fields++;
            }
        }
        // More than five fields are required, so an empty or short sheet cannot pass the loop
        // without checking anything.
        assertTrue(fields > 5);
        assertEquals(sheet.getTitle(), activity.getSupportActionBar().getTitle().toString());
    }

    /**
     * Depth-first search in child order: returns the view itself if it is a field view group, else
     * the first match among its descendants, or null if there is none.
     */
    public static EsqFieldViewGroup<?, ?> findFieldView(View view) {
        if (view instanceof EsqFieldViewGroup) {
            return (EsqFieldViewGroup<?, ?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EsqFieldViewGroup<?, ?> found = findFieldView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
