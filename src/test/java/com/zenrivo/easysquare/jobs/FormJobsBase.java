package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.signaturefieldcontroller.SignatureActivity;
import com.zenrivo.easysquare.controller.signaturefieldcontroller.SignatureFieldViewGroup;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;
import com.zenrivo.easysquare.user.ESQAccount;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Shared by the form, box and home job tests: anna signed in against the stand-in server, a box opened, a form head tapped. */
@Config(qualifiers = "w360dp-h4000dp")
public abstract class FormJobsBase extends JobsBase {

    /** A form read the way the app reads forms: one sheet with one section holding the given fields. */
    static Form oneSectionForm(String fields) throws Exception {
        return EasysquareApplication.getSerializer().read(Form.class,
                "<form id='f'><sheet id='s' title='S'><section id='c' title='C'>" + fields + "</section></sheet></form>");
    }

    protected ESQAccount account;

    @Before
    public void signInAnna() throws Exception {
        account = signIn("anna@example.org", "Secret123");
    }

    /** The box screen as a tap on its tile on the home screen opens it (the inbox's, or the meter's), once its forms are listed. */
    protected FormActivity openBox(String serviceId, String boxId) throws Exception {
        StaggeredServicesActivity home = Robolectric.buildActivity(StaggeredServicesActivity.class).setup().get();
        String tile = "meter".equals(serviceId) ? "Consumption" : "Inbox";
        assertTrue(tile, waitFor(() -> withText(home.getWindow().getDecorView(), tile) != null));
        click(home.getWindow().getDecorView(), tile);
        Intent[] intent = new Intent[1];
        assertTrue(waitFor(() -> (intent[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals(serviceId + "/" + boxId, intent[0].getStringExtra("s_id") + "/" + intent[0].getStringExtra("b_id"));
        FormActivity activity = Robolectric.buildActivity(FormActivity.class, intent[0]).setup().get();
        waitFor(() -> activity.boxViewModel.adapter != null && activity.boxViewModel.adapter.getItemCount() > 0);
        return activity;
    }

    /** Taps a form head in the inbox's list and waits until its sheet is shown. */
    protected FormActivity openForm(String formId) throws Exception {
        FormActivity activity = openBox("tickets", "inbox");
        tapRow(activity, formId);
        waitFor(() -> activity.findViewById(R.id.rv_form) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_form)).getChildCount() > 0);
        return activity;
    }

    /** Taps the box list's row of that form once the screen shows its content. */
    protected static void tapRow(FormActivity activity, String formId) throws Exception {
        java.lang.reflect.Method item = activity.boxViewModel.adapter.getClass().getDeclaredMethod("getItem", int.class);
        item.setAccessible(true);
        View[] row = new View[1];
        waitFor(() -> {
            RecyclerView list = (RecyclerView) findList(activity.getWindow().getDecorView(), activity.boxViewModel.adapter);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                try {
                    Object head = item.invoke(activity.boxViewModel.adapter, list.getChildAdapterPosition(list.getChildAt(i)));
                    row[0] = head != null && formId.equals(((com.zenrivo.easysquare.data.boxlist.FormHead) head).getId()) ? list.getChildAt(i) : row[0];
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
            return row[0] != null;
        });
        assertNotNull("no shown row for " + formId, row[0]);
        row[0].performClick();
        idle();
    }

    private static View findList(View view, Object adapter) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() == adapter) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findList(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The field view of the element with that refname (its row is tagged with the element's uuid). */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T fieldView(FormActivity activity, String refName, Class<T> cls) {
        FormElement element = element(activity, refName);
        View row = activity.findViewById(R.id.rv_form).findViewWithTag(element.getUuid());
        assertNotNull("no row for " + refName, row);
        return (T) find(row, cls);
    }

    /** The first element with that refname, title or class name on the form's top sheet. */
    protected static FormElement element(FormActivity activity, String name) {
        FormElement found = null;
        for (Section section : activity.formViewModel.getFormEditSession().getParentForm().getSheet().getSections()) {
            found = found != null ? found : find(section, name);
        }
        assertNotNull("no element " + name, found);
        return found;
    }

    private static FormElement find(Section section, String name) {
        for (Field field : section.getSubElements()) {
            if (name.equals(field.getRefName()) || name.equals(field.getTitle()) || name.equals(field.getClass().getSimpleName())) {
                return field;
            }
            FormElement inner = field instanceof Section ? find((Section) field, name) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static View find(View view, Class<?> cls) {
        if (cls.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger tap (down, up) in the middle of a view. */
    protected static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /** Taps the "Signature" field, draws one stroke on its 400×200 pad and taps save; returns the pad. */
    protected static SignatureActivity sign(FormActivity activity) {
        tap(fieldView(activity, "Signature", SignatureFieldViewGroup.class));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), intent.getComponent().getClassName());
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
        View padView = pad.findViewById(R.id.signature_pad);
        padView.layout(0, 0, 400, 200);
        long t = android.os.SystemClock.uptimeMillis();
        padView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        padView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_MOVE, 200, 120, 0));
        padView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, 380, 60, 0));
        pad.findViewById(R.id.signature_saveButton).performClick();
        return pad;
    }

    /** The stand-in server again, on a copy of its data with one text in one file replaced, and anna signed in. */
    protected void serveWith(String file, String text, String replacement) throws Exception {
        serveChanged(file, text, replacement);
        account = signIn("anna@example.org", "Secret123");
    }

    /** Taps the button field with that id. */
    static void tapButton(FormActivity activity, String id) {
        for (Section section : activity.formViewModel.getFormEditSession().getParentForm().getSheet().getSections()) {
            for (Field field : section.getSubElements()) {
                if (id.equals(field.getId())) {
                    View row = activity.findViewById(R.id.rv_form).findViewWithTag(field.getUuid());
                    row.findViewById(R.id.field_btn).performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no button " + id);
    }

    /** F-1001 opened with a button "link" that holds the url (served from a data copy). */
    protected FormActivity linkForm(String url) throws Exception {
        serveWith("forms/F-1001.xml", "</section>", "<button id=\"link\" title=\"Link\" url=\"" + url.replace("&", "&amp;") + "\"/></section>");
        FormActivity activity = openForm("F-1001");
        // the form's actions are collected once its box list has arrived
        waitFor(() -> !url.startsWith("oppc://") || activity.formViewModel.getFormEditSession().actionExecutor().getAction(url) != null);
        return activity;
    }

    /** Taps the link's button on F-1001 (linkForm); returns the screen it starts. */
    protected Intent followLink(String url) throws Exception {
        FormActivity activity = linkForm(url);
        tapButton(activity, "link");
        return shadowOf(activity).getNextStartedActivity();
    }
}
