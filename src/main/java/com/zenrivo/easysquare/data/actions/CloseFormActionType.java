/*
 * Models a server action that closes a form, adding two flags to the inherited server-action
 * fields: whether to ask before discarding and whether to save. Instances come from Simple XML
 * attribute mapping, from fromJson or from defaultServerActionType. They go back out through
 * toJSONObject, which extends the superclass JSON with both flags. Both flags are nullable
 * Booleans that the accessors read as true when unset, so by default the action asks and saves.
 */
package com.zenrivo.easysquare.data.actions;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Attribute;

public class CloseFormActionType extends ServerActionType implements Serializable {

    /**
     * Null when the XML omits the attribute; showDiscardQuestion() then answers true.
     */
    @Attribute(required = false, name = "discardQuestion")
    private Boolean showDiscardQuestion;

    @Attribute(required = false, name = "save")
    private Boolean forceSave;

    /**
     * Transient, so a value given to setActionParams is not carried through Java serialization.
     */
    private transient String actionParams;

    @Override
    public boolean supportsUIEntries() {
        return false;
    }

    private static final String JSON_DISCARD_QUESTION = "discardQuestion";

    private static final String JSON_SAVE = "save";


    public CloseFormActionType() {
        super();
        // super() runs first and sets sat, so this call overwrites it with cfat.
        setType("cfat");

    }


    public static CloseFormActionType fromJson(JSONObject json) throws JSONException {
        if (json == null) return null;

        CloseFormActionType at = new CloseFormActionType();

        // Absent keys become true here rather than staying null; command is not read, so it stays
        // null and getCommand() returns an empty string.
        at.showDiscardQuestion = json.optBoolean(JSON_DISCARD_QUESTION, true);
        at.forceSave = json.optBoolean(JSON_SAVE, true);
        return at;
    }


    public static CloseFormActionType defaultServerActionType() {
        CloseFormActionType closeAction = new CloseFormActionType();
        closeAction.showDiscardQuestion = true;
        closeAction.forceSave = true;
        return closeAction;
    }

    @Override
    public boolean supportsPreconditions() {
        return false;
    }

    @Override
    public boolean supportsConfirmation() {
        return false;
    }

    public boolean showDiscardQuestion() {
        // Null counts as true: an XML element without discardQuestion gives true, and only an
        // explicit false gives false.
        return showDiscardQuestion == null || showDiscardQuestion;
    }

    public boolean forceSave() {
        return forceSave == null || forceSave;
    }

    @Override
    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }


    public Boolean getIncludeInQuick() {
        return Boolean.FALSE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CloseFormActionType that = (CloseFormActionType) o;
        // The getClass check already matched, so super.equals compares command, waitForResponse
        // and locksForm before the two flags here.
        return super.equals(o) &&
                Objects.equals(showDiscardQuestion, that.showDiscardQuestion) &&
                Objects.equals(forceSave, that.forceSave);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (showDiscardQuestion != null ? showDiscardQuestion.hashCode() : 0);
        result = 31 * result + (forceSave != null ? forceSave.hashCode() : 0);
          return result;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        // put drops a null flag, so an unset flag is absent from the JSON and fromJson reads it
        // back as true.
        json.put(JSON_DISCARD_QUESTION, showDiscardQuestion);
        json.put(JSON_SAVE, forceSave);
        return json;
    }
    }
