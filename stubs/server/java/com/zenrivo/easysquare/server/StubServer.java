/*
 * Stand-in for the app's backend server (stubs/server): a small HTTP server on 127.0.0.1 that answers the
 * app's account calls (<server>/<segment>) and the per-service queue jobs (command=boxlist|get|action|save)
 * from the data set in stubs/server/data (see StubData), in the XML shapes the app's model classes read.
 * Start it from code with StubServer.start() (free port; returns the URL for the app's "userserver"
 * preference) and StubServer.stop(), or from the command line with main(port [dataDir]).
 */
package com.zenrivo.easysquare.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs an HTTP server on the loopback address that imitates the app's backend from the data set in
 * StubData. Each request is read into a Call, logged as a Request, matched to a user through the
 * session cookie and routed, all while holding the lock on the StubData, so every state change
 * happens one request at a time. Account calls answer with small XML response documents, and
 * per-service calls act on the user's box list and stored forms. The static start and stop methods
 * keep a single running instance, and url, outbox and requests read that instance, so start must
 * come first.
 */
public final class StubServer {

    static final String COOKIE = "ESQSESSION";
    private static final String FORMS_NS = "http://www.zenrivo.com/OPPC/XMLForms";
    private static final String ABAP_NS = "http://www.sap.com/abapxml";

    private static StubServer running;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final StubData data;
    private final List<Request> requests = new ArrayList<>();

    /** One request's decoded parts. */
    private static final class Call {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        byte[] body;
        String contentType;
        String session;
        StubData.User user;
        String serverUrl;
    }

    /** A request as the server read it, for tests: method, path, decoded parameters, headers (first values). */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers = new LinkedHashMap<>();

        Request(Call call, HttpExchange ex) {
            method = call.method;
            path = call.path;
            params = new LinkedHashMap<>(call.params);
            for (String name : ex.getRequestHeaders().keySet()) {
                headers.put(name, ex.getRequestHeaders().getFirst(name));
            }
        }
    }

    /** One answer. A null body is sent as an empty body with Content-Length 0. */
    private static final class Reply {
        int status;
        String type;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private StubServer(int port, File dataDir) throws IOException {
        data = new StubData(dataDir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the server on a free loopback port and returns the server URL (…/mytenant/api5). */
    public static synchronized String start() throws IOException {
        return start(0, defaultDataDir());
    }

    public static synchronized String start(int port, File dataDir) throws IOException {
        stop();
        running = new StubServer(port, dataDir);
        return url();
    }

    /** The server URL of the running server, the value for the app's "userserver" preference. */
    public static synchronized String url() {
        return "http://127.0.0.1:" + running.http.getAddress().getPort() + "/" + running.data.alias + "/" + running.data.api;
    }

    /** The mails and letters sent so far (verify links, activation codes), newest last. */
    public static synchronized List<String> outbox() {
        // Takes the same lock that handle holds while routing, so the copy never catches a request
        // halfway through.
        synchronized (running.data) {
            return new ArrayList<>(running.data.outbox);
        }
    }

    /** The requests received so far, oldest first. */
    public static synchronized List<Request> requests() {
        synchronized (running.data) {
            return new ArrayList<>(running.requests);
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String url = start(port, args.length > 1 ? new File(args[1]) : defaultDataDir());
        System.out.println("Stand-in server running; set the app's userserver to " + url);
    }

    private static File defaultDataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) {
            return new File(prop);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs/server/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data");
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = read(ex);
            // Logging, session lookup and routing share one lock on the data, so concurrent
            // requests on the cached pool never interleave their changes to users, sessions or box
            // lists.
            synchronized (data) {
                requests.add(new Request(call, ex));
                call.user = data.userOfSession(call.session);
                reply = route(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = message(500, "Server error: " + e);
        }
        if (reply.type != null) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        boolean empty = reply.body == null || reply.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        if (empty) {
            ex.getResponseHeaders().set("Content-Length", "0");
        }
        // A length of -1 tells HttpExchange that no body follows, which covers HEAD requests and
        // replies whose body is null or empty.
        ex.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Call read(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        call.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        call.serverUrl = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort())
                + "/" + data.alias + "/" + data.api;
        parsePairs(ex.getRequestURI().getRawQuery(), call.params, true);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            call.body = out.toByteArray();
        }
        call.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (call.contentType != null && call.contentType.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(call.body, StandardCharsets.ISO_8859_1), call.params, false);
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && COOKIE.equals(kv[0])) {
                        call.session = kv[1];
                    }
                }
            }
        }
        return call;
    }

    /**
     * Reads k=v pairs of a raw query or form body. A sap-ffield_b64 value holds Base64 (URL-safe or standard,
     * maybe wrapped) of further pairs "k=v&k=v", which are not URL-encoded (except for $BS_CALL_LINK calls).
     */
    private static void parsePairs(String raw, Map<String, String> into, boolean query) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = decode(kv[0], !query);
            String value = kv.length > 1 ? kv[1] : "";
            if ("sap-ffield_b64".equals(key)) {
                // Whitespace from wrapped Base64 is removed and the URL-safe '-' and '_' are
                // mapped to '+' and '/', so the MIME decoder accepts either alphabet.
                String b64 = decode(value, !query).replaceAll("\\s", "").replace('-', '+').replace('_', '/');
                String inner = new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.ISO_8859_1);
                boolean encoded = inner.contains("%24BS_CALL_LINK");
                for (String p : inner.split("&")) {
                    String[] ikv = p.split("=", 2);
                    if (!ikv[0].isEmpty()) {
                        into.put(encoded ? decode(ikv[0], true) : ikv[0],
                                ikv.length > 1 ? (encoded ? decode(ikv[1], true) : ikv[1]) : "");
                    }
                }
            } else if (!key.isEmpty()) {
                into.put(key, decode(value, true));
            }
        }
    }

    /** Percent-decoding; '+' is a space only in form bodies and encoded query values, never in Base64. */
    private static String decode(String s, boolean plusIsSpace) {
        // When '+' is not a space it is rewritten to %2B first, so URLDecoder keeps it as a
        // literal '+' instead of turning it into a space.
        return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------------------------------------
    // routing

    private Reply route(Call c) throws IOException {
        String prefix = "/" + data.alias + "/" + data.api + "/";
        if (!c.path.startsWith(prefix)) {
            return message(404, "Unknown tenant");
        }
        String rest = c.path.substring(prefix.length());
        if (rest.startsWith("service/")) {
            return service(c, rest.substring("service/".length()));
        }
        if (rest.startsWith("static/")) {
            StubData.Resource r = data.statics.get(rest.substring("static/".length()));
            if (r == null) {
                return message(404, "Not found");
            }
            Reply reply = new Reply(200, r.contentType, r.bytes);
            reply.headers.put("Cache-Control", "max-age=86400");
            return reply;
        }
        switch (rest) {
            case "authenticate":
                return authenticate(c);
            case "register":
                return register(c);
            case "forgotpassword":
                return forgotPassword(c);
            case "verifi":
                return verify(c);
            case "setpassword":
                return setPassword(c);
            case "terms":
                return terms(c);
            case "logoff":
                return logoff(c);
            case "getprofile":
                return getProfile(c);
            case "editprofile":
                return editProfile(c);
            case "deleteprofile":
                return deleteProfile(c);
            case "requestfsc":
                return requestFsc(c);
            case "activatefsc":
                return activateFsc(c);
            case "passwordpolicy":
                return passwordPolicy();
            case "brandparameter":
                return brandParameter();
            case "services":
                return services(c);
            case "search":
                return search(c);
            case "deepquery":
                return deepQuery(c);
            case "notifications":
                return notifications(c);
            case "pui_xmlpdf":
                // fetched by the app's client without cookies: the link itself is the permission
                return formPdf(c.params.get("id"));
            default:
                return message(404, "Unknown call " + rest);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // account calls (answers: <response>, the AuthenticationResponse shape)

    private Reply authenticate(Call c) {
        String name = lower(c.params.get("user"));
        StubData.User u = data.users.get(name);
        String regid = c.params.get("regid");
        boolean ok;
        if (regid != null && !regid.isEmpty()) {
            ok = u != null && regid.equals(u.regid);
        } else {
            ok = u != null && u.password != null && u.password.equals(c.params.get("password"));
        }
        if (!ok) {
            return message(401, "Wrong e-mail address or password");
        }
        if (c.params.containsKey("fcmToken")) {
            u.fcmToken = c.params.get("fcmToken");
        }
        // A user with any pending flag gets a 401 that still carries the flags and no session
        // cookie, so that user stays logged out until setpassword or terms clears the flags.
        if (u.acceptTerms || u.acceptPrivacy || u.changePassword) {
            Reply r = response(401, u, u.changePassword ? "password change required" : "Terms must be accepted");
            return r;
        }
        Reply r = response(200, u, "Login successful");
        r.headers.put("Set-Cookie", COOKIE + "=" + data.newSession(u) + "; Path=/; HttpOnly");
        return r;
    }

    private Reply register(Call c) {
        String name = lower(c.params.get("user"));
        if (name == null || !name.contains("@")) {
            return message(400, "Please enter a valid e-mail address");
        }
        if (data.users.containsKey(name)) {
            return message(409, "This e-mail address is already registered");
        }
        StubData.User u = new StubData.User();
        u.name = name;
        u.profile.put("email", name);
        u.fcmToken = c.params.get("fcmToken");
        data.users.put(name, u);
        sendVerifyMail(c, u, "R");
        return message(200, "We have sent you an e-mail");
    }

    private Reply forgotPassword(Call c) {
        StubData.User u = data.users.get(lower(c.params.get("user")));
        if (u == null) {
            return message(404, "Unknown e-mail address");
        }
        sendVerifyMail(c, u, "F");
        return message(200, "We have sent you an e-mail");
    }

    private void sendVerifyMail(Call c, StubData.User u, String type) {
        u.regid = "REG-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        u.regType = type;
        String mail = "mail to " + u.name + ": " + c.serverUrl + "/verifi?regid=" + u.regid;
        data.outbox.add(mail);
        System.out.println("[stub server] " + mail);
    }

    /** The verify link of the mails: a VerifyInformation document. */
    private Reply verify(Call c) {
        StubData.User u = data.userByRegid(c.params.get("regid"));
        if (u == null || u.regType == null) {
            return message(404, "This link is not valid any more");
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><verify>");
        el(b, "type", u.regType);
        el(b, "regid", u.regid);
        el(b, "user", u.name);
        el(b, "serverurl", c.serverUrl);
        el(b, "email", u.name);
        el(b, "validuntil", Instant.now().plus(7, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString());
        b.append("<message>");
        el(b, "text", "R".equals(u.regType) ? "Please set your password" : "Please set a new password");
        b.append("</message></verify>");
        return xml(200, b.toString());
    }

    private Reply setPassword(Call c) {
        StubData.User u = data.users.get(lower(c.params.get("user")));
        String regid = c.params.get("regid");
        boolean allowed = u != null && (regid != null && !regid.isEmpty()
                ? regid.equals(u.regid)
                : u.password != null && u.password.equals(c.params.get("oldpassword")));
        if (!allowed) {
            return message(401, "The current password is not correct");
        }
        String newPassword = c.params.get("newpassword");
        String weak = data.checkPolicy(newPassword);
        if (weak != null) {
            return message(401, weak);
        }
        u.password = newPassword;
        u.changePassword = false;
        u.regType = null;
        return response(200, u, "Your password has been changed");
    }

    private Reply terms(Call c) {
        StubData.User u = data.userByRegid(c.params.get("regid"));
        if (u == null) {
            return message(401, "Unknown registration");
        }
        u.acceptTerms = false;
        u.acceptPrivacy = false;
        return response(200, u, "Thank you");
    }

    private Reply logoff(Call c) {
        data.sessions.remove(c.session);
        Reply r = new Reply(200, null, null);
        r.headers.put("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
        return r;
    }

    private Reply getProfile(Call c) {
        if (c.user == null) {
            // the app only re-authenticates on this shape (a 500 page carrying status 401)
            return new Reply(500, "text/html; charset=utf-8", ("<html><head><meta http-equiv=\"Status\" content=\"401\">"
                    + "</head><body>Not logged in</body></html>").getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        el(b, "user", c.user.name);
        for (Map.Entry<String, String> e : c.user.profile.entrySet()) {
            el(b, e.getKey(), e.getValue());
        }
        return xml(200, b.append("</response>").toString());
    }

    private static final String[] PROFILE_KEYS = {"titletx", "firstname", "lastname", "birthdt", "street", "house_num",
            "post_code", "city", "tel", "email", "mail_notif"};

    private Reply editProfile(Call c) {
        if (c.user == null) {
            return message(401, "Not logged in");
        }
        for (String key : PROFILE_KEYS) {
            if (c.params.containsKey(key)) {
                c.user.profile.put(key, c.params.get(key));
            }
        }
        if (c.params.containsKey("fcmToken")) {
            c.user.fcmToken = c.params.get("fcmToken");
        }
        return response(200, c.user, "Your profile has been saved");
    }

    private Reply deleteProfile(Call c) {
        if (c.user == null) {
            return message(401, "Not logged in");
        }
        if (!Boolean.parseBoolean(data.brand.getAttribute("allowAccountDeletion"))) {
            return message(403, "Accounts cannot be deleted");
        }
        if (!c.user.name.equals(lower(c.params.get("user")))) {
            return message(400, "Wrong user");
        }
        data.users.remove(c.user.name);
        // Session values are user names, so this ends every session of the deleted user.
        data.sessions.values().removeIf(c.user.name::equals);
        data.boxlists.keySet().removeIf(k -> k.startsWith(c.user.name + "/"));
        String reason = c.params.get("reason");
        System.out.println("[stub server] account " + c.user.name + " deleted" + (reason != null ? ", reason: " + reason : ""));
        return response(200, null, "Your account has been deleted");
    }

    private Reply requestFsc(Call c) {
        if (c.user == null) {
            return message(401, "Not logged in");
        }
        String xuclass = c.params.get("xfservice");
        // no service named (the consent screen's way): a letter for each service that still needs a code
        boolean open = xuclass == null || xuclass.isEmpty();
        boolean sent = false;
        for (Element item : data.serviceItems().values()) {
            String status = StubData.fscStatus(item, c.user);
            // With no service named, every service that needs a code and is not yet activated gets
            // a letter. With a name, only the matching service does, and only if it has an
            // FSCSTATUS element.
            if (open ? status != null && !"activated".equals(status)
                    : xuclass.equals(StubData.text(item, "XUCLASS")) && StubData.text(item, "FSCSTATUS") != null) {
                String cls = StubData.text(item, "XUCLASS");
                String serviceId = StubData.text(item, "SERVICEID");
                String[] fsc = c.user.fsc.get(serviceId);
                if (fsc == null) {
                    // A new code is up to three characters of the service class, a slash and six
                    // random hex digits, for example class "WATER" gives "WAT/" plus six digits.
                    // An existing code is sent again as it is.
                    fsc = new String[]{"needed", cls.substring(0, Math.min(3, cls.length())) + "/"
                            + UUID.randomUUID().toString().replace("-", "").substring(0, 6).toUpperCase()};
                    c.user.fsc.put(serviceId, fsc);
                }
                if (!"activated".equals(fsc[0])) {
                    fsc[0] = "requested";
                }
                String letter = "letter to " + c.params.get("name_first") + " " + c.params.get("name_last") + ", "
                        + c.params.get("street") + " " + c.params.get("house_num1") + ", " + c.params.get("post_code1")
                        + " " + c.params.get("city1") + ": activation code for " + serviceId + " is " + fsc[1];
                data.outbox.add(letter);
                System.out.println("[stub server] " + letter);
                sent = true;
            }
        }
        if (sent) {
            return response(200, c.user, "Your activation code is on its way");
        }
        return message(400, open ? "No service needs an activation code" : "Unknown service " + xuclass);
    }

    private Reply activateFsc(Call c) {
        if (c.user == null) {
            return message(401, "Not logged in");
        }
        // the code is the text's end, "/" and six characters, as the app checks it: a scanned URL ends in it
        String code = c.params.get("fscode");
        // Only the last seven characters count and the comparison ignores case. A scanned text
        // ending in "/1a2b3c" therefore activates a stored code "WAT/1A2B3C".
        String end = code != null && code.length() >= 7 ? code.substring(code.length() - 7) : null;
        for (String[] fsc : c.user.fsc.values()) {
            if (end != null && fsc[1].toUpperCase().endsWith(end.toUpperCase())) {
                fsc[0] = "activated";
                return response(200, c.user, "The service is activated");
            }
        }
        return message(400, "This activation code is not valid");
    }

    private Reply passwordPolicy() {
        Element p = data.policy;
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        el(b, "TEXT", p.getTextContent().trim());
        el(b, "MINLENGTH", p.getAttribute("minLength"));
        el(b, "SPECIALCHARACTER", p.getAttribute("specialCharacter"));
        el(b, "UPPERCASE", p.getAttribute("upperCase"));
        el(b, "LOWERCASE", p.getAttribute("lowerCase"));
        el(b, "NUMBER", p.getAttribute("number"));
        el(b, "ALLOWEDCHARACTERS", p.getAttribute("allowedCharacters"));
        return xml(200, b.append("</response>").toString());
    }

    private Reply brandParameter() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><asx:abap xmlns:asx=\"" + ABAP_NS
                + "\" version=\"1.0\"><asx:values><CONFIGURATION>");
        el(b, "REGISTRATIONMETHOD", data.brand.getAttribute("registrationMethod"));
        el(b, "PROFILEPHONENUMBEREDITABLE", data.brand.getAttribute("phoneNumberEditable"));
        el(b, "ALLOWACCOUNTDELETION", data.brand.getAttribute("allowAccountDeletion"));
        return xml(200, b.append("</CONFIGURATION></asx:values></asx:abap>").toString());
    }

    // ---------------------------------------------------------------------------------------------
    // service list, search, deep query, notifications

    private Reply services(Call c) {
        Document doc = StubData.newDocument();
        Element root = doc.createElementNS(ABAP_NS, "asx:abap");
        root.setAttribute("version", "1.0");
        doc.appendChild(root);
        Element values = (Element) root.appendChild(doc.createElementNS(ABAP_NS, "asx:values"));
        Element service = (Element) values.appendChild(doc.createElement("SERVICE"));
        Element head = (Element) service.appendChild(doc.createElement("HEAD"));
        if (c.user != null) {
            String first = c.user.profile.getOrDefault("firstname", "");
            String last = c.user.profile.getOrDefault("lastname", "");
            StubData.setChildText(head, "USER_FIRSTNAME", first);
            StubData.setChildText(head, "USER_LASTNAME", last);
            StubData.setChildText(head, "USER_FULLNAME", (first + " " + last).trim());
        }
        for (int i = 0; i < data.head.getAttributes().getLength(); i++) {
            StubData.setChildText(head, data.head.getAttributes().item(i).getNodeName(),
                    data.head.getAttributes().item(i).getNodeValue());
        }
        Element folders = (Element) service.appendChild(doc.importNode(data.folders.getDocumentElement(), true));
        for (Element folder : StubData.children(folders, "FOLDER")) {
            for (Element item : StubData.children(folder, "item")) {
                String status = StubData.fscStatus(item, c.user);
                if (status != null) {
                    StubData.setChildText(item, "FSCSTATUS", status);
                }
            }
        }
        return xml(200, StubData.serialize(doc));
    }

    private Reply search(Call c) {
        if (c.user == null) {
            return message(401, "Not logged in");
        }
        String[] words = lower(c.params.getOrDefault("q", "")).trim().split("\\s+");
        List<String> hits = new ArrayList<>();
        for (Element item : data.serviceItems().values()) {
            String xuclass = StubData.text(item, "XUCLASS");
            if (matches(words, StubData.text(item, "TITLE"))) {
                hit(hits, "Service", StubData.text(item, "TITLE"), "deepjump?q=" + enc("/" + xuclass));
            }
            if (!accessible(item, c.user)) {
                continue;
            }
            Document boxlist = data.boxlist(c.user, StubData.text(item, "SERVICEID"));
            for (Element box : boxes(boxlist)) {
                for (Element h : StubData.children(box, "head")) {
                    String text = StubData.text(h, "title") + " " + StubData.text(h, "subtitle") + " "
                            + StubData.text(h, "keywords") + " " + StubData.text(h, "abstract");
                    if (matches(words, text)) {
                        hit(hits, "Form", StubData.text(h, "title"), "deepjump?q="
                                + enc("/" + xuclass + "/" + box.getAttribute("boxid") + "/" + StubData.text(h, "id")));
                    }
                }
            }
        }
        String json = "{\"hits\":{\"total\":" + hits.size() + ",\"hits\":[" + String.join(",", hits) + "]}}";
        return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(String[] words, String text) {
        String t = lower(text);
        for (String w : words) {
            if (w.isEmpty() || !t.contains(w)) {
                return false;
            }
        }
        return true;
    }

    private static void hit(List<String> hits, String type, String title, String link) {
        String source = "{\"cType\":" + json(type) + ",\"cTitle\":" + json(title) + ",\"mLink\":" + json(link) + "}";
        hits.add("{\"_source\":" + source + "}");
    }

    private Reply deepQuery(Call c) {
        for (Element q : data.deepQueries) {
            if (q.getAttribute("application").equalsIgnoreCase(c.params.getOrDefault("application", ""))
                    && q.getAttribute("q").equals(c.params.get("q"))) {
                return new Reply(200, "text/plain; charset=utf-8", q.getAttribute("link").getBytes(StandardCharsets.UTF_8));
            }
        }
        return message(404, "Nothing found for " + c.params.get("q"));
    }

    /** The user's notifications, and per service/box the forms the user has not read yet. */
    private Reply notifications(Call c) {
        if (c.user == null) {
            return message(401, "Not logged in");
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><updates xmlns=\"" + FORMS_NS + "\">");
        for (Element n : data.notifications) {
            if (c.user.name.equals(n.getAttribute("user"))) {
                b.append("<notification notificationid=\"").append(esc(n.getAttribute("notificationid"))).append("\">");
                el(b, "title", n.getAttribute("title"));
                el(b, "uri", n.getAttribute("uri"));
                el(b, "body", n.getTextContent().trim());
                b.append("</notification>");
            }
        }
        for (Element item : data.serviceItems().values()) {
            String serviceId = StubData.text(item, "SERVICEID");
            if (!accessible(item, c.user) || data.boxlist(c.user, serviceId) == null) {
                continue;
            }
            StringBuilder s = new StringBuilder();
            for (Element box : boxes(data.boxlist(c.user, serviceId))) {
                StringBuilder f = new StringBuilder();
                for (Element h : StubData.children(box, "head")) {
                    if ("true".equals(h.getAttribute("unread"))) {
                        f.append("<form formid=\"").append(esc(StubData.text(h, "id"))).append("\"/>");
                    }
                }
                if (f.length() > 0) {
                    s.append("<box boxid=\"").append(esc(box.getAttribute("boxid"))).append("\">").append(f).append("</box>");
                }
            }
            if (s.length() > 0) {
                b.append("<service serviceid=\"").append(esc(serviceId)).append("\">").append(s).append("</service>");
            }
        }
        return xml(200, b.append("</updates>").toString());
    }

    // ---------------------------------------------------------------------------------------------
    // queue jobs: one URL per service, told apart by command / name / resourceType

    private Reply service(Call c, String serviceId) throws IOException {
        Element item = data.serviceItems().get(serviceId);
        if (item == null) {
            return message(404, "Unknown service " + serviceId);
        }
        if (c.user == null) {
            return message(401, "Not logged in");
        }
        if (!accessible(item, c.user)) {
            return message(403, "Please activate this service with your activation code");
        }
        Document boxlist = data.boxlist(c.user, serviceId);
        String command = c.params.getOrDefault("command", "");
        String id = c.params.get("id");
        String type = c.params.get("resourceType");
        // Any save of an id first drops the box list's query elements for that resourceId, whether
        // the save comes as a command or as an action named "save".
        if (("save".equals(command) || "save".equals(c.params.get("name"))) && id != null) {
            for (Element query : StubData.children(boxlist.getDocumentElement(), "query")) {
                if (id.equals(query.getAttribute("resourceId"))) {
                    boxlist.getDocumentElement().removeChild(query);
                }
            }
        }
        switch (command) {
            case "boxlist":
                return xml(200, StubData.serialize(boxlist));
            case "get":
                return get(c, id, type);
            case "save":
                if ("Form".equals(type)) {
                    return saveForm(c, boxlist, id, "true".equals(c.params.get("fromTemplate")));
                }
                saveResource(c, id, type);
                return xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ResourceResult>" + esc(id) + "</ResourceResult>");
            case "action":
                return action(c, boxlist, c.params.getOrDefault("name", ""), id, type);
            default:
                return message(400, "Unknown command " + command);
        }
    }

    private boolean accessible(Element item, StubData.User user) {
        String status = StubData.fscStatus(item, user);
        return status == null || "activated".equals(status);
    }

    private static List<Element> boxes(Document boxlist) {
        List<Element> result = new ArrayList<>();
        if (boxlist != null) {
            for (Element section : StubData.children(boxlist.getDocumentElement(), "section")) {
                result.addAll(StubData.children(section, "box"));
            }
        }
        return result;
    }

    private Reply get(Call c, String id, String type) {
        Document form = data.forms.get(id);
        if (form != null && (type == null || "Form".equals(type))) {
            String text = StubData.serialize(form).replace("{server}", c.serverUrl);
            Reply r = xml(200, text);
            r.headers.put("Cache-Control", "no-cache, max-age=0");
            return r;
        }
        StubData.Resource res = data.resources.get(id);
        if (res == null || "Form".equals(type)) {
            return message(404, "No " + (type == null ? "resource" : type) + " with id " + id);
        }
        return new Reply(200, res.contentType, res.bytes);
    }

    private Reply action(Call c, Document boxlist, String name, String id, String type) throws IOException {
        Element head = StubData.findHead(boxlist, id);
        switch (name) {
            case "save":
                if ("Form".equals(type)) {
                    return saveForm(c, boxlist, id, "true".equals(c.params.get("fromTemplate")));
                }
                return saveResource(c, id, type);
            case "openform":
                if (head != null) {
                    head.setAttribute("unread", "false");
                }
                return new Reply(200, null, null);
            case "$BS_MARKQUICK":
            case "$BS_UNMARKQUICK":
                if (head == null) {
                    return message(404, "No form " + id);
                }
                head.setAttribute("quickmarked", String.valueOf("$BS_MARKQUICK".equals(name)));
                return new Reply(200, null, null);
            case "$BS_READCONFIRMED":
                if (head != null) {
                    head.setAttribute("readconfirm", "false");
                }
                return new Reply(200, null, null);
            case "restore":
                String previousId = data.previous.get(id);
                if (head != null && previousId != null) {
                    StubData.setChildText(head, "id", previousId);
                }
                return new Reply(200, null, null);
            case "send_pdf":
                return formPdf(id);
            case "print":
                return new Reply(200, "text/plain; charset=utf-8",
                        ("pui_xmlpdf?id=" + enc(id) + "&apptarget=_self").getBytes(StandardCharsets.UTF_8));
            default:
                return serverAction(boxlist, head, name, id);
        }
    }

    /** A server action of the form's own <actions>: moves the head, sets its type and note (tenant.xml). */
    private Reply serverAction(Document boxlist, Element head, String name, String id) {
        Document form = data.forms.get(id);
        if (form == null) {
            return message(404, "No form " + id);
        }
        boolean defined = false;
        for (Element actions : StubData.children(form.getDocumentElement(), "actions")) {
            for (Element action : StubData.children(actions, "action")) {
                for (Element t : StubData.children(action, null)) {
                    defined |= name.equals(t.getAttribute("command"));
                }
            }
        }
        if (!defined) {
            return message(400, "The form has no action " + name);
        }
        Element effect = data.serverActions.get(name);
        if (head != null && effect != null) {
            Element box = effect.hasAttribute("box") ? StubData.findBox(boxlist, "boxid", effect.getAttribute("box")) : null;
            if (box != null) {
                StubData.insertHead(box, head);
            }
            if (effect.hasAttribute("type")) {
                head.setAttribute("type", effect.getAttribute("type"));
            }
            if (effect.hasAttribute("note")) {
                StubData.setChildText(head, "note", effect.getAttribute("note"));
            }
            StubData.setChildText(head, "date", now());
        }
        return new Reply(200, null, null);
    }

    /**
     * Stores a posted form under its new id and updates the box list: a template keeps its head and the new form
     * gets a new head in the drafts box; any other form's head now points to the new id.
     */
    private Reply saveForm(Call c, Document boxlist, String id, boolean fromTemplate) throws IOException {
        Document form;
        try {
            form = StubData.parse(c.body);
        } catch (IOException e) {
            return message(400, "The form could not be read");
        }
        Element root = form.getDocumentElement();
        if (!"form".equals(StubData.localName(root))) {
            return message(400, "Not a form");
        }
        Element existing = StubData.findHead(boxlist, id);
        if (existing != null && "template".equals(existing.getAttribute("type"))) {
            return message(400, "A template cannot be overwritten");
        }
        root.setAttribute("id", id);
        root.removeAttribute("dirty");
        // the previous id: the last <history><save> entry, else originalId
        List<String> candidates = new ArrayList<>();
        for (Element history : StubData.children(root, "history")) {
            List<Element> saves = StubData.children(history, null);
            if (!saves.isEmpty()) {
                Element last = saves.get(saves.size() - 1);
                candidates.add(last.hasAttribute("oldId") ? last.getAttribute("oldId") : StubData.text(last, "oldId"));
            }
        }
        candidates.add(c.params.get("originalId"));
        candidates.add(root.getAttribute("originalId"));
        Element head = null;
        String previousId = null;
        for (String candidate : candidates) {
            // The first candidate that is non-empty, differs from the new id and has a head in the
            // box list wins. If no candidate has a head, the head found under the new id is used
            // instead and no previous id is recorded.
            if (head == null && candidate != null && !candidate.isEmpty() && !candidate.equals(id)) {
                head = StubData.findHead(boxlist, candidate);
                previousId = candidate;
            }
        }
        data.forms.put(id, form);
        if (head == null) {
            head = StubData.findHead(boxlist, id);
        } else {
            data.previous.put(id, previousId);
        }
        if (head == null) {
            return new Reply(200, null, null);
        }
        Element box = (Element) head.getParentNode();
        // When a template is saved, the template's head stays where it is. A standard, read copy
        // titled from the sheet and subtitled from the first filled text field (cut to 60
        // characters) goes into the drafts box, or into the same box if there is no drafts box.
        if (fromTemplate || "template".equals(head.getAttribute("type")) || "template".equals(box.getAttribute("type"))) {
            Element copy = (Element) head.cloneNode(true);
            copy.setAttribute("type", "standard");
            copy.setAttribute("unread", "false");
            Element sheet = StubData.child(root, "sheet");
            if (sheet != null && sheet.hasAttribute("title")) {
                StubData.setChildText(copy, "title", sheet.getAttribute("title"));
            }
            String firstText = firstText(root);
            if (firstText != null) {
                StubData.setChildText(copy, "subtitle", firstText.length() > 60 ? firstText.substring(0, 60) : firstText);
            }
            Element drafts = StubData.findBox(boxlist, "type", "drafts");
            StubData.insertHead(drafts != null ? drafts : box, copy);
            head = copy;
        }
        StubData.setChildText(head, "id", id);
        StubData.setChildText(head, "date", now());
        return new Reply(200, null, null);
    }

    private Reply saveResource(Call c, String id, String type) {
        String contentType = c.contentType != null ? c.contentType : "application/octet-stream";
        data.resources.put(id, new StubData.Resource(c.body, contentType));
        String previousId = c.params.get("previousResourceId");
        if (previousId != null) {
            data.previous.put(id, previousId);
        }
        return new Reply(200, null, null);
    }

    /** A small PDF of a stored form: its title, then "field: value" per field. */
    private Reply formPdf(String id) {
        Document form = data.forms.get(id);
        if (form == null || !"form".equals(StubData.localName(form.getDocumentElement()))) {
            return message(404, "No form " + id);
        }
        List<String> lines = new ArrayList<>();
        Element sheet = StubData.child(form.getDocumentElement(), "sheet");
        lines.add(sheet != null ? sheet.getAttribute("title") : id);
        if (sheet != null) {
            collectLines(sheet, lines);
        }
        return new Reply(200, "application/pdf", StubPdf.page(lines));
    }

    private static void collectLines(Element parent, List<String> lines) {
        for (Element e : StubData.children(parent, null)) {
            String kind = StubData.localName(e);
            String title = e.getAttribute("title");
            if ("section".equals(kind) || "sheet".equals(kind)) {
                if (!title.isEmpty()) {
                    lines.add("");
                    lines.add(title);
                }
                collectLines(e, lines);
                continue;
            }
            String value;
            switch (kind) {
                case "choicefield":
                    List<String> chosen = new ArrayList<>();
                    for (Element ch : StubData.children(e, "choice")) {
                        if ("true".equals(ch.getAttribute("selected"))) {
                            chosen.add(ch.getAttribute("title"));
                        }
                    }
                    value = String.join(", ", chosen);
                    break;
                case "checkboxfield":
                    value = "true".equals(e.getAttribute("checked")) ? "yes" : "no";
                    break;
                case "imagefield":
                case "galleryfield":
                case "attachmentfield":
                    value = StubData.children(e, null).size() + " item(s)";
                    break;
                case "contactfield":
                    value = (e.getAttribute("name") + " " + e.getAttribute("email")).trim();
                    break;
                case "separator":
                case "button":
                    continue;
                default:
                    value = e.getTextContent().trim();
            }
            lines.add((title.isEmpty() ? "" : title + ": ") + value);
        }
    }

    private static String firstText(Element e) {
        for (Element c : StubData.children(e, null)) {
            if ("textfield".equals(StubData.localName(c)) && !c.getTextContent().trim().isEmpty()) {
                return c.getTextContent().trim();
            }
            String inner = firstText(c);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // answers

    /** An AuthenticationResponse with the user's flags. */
    private static Reply response(int status, StubData.User u, String text) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        if (u != null) {
            el(b, "regid", u.regid);
            el(b, "acceptterms", String.valueOf(u.acceptTerms));
            el(b, "acceptprivacy", String.valueOf(u.acceptPrivacy));
            el(b, "changepassword", String.valueOf(u.changePassword));
        }
        b.append("<message>");
        el(b, "text", text);
        el(b, "msgno", "0");
        // Statuses below 300 are marked as success (S), and all others as an error (E).
        el(b, "severity", status < 300 ? "S" : "E");
        el(b, "msgid", "ESQ");
        b.append("</message>");
        if (u != null) {
            el(b, "jumpto", "");
        }
        return xml(status, b.append("</response>").toString());
    }

    /** A <response> with only a message; errors go out as exactly "text/xml" (no re-login on a 400 then). */
    private static Reply message(int status, String text) {
        return response(status, null, text);
    }

    private static Reply xml(int status, String text) {
        return new Reply(status, "text/xml", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void el(StringBuilder b, String name, String value) {
        b.append('<').append(name).append('>').append(esc(value == null ? "" : value)).append("</").append(name).append('>');
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String json(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : (s == null ? "" : s).toCharArray()) {
            if (ch == '"' || ch == '\\') {
                b.append('\\').append(ch);
            } else if (ch < 32) {
                b.append(String.format("\\u%04x", (int) ch));
            } else {
                b.append(ch);
            }
        }
        return b.append('"').toString();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase();
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
