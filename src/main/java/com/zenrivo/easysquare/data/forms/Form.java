package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.nrx_value.nrx_Form;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(strict = false)
@Order(elements = {"head", "client", "history", "actions", "sheet"})
@NamespaceList({
        @Namespace(reference = "http://www.zenrivo.com/OPPC/XMLForms"),
        @Namespace(reference = "http://www.zenrivo.com/OPPC/XMLFormsMetaData", prefix = "meta")
})
public class Form extends BaseElement {
    @Element(name = "sheet", required = false)
    private Sheet sheet;

    @Attribute(name = "resourceId", required = false)
    private String resourceId;

    @Attribute(name = "locale", required = false)
    private String locale;


    /**
     * The original ID of a form.
     */
    @Attribute(name = "originalId", required = false)
    private String originalId;

    /**
     * The version identifier of the form definition
     */
    @Attribute(name = "version", required = false)
    private String version;

    /**
     * Contains the actions that can be performed with this form.
     */
    @ElementList(entry = "action", name = "actions", required = false)
    private ArrayList<Action> actions;

    /**
     * The id history of the form. Gets one entry each time the document's ID is changed,
     * none when the ID stays the same.
     */
    @ElementList(name = "history", required = false, entry = "save", type = Save.class)
    private ArrayList<Save> history;

    @ElementList(name = "head", required = false, type = Head.class)
    private ArrayList<Head> head;

    @Element(name = "client", required = false)
    private Client client;

    /**
     * Dirty flag of this form instance.
     */
    @Attribute(name = "dirty", required = false)
    private Boolean isDirty;

    /**
     * If set to false, this form will not be cached.
     */
    public transient boolean shouldCache = true;

    public Form() {

    }

    /**
     * Initialize the form with this Constructor to make a clone.
     * The sheet will not be copied!
     *
     * @param source Form to clone
     */
    public Form(BaseElement source) {
        super(source);
        Form form = (Form) source;
        // isDirty is not copied, so a clone reads as not dirty. shouldCache starts as true again.
        resourceId = form.resourceId;
        locale = form.locale;
        originalId = form.originalId;
        version = form.version;

        if (form.actions != null) {
            // New lists holding the same Action, Save and Head objects: adding to a clone's list
            // leaves the source alone, but the entries are shared.
            actions = new ArrayList<>(form.actions);
        }

        if (form.history != null) {
            history = new ArrayList<>(form.history);
        }

        if (form.head != null) {
            head = new ArrayList<>(form.head);
        }

        if (form.client != null) {
            // The client is deep-cloned, so a clone's client can change without touching the
            // source.
            client = (Client) Utils.deepClone(form.client);
        }
    }

    public Form duplicate() {
        Form form = new Form(this);
        // getSheet never returns null, so duplicating a form without a sheet gives it an empty
        // one.
        form.setSheet((Sheet) getSheet().duplicate());

        return form;
    }

    public Sheet getSheet() {
        // With no sheet stored, each call returns a new unattached Sheet. Changes made to it are
        // not kept unless setSheet is called.
        return sheet == null ? new Sheet() : sheet;
    }

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public ArrayList<Action> getActions() {
        // A missing list gives a new empty list each time, and adding to it does not change the
        // form.
        return actions == null ? new ArrayList<>() : actions;
    }

    public String getLocale() {
        return locale;
    }

    public String getVersion() {
        return version;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public boolean isDirty() {
        return isDirty != null ? isDirty : false;
    }

    public Iterator<Head> getHeads() {
        if (head == null) {
            return Collections.emptyIterator();
        } else {
            return head.iterator();
        }
    }

    /**
     * Use this if an id is changed within Easy^2. - or when a previously non-existing document is given an id.
     *
     * @param newId
     */
    public synchronized void setId(String newId, String userName) {
        // Setting the same id adds no history entry. A null newId throws here. The first id ever
        // given records a null oldId.
        if (newId.equals(xmlId)) return;
        Save save = new Save();
        save.oldId = xmlId;
        save.newId = newId;
        xmlId = newId;
        save.userName = userName;
        save.timestamp = EasysquareDateFormatter.getUtcTimestamp();
        addToHistory(save);
    }

    private void addToHistory(Save save) {
        if (history == null) {
            history = new ArrayList<>();
        }

        history.add(save);
    }

    @Override
    public Value getNrxValue() {
        return new nrx_Form(this);
    }

    @Override
    @Commit
    public void prepareData() {
        // Runs after deserialization. The sheet gets its back-reference to this form before its
        // own prepareData runs.
        super.prepareData();

        if (sheet != null) {
            sheet.setParentForm(this);
            sheet.prepareData();
        }
    }

    public String getPreviousId() {
        if (history != null && !history.isEmpty()) {
            // Returns the oldId of the latest entry leading to the current id. After A to B to A,
            // the entry B to A matches and B is returned. After A to B to C to A, the entry A to B
            // does not match, and C to A gives C.
            for (int i = history.size() - 1; i >= 0; i--) {
                Save save = history.get(i);
                if (save.newId.equals(xmlId)) {
                    return save.oldId;
                }
            }
        }
        return null;
    }
}
