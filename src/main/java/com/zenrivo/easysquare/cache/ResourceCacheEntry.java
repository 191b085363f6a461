/*
 * Holds one record of the resource cache journal: resource id, file name, type, size, journal
 * position and a delete mark, plus timestamps and a lock flag that decide when the entry may be
 * evicted. Entries are written to JSON and rebuilt from it with the same keys. The loaded resource
 * object lives only in memory. The last-used time is kept in 10-minute units, so compareTo sorts
 * least recently used entries first and isErasable measures age in 36-day periods.
 */
package com.zenrivo.easysquare.cache;

import com.zenrivo.easysquare.api.APIConstants;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Aufbau der eintzelnen Elemente (hauptsaechlich Attribute) innerhalb des Caches
 **/

public class ResourceCacheEntry implements Comparable<ResourceCacheEntry> {

    private static final String JSON_FILENAME = "filename";
    static final String JSON_RESOURCE_ID = "resourceId";
    private static final String JSON_DATE_CREATED = "dateCreated";
    private static final String JSON_DATE_LAST_USED = "dateLastUsed";
    private static final String JSON_TYPE = "type";
    private static final String JSON_MARK_DELETE = "delete";
    private static final String JSON_SIZE = "size";
    private static final String JSON_JOURNAL_INDEX = "index";
    /**
     * 600,000 ms is the unit of journalLastUsed: a timestamp divided by this gives a 10-minute
     * bucket number.
     */
    private static final long ACCURACY = 1000 * 60 * 10;
    /**
     * The lowercase l makes the product a long; as int arithmetic 3,110,400,000 ms would exceed
     * Integer.MAX_VALUE and wrap.
     */
    private static final long TTL = 1000l * 60 * 60 * 24 * 36; // 36 days
    private String resourceId;
    private String filename;
    private Long journalCreated;
    private Long journalLastUsed;
    private int journalIndex;
    private boolean markedForDelete;
    /**
     * Not written by toJSON, so an entry rebuilt from JSON holds no resource until setResource is
     * called.
     */
    private Object resource;
    private APIConstants.ResourceType type;
    private boolean isLocked;
    private int fileSize;

    public ResourceCacheEntry(String resourceId, APIConstants.ResourceType type, String filename) {
        this.type = type;
        this.resourceId = resourceId;
        this.filename = filename;
        journalLastUsed = System.currentTimeMillis() / ACCURACY; // date granularity is 10 minutes
        journalCreated = System.currentTimeMillis(); // creation granularity is in ms
        isLocked = false;
    }

    /**
     * A missing or malformed key leaves its field at a default (null, 0, false, or the current
     * time for dates); a missing type is only logged.
     */
    public ResourceCacheEntry(JSONObject jsonObj) {
        try {
            filename = jsonObj.optString(JSON_FILENAME, null);
            resourceId = jsonObj.optString(JSON_RESOURCE_ID, null);

            // Text that is not a number is replaced with the current time in ms.
            journalCreated = parseLong(jsonObj.optString(JSON_DATE_CREATED, null));
            journalCreated = journalCreated == null ? System.currentTimeMillis() : journalCreated;
            journalLastUsed = parseLong(jsonObj.optString(JSON_DATE_LAST_USED, null));
            // A stored 0 is treated like a missing value and replaced with the current 10-minute
            // bucket.
            journalLastUsed = journalLastUsed == null || journalLastUsed == 0 ? System.currentTimeMillis() / ACCURACY : journalLastUsed;
            fileSize = jsonObj.optInt(JSON_SIZE);
            journalIndex = jsonObj.optInt(JSON_JOURNAL_INDEX);
            markedForDelete = jsonObj.optBoolean(JSON_MARK_DELETE);
            // Read last, so when the type key is absent getString throws after every other field
            // is already filled.
            type = APIConstants.ResourceType.fromString(jsonObj.getString(JSON_TYPE));
        } catch (JSONException e) {
            Timber.e(e, "Error while reading journal entry from journal");
        }
    }

    // returns null for values that are not a number
    private static Long parseLong(String value) {
        try {
            // Long.valueOf also throws NumberFormatException for a null string, so a missing key
            // comes back as null too.
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Returns true only when the 10-minute bucket changed; two calls within the same bucket update
     * once.
     */
    boolean updateDateUsed() {
        long lastUsed = System.currentTimeMillis() / ACCURACY; // date granularity is 10 minutes
        if (journalLastUsed != lastUsed) {
            journalLastUsed = lastUsed;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null if any put fails; toString then yields "-1".
     */
    JSONObject toJSON() {
        JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put(JSON_TYPE, type.toString());
            obj.put(JSON_FILENAME, filename);
            obj.put(JSON_RESOURCE_ID, resourceId);
            obj.put(JSON_DATE_CREATED, journalCreated);
            obj.put(JSON_DATE_LAST_USED, journalLastUsed);
            obj.put(JSON_SIZE, fileSize);
            obj.put(JSON_JOURNAL_INDEX, journalIndex);
            obj.put(JSON_MARK_DELETE, markedForDelete);
        } catch (JSONException e) {
            Timber.e(e, "Error while creating the cache journal entry");
            obj = null;
        }
        return obj;
    }

    int getJournalIndex() {
        return journalIndex;
    }

    void setJournalIndex(int journalIndex) {
        this.journalIndex = journalIndex;
    }

    /**
     * A null argument is ignored, so this cannot clear a held resource.
     */
    void setResource(Object resource) {
        if (resource != null) {
            this.resource = resource;
        }
    }

    public <T> T getResource() {
        return (T) resource;
    }

    public APIConstants.ResourceType getType() {
        return type;
    }

    public String getFilename() {
        return filename;
    }

    public Long getJournalCreated() {
        return journalCreated;
    }

    public Long getJournalLastUsed() {
        return journalLastUsed;
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setMarkedForDelete(boolean markedForDelete) {
        this.markedForDelete = markedForDelete;
        // Unlocking here lets a marked entry pass isErasable, which rejects any locked entry
        // before checking the mark.
        isLocked = false;
    }

    boolean isErasable() {
        if (isLocked) {
            return false;
        }
        if (markedForDelete) {
            return true;
        }
        // Compares 36-day period numbers, not exact ages: the entry is erasable once the current
        // period is at least two past the one holding the last use. Last used at the start of
        // period 5 means erasable at the start of period 7, 72 days later; last used just before
        // period 6 means erasable about 36 days later.
        return System.currentTimeMillis() / TTL > (journalLastUsed * ACCURACY) / TTL + 1;
    }

    int getFileSize() {
        return fileSize;
    }

    void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        JSONObject obj = toJSON();
        return obj != null ? obj.toString() : "-1";
    }

    @Override
    public int compareTo(ResourceCacheEntry other) {
        // Ascending by last-used bucket, so sorting puts the oldest-used entries first.
        return Long.compare(this.journalLastUsed, other.journalLastUsed);
    }
}
