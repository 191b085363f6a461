/*
 * Records one server transaction (its ids, session, action type, template flag and creation time)
 * so a queued job can be saved as JSON and restored later. The form constructor stamps the current
 * time, while the JSON constructor restores the stored stamp. toJSONObject writes the same keys
 * the JSON constructor reads, so an instance survives a save and reload. isObsolete compares the
 * stored stamp with the current time to decide whether the saved request has been kept too long.
 */
package com.zenrivo.easysquare.api.jobs;

import com.zenrivo.easysquare.data.actions.ServerActionType;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDateTime;

public class TransactionInfo implements Serializable {

  public static final String JSON_TRANSACTION_INFO = "transactionInfo";

  public final String previousId;
  public final String originalId;
  public final String sessionId;

  /**
   * Is the transaction from template
   */
  boolean fromTemplate;

  public final String newId;

  /**
   * Text form of the creation time, set once by either constructor and parsed back only by
   * isObsolete; it is the only field that is not final.
   */
  private String timeStamp;

  public final ServerActionType serverActionType;


  public static final String JSON_TRANSACTION_ID = "transactionId";
  private static final String JSON_PREVIOUS_ID = "previousId";
  private static final String JSON_ORIGINAL_ID = "originalId";
  private static final String JSON_SESSION_ID = "sessionId";
  private static final String JSON_NEW_ID = "newId";
  private static final String JSON_TIMESTAMP = "timestamp";
  private static final String JSON_SERVER_ACTION_TYPE = "serverActionType";
  private static final String JSON_FROM_TEMPLATE = "fromTemplate";

  public final String transactionId;

  /**
   * Takes previousId and originalId from sourceForm, so sourceForm must not be null.
   */
  public TransactionInfo(String transactionId, String sessionId, Form sourceForm, String newId, ServerActionType serverActionType, boolean fromTemplate) {

    this.transactionId = transactionId;
    this.previousId = sourceForm.getPreviousId();
    this.originalId = sourceForm.getOriginalId();

    this.sessionId = sessionId;
    this.newId = newId;
    this.serverActionType = serverActionType;
    this.fromTemplate = fromTemplate;

    this.timeStamp = EasysquareDateFormatter.getTimeStamp();
  }

  /**
   * Only transactionId is required and throws JSONException when it is absent; other missing
   * string keys become empty strings, fromTemplate becomes false, and a missing action type object
   * is passed to ServerActionType.fromJson as null.
   */
  public TransactionInfo(JSONObject json) throws JSONException {

    this.transactionId = json.getString(JSON_TRANSACTION_ID);
    this.previousId = json.optString(JSON_PREVIOUS_ID, "");
    this.originalId = json.optString(JSON_ORIGINAL_ID, "");
    this.sessionId = json.optString(JSON_SESSION_ID, "");
    this.newId = json.optString(JSON_NEW_ID, "");
    this.serverActionType = ServerActionType.fromJson(json.optJSONObject(JSON_SERVER_ACTION_TYPE));
    this.fromTemplate = json.optBoolean(JSON_FROM_TEMPLATE, false);
    this.timeStamp = json.optString(JSON_TIMESTAMP, "");
  }

  /**
   * Needs a non-null serverActionType, because its own JSON is nested under the serverActionType
   * key.
   */
  JSONObject toJSONObject() throws JSONException {

    JSONObject json = new JSONObject();
    json.put(JSON_TRANSACTION_ID, this.transactionId);
    json.put(JSON_PREVIOUS_ID, this.previousId);
    json.put(JSON_ORIGINAL_ID, this.originalId);
    json.put(JSON_SESSION_ID, this.sessionId);
    json.put(JSON_NEW_ID, this.newId);
    json.put(JSON_SERVER_ACTION_TYPE, this.serverActionType.toJSONObject());
    json.put(JSON_FROM_TEMPLATE, this.fromTemplate);
    json.put(JSON_TIMESTAMP, this.timeStamp);

    return json;
  }

  /**
   * Checks if the saved serial request has reached the configured maximum number of days to keep it.
   */
  boolean isObsolete() {
    LocalDateTime currentDate = EasysquareDateFormatter.getDateFromString(EasysquareDateFormatter.getTimeStamp());
    LocalDateTime pastDate = EasysquareDateFormatter.getDateFromString(this.timeStamp);

    // A stamp that cannot be parsed counts as not obsolete, so the request is kept rather than
    // dropped.
    if (currentDate == null || pastDate == null) {
      return false;
    }

    // For example, a stamp of day 1 at 10:00 with a 30-day limit expires on day 31 at 10:00, and
    // the request counts as obsolete from that exact moment onward.
    LocalDateTime timeToExpire = pastDate.plusDays(AppConstants.getMaxDaysToKeepSerialRequest());
    return currentDate.isAfter(timeToExpire) || currentDate.isEqual(timeToExpire);
  }

}
