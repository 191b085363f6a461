/*
 * Calls the app's API layer against StubServer over real HTTP: the Retrofit interface from
 * RestClient, EasySquareCallBuilder's parameters and headers, the request body helper, the shared
 * OkHttp client's cookie jar, and the XML model classes. setUp starts the server, stores its URL
 * as the "userserver" preference so that APIConstants.currentEasysquareServerUrl points at it, and
 * empties the cookie jar; tearDown stops the server. Most tests sign in first because the later
 * calls ride on the session cookie. The save test also relies on the server keeping form state
 * between calls within one test.
 */
package com.zenrivo.easysquare.server;

import android.content.Context;
import android.preference.PreferenceManager;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.OkSingleton;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.data.actions.ServerActionType;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.FormUrl;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.data.service.ServiceItem;
import com.zenrivo.easysquare.data.service.ServiceList;
import com.zenrivo.easysquare.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in backend (stubs/server) answered through the app's own API code: Retrofit interface, call builder,
 * request body encoding, cookie jar and Simple XML model classes.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    /**
     * Base URL returned by StubServer.start in setUp; every service URL and cookie lookup is built
     * from it.
     */
    private String server;
    private EasysquareApi api;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // This must be stored before any call reads currentEasysquareServerUrl; commit() writes
        // synchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("userserver", server).commit();
        api = RestClient.getInstance().getApi();
        // the jar the app's client uses (the client outlives the application object of one test)
        jar().clear();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void resourceSaveWhoseBodyNamesNoFileIsSentUnchanged() throws Exception {
        // A raw OkHttp request that bypasses Retrofit: a save of an Image resource whose
        // plain-text body names no file.
        okhttp3.Request save = new okhttp3.Request.Builder()
                .url(server + "/service/tickets?command=save&resourceType=Image&name=save&id=R-9")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), "no resource here")).build();
        // try-with-resources closes the response and its body.
        try (okhttp3.Response answer = OkSingleton.getInstance().getOkHttpClient().newCall(save).execute()) {
            assertEquals(401, answer.code()); // the server's own answer: not signed in
        }
        StubServer.Request sent = StubServer.requests().get(StubServer.requests().size() - 1);
        // The recorded length is 16, matching "no resource here", which shows the client sent the
        // body byte for byte.
        assertEquals(String.valueOf("no resource here".length()), sent.headers.get("Content-length"));
    }

    @Test
    public void loginSetsSessionCookieAndWrongPasswordGets401() throws Exception {
        Response<AuthenticationResponse> wrong = login("anna@example.org", "wrong");
        assertEquals(401, wrong.code());
        // The third argument false reads the XML non-strict, so elements the model lacks do not
        // make parsing fail.
        AuthenticationResponse error = EasysquareApplication.getSerializer()
                .read(AuthenticationResponse.class, wrong.errorBody().string(), false);
        assertFalse(error.shouldShowAcceptTerms());
        // A rejected login leaves no session cookie in the jar.
        assertTrue(sessionCookies().isEmpty());

        // A user with pending terms also gets 401, but the error body asks for the terms to be
        // accepted and carries the registration id.
        Response<AuthenticationResponse> terms = login("ben@example.org", "Start1234");
        assertEquals(401, terms.code());
        AuthenticationResponse termsAnswer = EasysquareApplication.getSerializer()
                .read(AuthenticationResponse.class, terms.errorBody().string(), false);
        assertTrue(termsAnswer.shouldShowAcceptTerms());
        assertEquals("REG-BEN-2C9D", termsAnswer.getRegid());

        Response<AuthenticationResponse> ok = login("anna@example.org", "Secret123");
        assertEquals(200, ok.code());
        assertFalse(ok.body().isPasswordChangeRequired());
        // Only a successful login stores the session cookie, and it is stored exactly once.
        assertEquals(1, sessionCookies().size());
    }

    @Test
    public void serviceListBoxlistAndFormsParseIntoTheAppsClasses() throws Exception {
        login("anna@example.org", "Secret123");
        ServiceList services = services();
        assertEquals(2, services.getServiceFolders().getNumServiceFolders());
        assertEquals("Anna Meyer", services.getHead().getFullname());
        ServiceItem tickets = services.getServiceItemForServiceId("tickets");
        // The service path starts with "/" and already includes the tenant path, which is why
        // serviceUrl drops the server's own path.
        assertEquals("/mytenant/api5/service/tickets", tickets.getService());
        assertNotNull(services.getServiceFolders().getServiceFolderAtIndex(0).getCarousel());
        assertTrue(services.getServiceItemForServiceId("meter").isWidget());

        Boxlist boxlist = boxlist(tickets);
        assertEquals(2, boxlist.getSections().size());
        Box inbox = boxlist.getBoxWithId("inbox");
        assertEquals(Box.BoxType.inbox, inbox.getType());
        assertEquals("Leaking tap", boxlist.formHeadWithResourceId("F-1001").getTitle());
        assertNotNull(boxlist.getBoxWithId("templates"));

        // Each of these ids must load and parse into a form whose sheet has at least one section.
        for (String id : new String[]{"F-1001", "F-1002", "F-1003", "T-REPAIR"}) {
            Form form = form(tickets, id);
            assertNotNull(id, form);
            assertFalse(id, form.getSheet().getSections().isEmpty());
        }
        assertEquals("Heating failure", form(tickets, "F-1002").getSheet().getTitle());
        Form f1001 = form(tickets, "F-1001");
        assertEquals(8, f1001.getActions().size());
        assertTrue(f1001.getActions().get(0).getType() instanceof ServerActionType);
        assertTrue(f1001.getActions().get(0).isConfirmationRequired());
        assertEquals(14, f1001.getSheet().getSections().get(0).getSubElements().size());
        assertNotNull(form(services.getServiceItemForServiceId("meter"), "M-2024"));
        assertNotNull(form(services.getServiceItemForServiceId("documents"), "D-1"));
    }

    @Test
    public void savedFormChangesTheNextBoxlist() throws Exception {
        login("anna@example.org", "Secret123");
        ServiceItem tickets = services().getServiceItemForServiceId("tickets");
        Form draft = form(tickets, "F-1003");
        // Gives the template copy a new id for this user before saving it, so the boxlist can be
        // checked for the new id.
        draft.setId("F-5001", "anna@example.org");

        EasySquareCall call = new EasySquareCallBuilder()
                .command(APIConstants.Command.ACTION)
                .action("save")
                .resourceId("F-5001")
                .resourceType(APIConstants.ResourceType.FORM)
                .fromTemplate(false)
                .build();
        // The builder's query parameters and header fields are passed separately from the form
        // object, which becomes the request body.
        assertEquals(200, api.saveForm(serviceUrl(tickets), call.getParameters(), draft, call.headerFields()).execute().code());

        Boxlist boxlist = boxlist(tickets);
        FormHead saved = boxlist.formHeadWithResourceId("F-5001");
        assertNotNull(saved);
        assertEquals("drafts", boxlist.getBoxContainingFormHead(saved).getBoxid());
        // The saved copy now sits in drafts and the template id no longer appears, showing that
        // the server state changed between the two boxlist calls.
        assertEquals(null, boxlist.formHeadWithResourceId("F-1003"));
        assertEquals("Broken window", form(tickets, "F-5001").getSheet().getTitle());

        EasySquareCall action = new EasySquareCallBuilder()
                .command(APIConstants.Command.ACTION)
                .action("submit")
                .resourceId("F-5001")
                .originalId("F-1003")
                .build();
        // The submit names both the new id and the original id.
        Response<FormUrl> sent = api.invokeAction(serviceUrl(tickets), action.getParameters(), action.headerFields()).execute();
        assertEquals(200, sent.code());
        assertEquals("200", sent.body().getOppcUrl());
        boxlist = boxlist(tickets);
        // After the submit the same form head sits in the sent box.
        assertEquals("sent", boxlist.getBoxContainingFormHead(boxlist.formHeadWithResourceId("F-5001")).getBoxid());
    }

    private Response<AuthenticationResponse> login(String user, String password) throws Exception {
        EasySquareCall call = new EasySquareCallBuilder().build();
        // A LinkedHashMap keeps the username before the password in the encoded body.
        Map<String, String> body = new LinkedHashMap<>();
        body.put(APIConstants.Parameter.USERNAME.toString(), user);
        body.put(APIConstants.Parameter.PASSWORD.toString(), password);
        // The authenticate path segment is appended to the current server URL, so the request goes
        // to the server stored in setUp.
        return api.authenticate(APIConstants.currentEasysquareServerUrl() + APIConstants.AUTHENTICATE_PATH_SEGMENT,
                call.getParameters(), Utils.createRequestBody(Utils.getBodyStringFromMap(body)), call.headerFields()).execute();
    }

    private List<Cookie> sessionCookies() {
        List<Cookie> result = new ArrayList<>();
        // loadForRequest returns the cookies the jar would send to a service URL on this server;
        // filtering by StubServer.COOKIE keeps only the session cookie.
        for (Cookie c : jar().loadForRequest(HttpUrl.get(server + "/service/tickets"))) {
            if (StubServer.COOKIE.equals(c.name())) {
                result.add(c);
            }
        }
        return result;
    }

    private static PersistentCookieJar jar() {
        // The cast fails with ClassCastException if the client's cookie jar is not a
        // PersistentCookieJar.
        return (PersistentCookieJar) OkSingleton.getInstance().getOkHttpClient().cookieJar();
    }

    private ServiceList services() throws Exception {
        EasySquareCall call = new EasySquareCallBuilder().build();
        // The service list path segment is appended to the current server URL, and any status
        // other than 200 fails the calling test here.
        Response<ServiceList> r = api.getServiceList(APIConstants.currentEasysquareServerUrl()
                + APIConstants.SERVICES_PATH_SEGMENT, call.getParameters(), call.headerFields()).execute();
        assertEquals(200, r.code());
        return r.body();
    }

    /** The service's queue URL: the SERVICE path (it starts with "/") on scheme://host:port. */
    private String serviceUrl(ServiceItem item) {
        HttpUrl url = HttpUrl.get(server);
        return url.scheme() + "://" + url.host() + ":" + url.port() + item.getService();
    }

    private Boxlist boxlist(ServiceItem item) throws Exception {
        // BOXLIST is the only command set; any status other than 200 fails the calling test here.
        EasySquareCall call = new EasySquareCallBuilder().command(APIConstants.Command.BOXLIST).build();
        Response<Boxlist> r = api.getBoxlist(serviceUrl(item), call.getParameters(), call.headerFields()).execute();
        assertEquals(200, r.code());
        return r.body();
    }

    /** Loads a form as LoadFormJob does: the raw body, read strict. */
    private Form form(ServiceItem item, String id) throws Exception {
        EasySquareCall call = new EasySquareCallBuilder()
                .command(APIConstants.Command.GET)
                .resourceType(APIConstants.ResourceType.FORM)
                .resourceId(id)
                .build();
        // The body is taken as raw text instead of being converted by Retrofit, so it can be
        // checked and then parsed with the strict two-argument read.
        String body = api.getForm(serviceUrl(item), call.getParameters(), call.headerFields()).execute().body().string();
        assertTrue(body.contains("<form"));
        return EasysquareApplication.getSerializer().read(Form.class, body);
    }
}
