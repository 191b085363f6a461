package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccount;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Shared by the form, box and home job tests: anna signed in against the stand-in server, a box opened, a form head tapped. */
@Config(qualifiers = "w360dp-h4000dp")
public abstract class FormJobsBase extends JobsBase {

    protected ESQAccount account;

    @Before
    public void signInAnna() throws Exception {
        account = signIn("anna@example.org", "Secret123");
    }

    /** The box screen as a tap on the box opens it (IntentUtils' extras), once its box list has arrived. */
    protected FormActivity openBox(String serviceId, String boxId) throws Exception {
        FormActivity activity = Robolectric.buildActivity(FormActivity.class,
                IntentUtils.getFormActivityIntent(serviceId, boxId, false, true, null)).setup().get();
        waitFor(() -> activity.boxViewModel.getLiveData().getValue() != null);
        return activity;
    }

    /** Taps a form head and waits until its sheet is shown. */
    protected FormActivity openForm(String formId) throws Exception {
        FormActivity activity = openBox("tickets", "inbox");
        activity.onFormHeadClicked(formId, false);
        waitFor(() -> activity.findViewById(R.id.rv_form) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_form)).getChildCount() > 0);
        activity.findViewById(R.id.scroll_drawer_content).setVisibility(View.VISIBLE);
        idle();
        return activity;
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

    /** Follows a link from the open form as its buttons and notes do (UrlHandler); returns the screen it starts. */
    protected static android.content.Intent followLink(FormActivity activity, String url) {
        com.zenrivo.easysquare.editsession.ActionExecutor executor = activity.formViewModel.getFormEditSession().actionExecutor();
        if (url.startsWith("oppc://")) {
            // the form's actions are collected once its box list has arrived
            waitFor(() -> executor.getAction(url) != null);
        }
        new com.zenrivo.easysquare.editsession.UrlHandler(executor, activity).handleUrl(url, false, R.string.form_errorbutton1);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
