/*
 * Keeps one process-wide registry of open FormEditSessions, keyed by session id. Sessions are
 * created and registered through the two createFormEditSession methods. They are looked up by id
 * or by a form element UUID they contain, and closed by removing their listeners and dropping them
 * from the map. Lookups that find nothing return a new DummyEditSession instead of null.
 */
package com.zenrivo.easysquare.editsession;

import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.usecases.box.FormActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditSessionProvider {

    private static EditSessionProvider instance;
    private final HashMap<String, FormEditSession> editSessionHashMap;

    private EditSessionProvider() {
        editSessionHashMap = new HashMap<>();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized EditSessionProvider getInstance() {
        if (instance == null) {
            instance = new EditSessionProvider();
        }
        return instance;
    }

    public FormEditSession createFormEditSession(final Form formToEdit, final String serviceId, final boolean isArchive) {
        FormEditSession formEditSession = FormEditSession.withForm(formToEdit, serviceId, isArchive);
        // The session is registered before its expression initial state is built, and an id
        // already present replaces the earlier entry.
        editSessionHashMap.put(formEditSession.getSessionId(), formEditSession);
        formEditSession.createExpressionInitialState();
        return formEditSession;
    }

    /**
     * Unlike the other overload, this one does not call createExpressionInitialState.
     */
    public FormEditSession createFormEditSession(final FormActivity formActivity, final FormHead formHead, final Form formToEdit, final boolean isArchive) {
        FormEditSession formEditSession = FormEditSession.withActivityContext(formActivity, formHead, formToEdit, isArchive);
        editSessionHashMap.put(formEditSession.getSessionId(), formEditSession);
        return formEditSession;
    }

    public EditSession getEditSession(final String sessionId) {
        if (!editSessionHashMap.containsKey(sessionId)) {
            // The returned object is not stored, so every miss returns a new object and hasSession
            // stays false for this id.
            return new DummyEditSession();
        }
        return editSessionHashMap.get(sessionId);
    }
    
    EditSession getEditSessionForFormElementUUID(String formElementUUID) {
        List<String> hashKeys = new ArrayList<>(editSessionHashMap.keySet());
        FormEditSession editSession;
        // Follows HashMap order, so when several sessions hold the UUID, which one is returned is
        // not defined.
        for (String key : hashKeys) {
            editSession = editSessionHashMap.get(key);
            if (editSession.hasFormElementWithUUID(formElementUUID)) {
                return editSession;
            }
        }
        return new DummyEditSession();
    }

    public void closeEditSession(String sessionId) {
        if (!editSessionHashMap.containsKey(sessionId)) {
            return;
        }
        // Listeners are removed before the session leaves the map, because cleanForm reads the
        // session from there.
        cleanForm(sessionId);
        editSessionHashMap.remove(sessionId);
    }

    public void closeAllEditSessions(){
        List<String> hashKeys = new ArrayList<>(editSessionHashMap.keySet());
        for (String key : hashKeys) {
            cleanForm(key);
        }
        editSessionHashMap.clear();
    }

    private void cleanForm(String key) {
        FormEditSession editSession = editSessionHashMap.get(key);
        editSession.removeAllListeners();
    }

    public boolean hasSession(String session) {
        return editSessionHashMap.containsKey(session);
    }
}
