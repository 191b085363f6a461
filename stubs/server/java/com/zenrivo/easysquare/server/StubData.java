/*
 * Stand-in for the app's backend server (stubs/server): the data set, loaded from stubs/server/data at start and
 * changed in memory by the requests (sessions, passwords, profiles, activation codes, per-user box lists, saved
 * forms and resources). Nothing is written back to the files.
 */
package com.zenrivo.easysquare.server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

final class StubData {

    static final class User {
        String name;
        String password;
        String regid;
        /** "R" while a registration waits for its first password, "F" after a forgotten-password request. */
        String regType;
        boolean acceptTerms;
        boolean acceptPrivacy;
        boolean changePassword;
        String fcmToken;
        final Map<String, String> profile = new LinkedHashMap<>();
        /** service id → {status, code} */
        final Map<String, String[]> fsc = new LinkedHashMap<>();
    }

    static final class Resource {
        final byte[] bytes;
        final String contentType;

        Resource(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    final String alias;
    final String api;
    final Element brand;
    final Element policy;
    final Element head;
    final List<Element> deepQueries;
    final Map<String, Element> serverActions = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Document folders;
    final Map<String, Document> boxlistTemplates = new HashMap<>();
    final Map<String, Document> boxlists = new HashMap<>();
    final Map<String, Document> forms = new HashMap<>();
    final Map<String, Resource> resources = new HashMap<>();
    final Map<String, Resource> statics = new HashMap<>();
    /** new id → previous id, for forms and resources */
    final Map<String, String> previous = new HashMap<>();
    final List<Element> notifications;
    /** the mails and letters the server "sent" (verify links, activation codes) */
    final List<String> outbox = new ArrayList<>();

    StubData(File dir) throws IOException {
        Element tenant = parse(new File(dir, "tenant.xml")).getDocumentElement();
        alias = tenant.getAttribute("alias");
        api = tenant.getAttribute("api");
        brand = child(tenant, "brand");
        policy = child(tenant, "passwordpolicy");
        head = child(tenant, "head");
        deepQueries = children(tenant, "deepquery");
        for (Element a : children(tenant, "serveraction")) {
            serverActions.put(a.getAttribute("command"), a);
        }
        for (Element u : children(parse(new File(dir, "users.xml")).getDocumentElement(), "user")) {
            User user = new User();
            user.name = u.getAttribute("name").toLowerCase();
            user.password = u.getAttribute("password");
            user.regid = u.getAttribute("regid");
            user.acceptTerms = Boolean.parseBoolean(u.getAttribute("acceptterms"));
            user.acceptPrivacy = Boolean.parseBoolean(u.getAttribute("acceptprivacy"));
            user.changePassword = Boolean.parseBoolean(u.getAttribute("changepassword"));
            Element p = child(u, "profile");
            if (p != null) {
                NamedNodeMap attrs = p.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    user.profile.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
                }
            }
            for (Element f : children(u, "fsc")) {
                user.fsc.put(f.getAttribute("service"), new String[]{f.getAttribute("status"), f.getAttribute("code")});
            }
            users.put(user.name, user);
        }
        folders = parse(new File(dir, "services.xml"));
        notifications = children(parse(new File(dir, "notifications.xml")).getDocumentElement(), "notification");
        for (File f : list(new File(dir, "boxlists"))) {
            boxlistTemplates.put(baseName(f), parse(f));
        }
        for (File f : list(new File(dir, "forms"))) {
            forms.put(baseName(f), parse(f));
        }
        for (File f : list(new File(dir, "resources"))) {
            resources.put(baseName(f), new Resource(Files.readAllBytes(f.toPath()), contentType(f.getName())));
        }
        for (File f : list(new File(dir, "static"))) {
            statics.put(f.getName(), new Resource(Files.readAllBytes(f.toPath()), contentType(f.getName())));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // users and sessions

    String newSession(User user) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, user.name);
        return id;
    }

    User userOfSession(String session) {
        String name = session == null ? null : sessions.get(session);
        return name == null ? null : users.get(name);
    }

    User userByRegid(String regid) {
        for (User u : users.values()) {
            if (regid != null && !regid.isEmpty() && regid.equals(u.regid)) {
                return u;
            }
        }
        return null;
    }

    /** Returns null when the password meets the policy, else the policy's text. */
    String checkPolicy(String pw) {
        boolean ok = pw != null && pw.length() >= Integer.parseInt(policy.getAttribute("minLength"));
        if (ok && Boolean.parseBoolean(policy.getAttribute("upperCase"))) {
            ok = !pw.equals(pw.toLowerCase());
        }
        if (ok && Boolean.parseBoolean(policy.getAttribute("lowerCase"))) {
            ok = !pw.equals(pw.toUpperCase());
        }
        if (ok && Boolean.parseBoolean(policy.getAttribute("number"))) {
            ok = pw.chars().anyMatch(Character::isDigit);
        }
        if (ok && Boolean.parseBoolean(policy.getAttribute("specialCharacter"))) {
            ok = pw.chars().anyMatch(c -> policy.getAttribute("allowedCharacters").indexOf(c) >= 0);
        }
        return ok ? null : policy.getTextContent().trim();
    }

    // ---------------------------------------------------------------------------------------------
    // services

    /** The service items (SERVICEID → item element) of the tenant. */
    Map<String, Element> serviceItems() {
        Map<String, Element> items = new LinkedHashMap<>();
        for (Element folder : children(folders.getDocumentElement(), "FOLDER")) {
            for (Element item : children(folder, "item")) {
                items.put(text(item, "SERVICEID"), item);
            }
        }
        return items;
    }

    /** The activation-code status of a service for a user: null when the service needs none. */
    static String fscStatus(Element item, User user) {
        String status = text(item, "FSCSTATUS");
        if (status == null) {
            return null;
        }
        String[] fsc = user == null ? null : user.fsc.get(text(item, "SERVICEID"));
        return fsc != null ? fsc[0] : status;
    }

    /** The user's copy of a service's box list, made from the data file on first use. */
    Document boxlist(User user, String serviceId) {
        String key = user.name + "/" + serviceId;
        Document doc = boxlists.get(key);
        if (doc == null && boxlistTemplates.containsKey(serviceId)) {
            doc = newDocument();
            doc.appendChild(doc.importNode(boxlistTemplates.get(serviceId).getDocumentElement(), true));
            boxlists.put(key, doc);
        }
        return doc;
    }

    static Element findHead(Document boxlist, String formId) {
        NodeList heads = boxlist.getElementsByTagName("head");
        for (int i = 0; i < heads.getLength(); i++) {
            Element h = (Element) heads.item(i);
            if (formId != null && formId.equals(text(h, "id"))) {
                return h;
            }
        }
        return null;
    }

    static Element findBox(Document boxlist, String attr, String value) {
        NodeList boxes = boxlist.getElementsByTagName("box");
        for (int i = 0; i < boxes.getLength(); i++) {
            Element b = (Element) boxes.item(i);
            if (value.equals(b.getAttribute(attr))) {
                return b;
            }
        }
        return null;
    }

    /** Puts a head into a box after its last head (or after its actions). */
    static void insertHead(Element box, Element head) {
        Node after = null;
        for (Node n = box.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ("head".equals(n.getNodeName()) || "actions".equals(n.getNodeName()))) {
                after = n;
            }
        }
        box.insertBefore(head, after == null ? box.getFirstChild() : after.getNextSibling());
    }

    static void setChildText(Element parent, String name, String value) {
        Element c = child(parent, name);
        if (c == null) {
            c = parent.getOwnerDocument().createElement(name);
            parent.appendChild(c);
        }
        c.setTextContent(value);
    }

    // ---------------------------------------------------------------------------------------------
    // XML helpers

    static Document parse(File f) throws IOException {
        return parse(Files.readAllBytes(f.toPath()));
    }

    static Document parse(byte[] bytes) throws IOException {
        try {
            Document doc = builder().parse(new ByteArrayInputStream(bytes));
            dropComments(doc);
            return doc;
        } catch (Exception e) {
            throw new IOException("not a valid XML document: " + e.getMessage(), e);
        }
    }

    static Document newDocument() {
        try {
            return builder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder();
    }

    private static void dropComments(Node n) {
        for (Node c = n.getFirstChild(); c != null; ) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.COMMENT_NODE) {
                n.removeChild(c);
            } else {
                dropComments(c);
            }
            c = next;
        }
    }

    static String serialize(Document doc) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            doc.setXmlStandalone(true);
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Element child(Element parent, String name) {
        List<Element> c = children(parent, name);
        return c.isEmpty() ? null : c.get(0);
    }

    /** Child elements by local name (namespace ignored); name null means all. */
    static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(localName(n)))) {
                result.add((Element) n);
            }
        }
        return result;
    }

    static String localName(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    static String text(Element parent, String name) {
        Element c = child(parent, name);
        return c == null ? null : c.getTextContent().trim();
    }

    private static List<File> list(File dir) {
        File[] files = dir.listFiles(File::isFile);
        List<File> result = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                result.add(f);
            }
        }
        return result;
    }

    private static String baseName(File f) {
        String n = f.getName();
        return n.contains(".") ? n.substring(0, n.lastIndexOf('.')) : n;
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".pdf")) {
            return "application/pdf";
        } else if (n.endsWith(".wav")) {
            return "audio/wav";
        } else if (n.endsWith(".xml")) {
            return "text/xml";
        } else if (n.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }
}
