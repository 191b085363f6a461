package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.zenrivo.easysquare.OkSingleton;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared by the action and link job tests: anna signed in against the stand-in server, a box opened, a form head tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp", shadows = PdfRendererHost.class)
public abstract class ActionJobsBase {

    protected String url;
    protected ESQAccount account;

    @Before
    public void signIn() throws Exception {
        url = StubServer.start();
        System.setProperty("java.vm.name", "Dalvik"); // Retrofit answers on the main thread, as on a device
        try {
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userserver", url).commit();
        ((PersistentCookieJar) OkSingleton.getInstance().getOkHttpClient().cookieJar()).clear();
        EasySquareCall call = new EasySquareCallBuilder().build();
        Map<String, String> body = new LinkedHashMap<>();
        body.put(APIConstants.Parameter.USERNAME.toString(), "anna@example.org");
        body.put(APIConstants.Parameter.PASSWORD.toString(), "Secret123");
        RestClient.getInstance().getApi().authenticate(url + APIConstants.AUTHENTICATE_PATH_SEGMENT, call.getParameters(),
                Utils.createRequestBody(Utils.getBodyStringFromMap(body)), call.headerFields()).execute();
        account = ESQAccountManager.getInstance().accountWithUsername("anna@example.org", url);
        account.setPassword("Secret123");
        ESQAccountManager.getInstance().setCurrentAccount(account);
    }

    @After
    public void stop() {
        ESQAccountManager.getInstance().logoutCurrentAccount();
        StubServer.stop();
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

    /** The element with that refname. */
    protected static FormElement element(FormActivity activity, String refName) {
        return activity.formViewModel.getFormEditSession().findFormElementByRefName(refName, true, null, false).get(0);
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

    /** Follows a link from the open form as its buttons and notes do (UrlHandler); returns the screen it starts. */
    protected static android.content.Intent followLink(FormActivity activity, String url) {
        new com.zenrivo.easysquare.editsession.UrlHandler(activity.formViewModel.getFormEditSession().actionExecutor(), activity)
                .handleUrl(url, false, R.string.form_errorbutton1);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the activity starts another screen. */
    protected static android.content.Intent nextStarted(android.app.Activity activity) throws Exception {
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static StubServer.Request request(String param, String value) {
        for (StubServer.Request r : StubServer.requests()) {
            if (value.equals(r.params.get(param))) {
                return r;
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }
}
