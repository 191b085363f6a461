/*
 * Models an action that sends a command to the server, with flags for locking the form and waiting
 * for a reply, and converts it to and from org.json objects. fromJson and toJSONObject treat
 * absent keys differently for each flag. The is* accessors then resolve null to a default: false
 * for waiting, true for locking. The type code sat is set at construction, and subclasses
 * overwrite it.
 */
package com.zenrivo.easysquare.data.actions;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Attribute;

public class ServerActionType extends ActionType implements Serializable {

    private static final long serialVersionUID = 9832568L;

    /**
     * required defaults to true in Simple XML, so reading XML without a command attribute fails.
     */
    @Attribute(name = "command")
    private String command;

    @Attribute(name = "locksForm", required = false)
    private Boolean locksForm;

    @Attribute(name = "waitForResponse", required = false)
    private Boolean waitForResponse;

    /**
     * Transient and left out of equals and hashCode, so it is per-instance runtime data only.
     */
    private transient String actionParams;

    private static final String JSON_COMMAND = "command";

    private static final String JSON_LOCKS_FORM = "locksForm";

    private static final String JSON_WAIT_FOR_RESPONSE = "waitForResponse";

    public ServerActionType() {
        super();
        setType("sat");

    }

    public static ServerActionType fromJson(JSONObject json) throws JSONException {
        if (json == null) return null;

        ServerActionType at = new ServerActionType();

        // getString throws JSONException when command is missing. An absent waitForResponse
        // becomes false; an absent locksForm stays null.
        at.command = json.getString(JSON_COMMAND);
        at.waitForResponse = json.optBoolean(JSON_WAIT_FOR_RESPONSE, false);
        at.locksForm = json.has(JSON_LOCKS_FORM) ? json.optBoolean(JSON_LOCKS_FORM, false) : null;
        return at;
    }

    public static ServerActionType defaultServerActionType() {
        ServerActionType dsat = new ServerActionType();
        // Builds a restore command that does not wait and locks the form.
        dsat.command = "restore";
        dsat.waitForResponse = false;
        dsat.locksForm = true;
        return dsat;
    }

    public boolean isWaitForResponse() {
        // Null counts as false, matching what fromJson stores for an absent key.
        return waitForResponse != null && waitForResponse;
    }

    public boolean isLocksForm() {
        // Null counts as true, so XML or JSON without locksForm still locks the form.
        return (locksForm == null) || (locksForm);
    }

    public String getActionParams() {
        return actionParams;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }

    public String getCommand() {
        // Never null: a missing command becomes an empty string, as with a CloseFormActionType
        // built by its fromJson.
        return command != null ? command : "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ServerActionType that = (ServerActionType) o;
        // Inherited ActionType state such as the type code is not compared; the getClass check
        // keeps a sat and a cfat apart.
        if (!Objects.equals(command, that.command))
            return false;
        if (!Objects.equals(waitForResponse, that.waitForResponse))
            return false;
          return Objects.equals(locksForm, that.locksForm);
    }

    @Override
    public int hashCode() {
        // Example: command null, waitForResponse null and locksForm true give 0, then 31*0+0=0,
        // then 31*0+1231=1231, since Boolean.TRUE hashes to 1231.
        int result = command != null ? command.hashCode() : 0;
        result = 31 * result + (waitForResponse != null ? waitForResponse.hashCode() : 0);
        result = 31 * result + (locksForm != null ? locksForm.hashCode() : 0);
          return result;
    }

    /**
     * put drops null values, so unset flags are left out of the JSON; fromJson reads an unset
     * waitForResponse back as false and an unset locksForm back as null.
     */
    public JSONObject toJSONObject() throws JSONException {
        // Starts from a fresh object, so a subclass calling super.toJSONObject receives at most
        // these three keys to extend.
        JSONObject json = new JSONObject();
        json.put(JSON_COMMAND, command);
        json.put(JSON_LOCKS_FORM, locksForm);
        json.put(JSON_WAIT_FOR_RESPONSE, waitForResponse);
        return json;
    }
}
