/*
 * Caches downloaded resources on disk by id, with an in-memory LRU layer whose size is measured in
 * file bytes. put streams a resource to a file with a random name, loads it by type (a bitmap, a
 * parsed choice catalog or a plain File), trims disk use, and then records the entry in the
 * journal map, in a numbered JSON journal file and in the memory cache. get checks memory first,
 * then the journal map, and reloads the payload from disk when it is missing. The journal is split
 * into files journal_0, journal_1 and so on, each holding at most maxEntriesPerJournal entries,
 * with the count for each file kept in numEntriesInJournalParts. Every accessor except toString
 * first resets the in-memory state if the cache directory has vanished.
 */
package com.zenrivo.easysquare.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.microsoft.appcenter.analytics.Analytics;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.data.forms.ChoicesCatalog;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;

import timber.log.Timber;

public class ResourceCache {

  private static final String JOURNAL_FILENAME = "journal_";

  private static final String JSON_NUM_ENTRIES = "numEntries";
  private static final String JSON_ENTRIES = "entries";

  private static final int IO_BUFFER_SIZE = 1024;

  private final int diskCacheMaxSize;
  private final int memoryCacheMaxSize;
  /**
   * Sum of the file sizes of the journal entries. It is rebuilt from the journal files on open,
   * set to zero on reset, and changed by each put, removal and rollback.
   */
  private int diskCacheCurrentSize;
  private final int maxEntriesPerJournal;

  private final Serializer serializer;

  /**
   * Position i holds the entry count of journal_i. Journal lookup and part creation depend on
   * there being exactly one slot for each existing part file, filled in part order.
   */
  private List<Integer> numEntriesInJournalParts = Collections.synchronizedList(new ArrayList<>());

  /**
   * Every entry known to be on disk, keyed by resource id; the memory cache holds only a subset of
   * these, with their payloads loaded.
   */
  private ConcurrentHashMap<String, ResourceCacheEntry> journal;
  private LruCache<String, ResourceCacheEntry> memoryCache;
  private String cacheDirectory;

  public ResourceCache(String directory, int maxDiskSize, int maxMemorySize, Serializer serializer, int maxEntriesPerJournal) {
    this.journal = new ConcurrentHashMap<>();
    this.serializer = serializer;
    this.cacheDirectory = directory;
    this.diskCacheMaxSize = maxDiskSize;
    this.maxEntriesPerJournal = maxEntriesPerJournal;
    this.memoryCacheMaxSize = maxMemorySize;

    // The memory cache must exist before openCache, because cleaning during open also removes
    // entries from it.
    initMemoryCache(memoryCacheMaxSize);
    openCache();
  }

  public int getNumEntries() {

    resetIfCacheDirectoryIsNotExisting();
    return journal.size();
  }

  public int getCurrentDiskCacheSize() {

    resetIfCacheDirectoryIsNotExisting();
    return diskCacheCurrentSize;
  }

  /**
   * Returns true only when the stream was written, loaded and journaled; in every path the stream
   * is closed.
   */
  public boolean put(final String resourceId, final InputStream resource, APIConstants.ResourceType type) {

    // A duplicate id returns false before the stream is read; the stream is still closed here.
    if (contains(resourceId)) {
      closeResourceInputStream(resource);
      return false;
    }

    resetIfCacheDirectoryIsNotExisting();

    InputStream resourceInput = resource;
    String fileName = getNextFileName();
    int fileSize = 0;

    ResourceCacheEntry entry = null;
    try {
      // This order makes rollback correct. If writing or loading fails, entry is still null and
      // only the file is deleted. Once the size has been added and stored on the entry, a later
      // failure lets rollBackItem subtract it again.
      fileSize = writeResourceToFile(resourceInput, fileName);
      entry = createEntry(resourceId, fileName, type);
      diskCacheCurrentSize += fileSize;
      entry.setFileSize(fileSize);
      // Trimming runs before the new entry enters the journal map. It counts the new file's size
      // but can never evict the entry being added.
      cleanCache();
      journal.put(resourceId, entry);
      saveEntryToJournal(entry);
      memoryCache.put(resourceId, entry);
    } catch (ResourceCacheException e) {
      Timber.e(e);
      rollBackItem(entry, fileName);
      return false;
    } finally {
      closeResourceInputStream(resourceInput);
    }

    return true;
  }

  /**
   * Returns null for an unknown id, or when loading or the journal update fails.
   */
  public ResourceCacheEntry get(final String resourceId) {

    resetIfCacheDirectoryIsNotExisting();

    ResourceCacheEntry resourceCacheEntry;
    try {
      resourceCacheEntry = tryGetResourceEntryFromMemory(resourceId);
      if (resourceCacheEntry == null) {
        resourceCacheEntry = tryGetResourceEntryFromDisk(resourceId);
        if (resourceCacheEntry == null) {
          return null;
        }
        // Promotes the entry to memory. Because sizeOf uses the file size, a large file can push
        // other entries out.
        memoryCache.put(resourceId, resourceCacheEntry);
      }

      // Each hit, whether from memory or from disk, records an analytics event with the id and the
      // entry's journal dates.
      Map<String,String> properties = new HashMap<String,String>();
      properties.put("id", resourceCacheEntry.getResourceId());
      properties.put("JournalCreated", resourceCacheEntry.getJournalCreated().toString());
      properties.put("JournalLastUsed", resourceCacheEntry.getJournalLastUsed().toString());
      Analytics.trackEvent("getResourceCacheEntry", properties);

      // This can throw, and in that case the whole get returns null even though the entry was
      // found.
      updateEntryOnAccess(resourceCacheEntry);

    } catch (ResourceCacheException e) {
      Timber.e(e);
      return null;
    }

    return resourceCacheEntry;
  }

  boolean contains(String resourceId) {

    resetIfCacheDirectoryIsNotExisting();
    // Memory is checked first; the journal map also covers entries that exist only on disk.
    return memoryCache.get(resourceId) != null || journal.get(resourceId) != null;
  }

  private void closeResourceInputStream(final InputStream resource) {

    try {
      resource.close();
    } catch (IOException e) {
      Timber.e(e, "Error when trying to close the resource input stream.");
    }
  }

  /*
    Resetting the cache means clearing the memory and removing the journal entries in memory.
   */
  private void resetIfCacheDirectoryIsNotExisting() {

    // Only the directory's presence is checked. If it is gone, the index, the part counts, the
    // size total and the memory cache are all dropped, and the next put recreates the folder
    // through getNextFileName.
    if (FileUtils.doesFileExist(cacheDirectory)) {
      return;
    }
    this.numEntriesInJournalParts = Collections.synchronizedList(new ArrayList<>());
    this.journal = new ConcurrentHashMap<>();
    diskCacheCurrentSize = 0;
    initMemoryCache(memoryCacheMaxSize);
  }

  private void updateEntryOnAccess(ResourceCacheEntry resourceCacheEntry) throws ResourceCacheException {

    if (resourceCacheEntry != null) {
      boolean needsUpdate = resourceCacheEntry.updateDateUsed();
      // Audio entries are locked on every access, which keeps the disk-size trimming from removing
      // them, and the journal is rewritten even when the use date did not change.
      if (resourceCacheEntry.getType() == APIConstants.ResourceType.AUDIO) {
        resourceCacheEntry.setLocked(true);
        needsUpdate = true;
      }

      if (needsUpdate) {
        updateEntryInJournal(resourceCacheEntry, false);
      }
    }
  }

  private void initMemoryCache(int maxSize) {

    // Both the capacity and sizeOf are in file bytes, so maxMemorySize limits the total file size
    // of the entries held, not their number.
    this.memoryCache = new LruCache<String, ResourceCacheEntry>(maxSize) {
      @Override
      protected int sizeOf(String key, ResourceCacheEntry value) {

        return value.getFileSize();
      }

      @Override
      protected void entryRemoved(boolean evicted, String key, ResourceCacheEntry oldValue, ResourceCacheEntry newValue) {

        // setResource(null) is ignored, so an evicted image is swapped in the journal for a copy
        // without its bitmap; the copy reloads it from disk on the next access, and holders of the
        // old entry keep theirs.
        if (evicted && oldValue.getType() == APIConstants.ResourceType.IMAGE) {
          journal.replace(key, oldValue, new ResourceCacheEntry(oldValue.toJSON()));
        }
      }
    };
  }

  private void openCache() {

    try {
      // Reading is followed by a full cleanCache, so a journal that is already over the disk limit
      // is trimmed at startup; failures are only logged.
      readCompleteJournal();
      cleanCache();
    } catch (ResourceCacheException e) {
      Timber.e(e);
    }
  }

  private String getNextFileName() {

    FileUtils.createFolder(cacheDirectory);
    // The folder is created first because it may have been removed since the last call.
    return cacheDirectory + '/' + Utils.createUUID();
  }

  private String getJournalFileName(int journalIndex) {

    FileUtils.createFolder(cacheDirectory);
    return cacheDirectory + '/' + JOURNAL_FILENAME + journalIndex;
  }

  private ResourceCacheEntry tryGetResourceEntryFromMemory(String hashedResourceId) {

    return memoryCache.get(hashedResourceId);
  }

  private ResourceCacheEntry tryGetResourceEntryFromDisk(final String hashedResourceId)
      throws ResourceCacheException {

    ResourceCacheEntry resourceCacheEntry = journal.get(hashedResourceId);

    if (resourceCacheEntry != null && resourceCacheEntry.getResource() == null) {
      loadResourceForEntry(resourceCacheEntry);
    }

    return resourceCacheEntry;
  }

  /**
   * Returns the number of bytes copied, which becomes the entry's file size. The output file is
   * closed here and the input is left for the caller, while IOException is turned into
   * ResourceCacheException.
   */
  private int writeResourceToFile(InputStream resource, String resourceFilename)
    throws ResourceCacheException {
    try (OutputStream fileOutput = new FileOutputStream(resourceFilename)) {
      byte[] buffer = new byte[IO_BUFFER_SIZE];

      int bytesWritten = 0;
      int read = resource.read(buffer);
      while (read != -1) {
        bytesWritten += read;
        //noinspection ConstantConditions
        fileOutput.write(buffer, 0, read);
        read = resource.read(buffer);
      }

      return bytesWritten;
    } catch (IOException e) {
      Timber.e(e, "Error while writing resource to cache directory");
      throw new ResourceCacheException(e.getMessage());
    }
  }

  private ResourceCacheEntry createEntry(String resourceId, String resourceFile, APIConstants.ResourceType type)
    throws ResourceCacheException {

    ResourceCacheEntry resourceCacheEntry = new ResourceCacheEntry(resourceId, type, resourceFile);
    loadResourceForEntry(resourceCacheEntry);
    return resourceCacheEntry;
  }

  /**
   * Picks a loader by type; an IOException from decoding and any type not listed here become a
   * ResourceCacheException.
   */
  private void loadResourceForEntry(final ResourceCacheEntry resourceCacheEntry)
      throws ResourceCacheException {

    try {
      if (resourceCacheEntry.getType() == APIConstants.ResourceType.IMAGE) {
        loadBitmapForResourceCacheEntry(resourceCacheEntry);
      } else if (resourceCacheEntry.getType() == APIConstants.ResourceType.CHOICE) {
        loadChoiceCatalogForResourceCacheEntry(resourceCacheEntry);
      } else if (resourceCacheEntry.getType() == APIConstants.ResourceType.PDF) {
        loadPdfForResourceCacheEntry(resourceCacheEntry);
      } else if (resourceCacheEntry.getType() == APIConstants.ResourceType.AUDIO) {
        loadAudioForResourceCacheEntry(resourceCacheEntry);
      } else if (resourceCacheEntry.getType() == APIConstants.ResourceType.LOG) {
        loadLogForResourceCacheEntry(resourceCacheEntry);
      } else {
        throw new ResourceCacheException("Resource type not supported " + resourceCacheEntry.getType().toString());
      }
    } catch (IOException e) {
      throw new ResourceCacheException("Error while materializing resource of type " + resourceCacheEntry.getType().toString());
    }
  }

  private void loadBitmapForResourceCacheEntry(ResourceCacheEntry resourceCacheEntry)
      throws IOException {

    try (InputStream fileInput = new FileInputStream(resourceCacheEntry.getFilename());
        InputStream buffered = new BufferedInputStream(fileInput, IO_BUFFER_SIZE)) {

      BitmapFactory.Options options = new BitmapFactory.Options();
      // This first pass reads only the image dimensions and allocates no pixels.
      options.inJustDecodeBounds = true;

      BitmapFactory.decodeFile(resourceCacheEntry.getFilename(), options);

      // Assumes 4 bytes per pixel and picks a sample size whose square covers the ratio to free
      // heap. For example, 4000×3000 pixels need 48,000,000 bytes; with 16,000,000 bytes free the
      // ratio is 3, its square root is about 1.73, so inSampleSize is 2.
      long expectedBytesRequired = options.outWidth * options.outHeight * 4;
      int freeMemorySize = (int) Runtime.getRuntime().freeMemory();

      BitmapFactory.Options finalOptions = new BitmapFactory.Options();
      finalOptions.inSampleSize = (int) Math.ceil(Math.sqrt(Math.ceil((double) (expectedBytesRequired) / (double) freeMemorySize)));

      // The bounds pass read the file by path, so this stream is still at its start.
      Bitmap bitmap = BitmapFactory.decodeStream(buffered, null, finalOptions);
      if (bitmap == null) {
        throw new IOException("Image resource could not be decoded.");
      }
      resourceCacheEntry.setResource(bitmap);
    }
  }

  private void loadChoiceCatalogForResourceCacheEntry(ResourceCacheEntry resourceCacheEntry)
      throws ResourceCacheException {

    // Any exception from the serializer, not only I/O, is reported as a parse failure.
    try {
      ChoicesCatalog choiceCatalog =
          serializer.read(ChoicesCatalog.class, new File(resourceCacheEntry.getFilename()));
      resourceCacheEntry.setResource(choiceCatalog);

    } catch (Exception e) {
      throw new ResourceCacheException("Choice catalog resource could not be parsed by cache serializer.");
    }
  }

  /**
   * PDF, audio and log entries keep only a File handle; nothing is read until a caller opens it.
   */
  private void loadPdfForResourceCacheEntry(ResourceCacheEntry resourceCacheEntry) {
    if (resourceCacheEntry != null && resourceCacheEntry.getFilename() != null) {
      resourceCacheEntry.setResource(new File(resourceCacheEntry.getFilename()));
    }
  }

  private void loadAudioForResourceCacheEntry(ResourceCacheEntry resourceCacheEntry) {

    resourceCacheEntry.setResource(new File(resourceCacheEntry.getFilename()));
  }

  private void loadLogForResourceCacheEntry(ResourceCacheEntry resourceCacheEntry) {

    resourceCacheEntry.setResource(new File(resourceCacheEntry.getFilename()));
  }

  /**
   * Appends the entry's JSON to the chosen part and rewrites the whole file. The part index is
   * stored on the entry so later updates and deletes open the right file, and any exception
   * becomes ResourceCacheException so put rolls back.
   */
  private void saveEntryToJournal(final ResourceCacheEntry resourceCacheEntry)
      throws ResourceCacheException {

    try {
      int journalToDeployIndex = getFirstUsableJournalIndex();
      resourceCacheEntry.setJournalIndex(journalToDeployIndex);
      JSONObject journalUpdate = readJournalFile(journalToDeployIndex);
      JSONArray jsonEntriesInJournal = journalUpdate.optJSONArray(JSON_ENTRIES);

      if (jsonEntriesInJournal == null) {
        jsonEntriesInJournal = new JSONArray();
        journalUpdate.put(JSON_ENTRIES, jsonEntriesInJournal);
      }

      jsonEntriesInJournal.put(resourceCacheEntry.toJSON());
      journalUpdate.put(JSON_NUM_ENTRIES, jsonEntriesInJournal.length());
      FileUtils.writeStringToFile(journalUpdate.toString(), getJournalFileName(journalToDeployIndex));

      // Removing and then inserting at the same position replaces the count; the size check covers
      // a slot that is not there yet.
      if (numEntriesInJournalParts.size() > journalToDeployIndex) {
        numEntriesInJournalParts.remove(journalToDeployIndex);
      }
      numEntriesInJournalParts.add(journalToDeployIndex, jsonEntriesInJournal.length());

    } catch (Exception e) {

      throw new ResourceCacheException(e.getMessage());
    }
  }

  private void updateEntryInJournal(
      final ResourceCacheEntry updateEntry, boolean deleteEntry)
      throws ResourceCacheException {

    try {
      // The part is found through the entry's stored journal index, not by searching every file.
      JSONObject journalUpdate = readJournalFile(updateEntry.getJournalIndex());
      JSONArray journal = journalUpdate.optJSONArray(JSON_ENTRIES);
      int entryIndex = getIndexOfEntryInJournal(updateEntry, journal);

      updateJournalFileGreaterKitKat(updateEntry, journalUpdate, journal, entryIndex, deleteEntry);

    } catch (JSONException e) {
      throw new ResourceCacheException("Error while updating an entry in the cache journal " + e.getMessage());
    }
  }

  /**
   * Matches on the resourceId field and returns -1 when no entry matches or the part has no
   * entries array.
   */
  private int getIndexOfEntryInJournal(final ResourceCacheEntry entry, final JSONArray journal) throws JSONException {

    if (journal == null) {
      return -1;
    }

    for (int i = 0; i < journal.length(); i++) {
      JSONObject journalJsonEntry = journal.getJSONObject(i);
      if (Objects.equals(journalJsonEntry.getString("resourceId"), entry.getResourceId())) {
        return i;
      }
    }

    return -1;
  }

  private void updateJournalFileGreaterKitKat(
      final ResourceCacheEntry updateEntry,
      JSONObject journalUpdate,
      final JSONArray journal,
      int entryIndex,
      boolean deleteEntry) throws JSONException {

    // An entry that is not in the file leaves both the file and the counts unchanged.
    if (entryIndex == -1) {
      return;
    }
    // An update removes the old JSON and appends the new one, so the entry moves to the end and
    // numEntries stays the same. A delete only removes it and lowers both the stored count and the
    // count in the list.
    journal.remove(entryIndex);
    if (!deleteEntry) {
      journal.put(updateEntry.toJSON());
    } else {
      int numEntries = numEntriesInJournalParts.get(updateEntry.getJournalIndex()) - 1;
      if (numEntriesInJournalParts.size() > updateEntry.getJournalIndex()) {
        numEntriesInJournalParts.remove(updateEntry.getJournalIndex());
      }
      numEntriesInJournalParts.add(updateEntry.getJournalIndex(), numEntries);
      journalUpdate.put(JSON_NUM_ENTRIES, numEntries);
    }
    FileUtils.writeStringToFile(journalUpdate.toString(), getJournalFileName(updateEntry.getJournalIndex()));
  }

  private void readCompleteJournal() {

    try {
      diskCacheCurrentSize = 0;
      int journalToReadIndex = 0;
      // Parts are read from journal_0 upward until the first missing index, so any part after a
      // gap is not read. An exception stops the scan, is only logged, and leaves whatever was
      // already read.
      while (FileUtils.doesFileExist(getJournalFileName(journalToReadIndex))) {
        readEntriesFromIndex(journalToReadIndex);
        ++journalToReadIndex;
      }
      cleanEntriesMarkedForDeletion();

    } catch (Exception e) {
      Timber.e(e);
    }
  }

  private void readEntriesFromIndex(int journalToReadIndex) throws JSONException {

    JSONObject journalContent = readJournalFile(journalToReadIndex);
    JSONArray jsonEntries = journalContent.optJSONArray(JSON_ENTRIES);
    // Counts are appended in part order, which is what keeps each list position equal to its part
    // index.
    numEntriesInJournalParts.add(journalContent.getInt(JSON_NUM_ENTRIES));
    for (int i = 0; i < jsonEntries.length(); ++i) {
      JSONObject jsonEntry = jsonEntries.getJSONObject(i);
      ResourceCacheEntry resourceCacheEntry = new ResourceCacheEntry(jsonEntry);
      diskCacheCurrentSize += resourceCacheEntry.getFileSize();
      journal.put(resourceCacheEntry.getResourceId(), resourceCacheEntry);
    }
  }

  private JSONObject readJournalFile(int journalIndex) throws JSONException {

    // An empty string read from the file gives an empty JSONObject, so callers treat a missing
    // part like one with no entries.
    String existingJournal = FileUtils.readStringFromFile(getJournalFileName(journalIndex));
    if (!TextUtils.isEmpty(existingJournal)) {
      return new JSONObject(existingJournal);
    }
    return new JSONObject();
  }

  /**
   * For example, with a limit of 50, counts [50, 12] and both files present, the result is 1. With
   * counts [50, 50] and no journal_2, that file is created and 2 is returned.
   */
  private int getFirstUsableJournalIndex() throws JSONException {

    int journalIndex = 0;
    while (true) {
      String nextJournalFile = getJournalFileName(journalIndex);
      if (FileUtils.doesFileExist(nextJournalFile)) {
        // TODO One can also verify the file length instead of the stored entries length value
        if (numEntriesInJournalParts.get(journalIndex) < maxEntriesPerJournal) {
          break;
        } else {
          ++journalIndex;
        }
      } else {
        createNextJournalPart(nextJournalFile);
        break;
      }
    }
    return journalIndex;
  }

  private void createNextJournalPart(String journalFile) throws JSONException {

    JSONObject newJournalPart = new JSONObject();
    newJournalPart.put(JSON_NUM_ENTRIES, 0);
    // Appends the count, which relies on the list already holding one count for every lower part.
    numEntriesInJournalParts.add(0);
    FileUtils.writeStringToFile(newJournalPart.toString(), journalFile);
  }

  private boolean isDiskSpaceExceeded() {

    // The check is strictly greater, so a total equal to the limit does not start trimming.
    return diskCacheCurrentSize > diskCacheMaxSize;
  }

  private void cleanCache() throws ResourceCacheException {

    cleanEntriesMarkedForDeletion();
    cleanEntriesUntilMatchingMaxDiskSpaceUseLruStrategy();
  }

  /**
   * Removes unlocked entries in the journal map's iteration order, not by last use, until the
   * running total drops below the limit. For example, with a limit of 100, a total of 130 and
   * unlocked sizes 20 then 15, the total goes to 110 and then 95, and the next unlocked entry ends
   * the loop. Ids are collected first, so the map is not changed during iteration.
   */
  private void cleanEntriesUntilMatchingMaxDiskSpaceUseLruStrategy() throws ResourceCacheException {

    if (isDiskSpaceExceeded()) {
      int requiredSpaceToProvide = diskCacheCurrentSize;
      ArrayList<String> resourceIdsToRemove = new ArrayList<>();
      for (ResourceCacheEntry resourceCacheEntry : journal.values()) {
        if (!resourceCacheEntry.isLocked()) {
          if (requiredSpaceToProvide < diskCacheMaxSize) {
            break;
          }
          resourceIdsToRemove.add(resourceCacheEntry.getResourceId());
          requiredSpaceToProvide -= resourceCacheEntry.getFileSize();
        }
      }
      removeEntries(resourceIdsToRemove);
    }
  }

  private void cleanEntriesMarkedForDeletion() throws ResourceCacheException {

    ArrayList<String> resourceIdsToRemove = new ArrayList<>();
    // Marked entries are removed whether or not they are locked.
    for (ResourceCacheEntry resourceCacheEntry : journal.values()) {
      if (resourceCacheEntry.isErasable()) {
        resourceIdsToRemove.add(resourceCacheEntry.getResourceId());
      }
    }
    removeEntries(resourceIdsToRemove);
  }

  private void removeEntries(List<String> resourceIds) throws ResourceCacheException {

    if (resourceIds.isEmpty()) {
      return;
    }

    for (String hashedResourceId : resourceIds) {
      removeEntryFromCache(hashedResourceId);
    }
  }

  private void removeEntryFromCache(String hashedResourceId) throws ResourceCacheException {

    ResourceCacheEntry resourceCacheEntry = journal.get(hashedResourceId);
    if (resourceCacheEntry != null) {
      // The file, size total, map entry, memory copy and journal line are removed in that order.
      // If the journal rewrite throws, the in-memory removal has already happened.
      deleteFile(resourceCacheEntry.getFilename());
      diskCacheCurrentSize -= resourceCacheEntry.getFileSize();
      journal.remove(hashedResourceId);
      memoryCache.remove(hashedResourceId);
      updateEntryInJournal(resourceCacheEntry, true);
    }
  }

  private void rollBackItem(
      final ResourceCacheEntry cacheEntry, final String fileName) {

    // The written file is always deleted; a null entry means nothing else was recorded yet.
    deleteFile(fileName);

    if (cacheEntry == null) {
      return;
    }

    try {
      journal.remove(cacheEntry.getResourceId());
      memoryCache.remove(cacheEntry.getResourceId());
      // This does nothing when the entry never reached its journal file.
      updateEntryInJournal(cacheEntry, true);
      diskCacheCurrentSize -= cacheEntry.getFileSize();

    } catch (ResourceCacheException e) {
      Timber.e(e);
    }
  }

  private void deleteFile(final String fileName) {

    if (fileName != null) {
      new File(fileName).delete();
    }
  }

  /**
   * Used internally; the public methods turn it into false or null.
   */
  private static class ResourceCacheException extends Exception {

    ResourceCacheException(String message) {

      super(message);
    }
  }

  @Override
  public String toString() {

    // Lists the ids in the journal map without first checking that the directory still exists.
    return journal.keySet().toString();
  }
}
