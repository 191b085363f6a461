/*
 * Keeps a per-account journal of form changes that are queued for the server but not yet
 * confirmed, and uses it to show the user the changed forms in the meantime. Each entry maps a
 * generated transaction id to a TransactionInfo linking a previous form id to a new id. The map is
 * stored as Gson JSON in "formsjournal.archive" in the account's transactions folder, and each
 * changed form is written by the shared Serializer to a file named by its new id in the forms
 * folder. Several methods re-read the journal before using the map and rewrite it after changing
 * it, so the files hold the shared state. createUserViewForBoxList first drops entries whose ids
 * are in no service queue, then returns a copy of the box list whose form heads point at the
 * newest pending form ids.
 */
package com.zenrivo.easysquare.user;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.api.jobs.TransactionInfo;
import com.zenrivo.easysquare.data.actions.ServerActionType;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.data.boxlist.BoxlistSection;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;

import timber.log.Timber;

public class PendingTransactionsJournal {
    private final Context applicationContext;
    private final ESQAccount account;

    /**
     * Keyed by transaction id. Each time readTransactionsJournal finds the journal file, this
     * field is replaced with a new map.
     */
    private HashMap<String, TransactionInfo> transactionInfoHashMap = new HashMap<>();
    private final Serializer serializer = EasysquareApplication.getSerializer();

    public PendingTransactionsJournal(final Context applicationContext, final ESQAccount account) {
        this.applicationContext = applicationContext;
        this.account = account;
        // Loads a journal saved earlier so entries survive restarts; with no file the map stays
        // empty.
        readTransactionsJournal();
    }

    public TransactionInfo getTransaction(String tid) {
        if (!transactionInfoHashMap.containsKey(tid)) {
            return null;
        }

        return transactionInfoHashMap.get(tid);
    }

    /**
     * Returns the first entry whose previousId matches; when several entries share a previousId,
     * HashMap iteration order decides which one is returned.
     */
    private TransactionInfo getTransactionForPreviousId(String previousId) {
        for (String tid : transactionInfoHashMap.keySet()) {
            TransactionInfo tInfo = transactionInfoHashMap.get(tid);
            if(tInfo.previousId == null) continue;
            if (tInfo.previousId.equals(previousId)) {
                return tInfo;
            }
        }

        return null;
    }

    /**
     * Finds the entry whose form was saved under targetId, which is the id carried by the pending
     * copy of the form.
     */
    private TransactionInfo getTransactionForTargetId(String targetId) {
        for (String tid : transactionInfoHashMap.keySet()) {
            TransactionInfo tInfo = transactionInfoHashMap.get(tid);
            if (tInfo.newId.equals(targetId)) {
                return tInfo;
            }
        }

        return null;
    }

    /**
     * The form is written under newId before the entry is recorded, and then the whole journal is
     * rewritten. An error writing the form is only logged, so the entry is still recorded. The
     * returned transaction id is the key that removeTransactionForId needs.
     */
    public String putTransactionForForm(final Form form,
                                        final String previousId,
                                        final String newId,
                                        final ServerActionType serverActionType,
                                        final boolean shouldRefreshBoxlist) {
        String tid = Utils.createUUID();
        saveFormToPendingTransactionFolder(form, newId);
        transactionInfoHashMap.put(tid, new TransactionInfo(tid, previousId, form, newId, serverActionType, shouldRefreshBoxlist));
        writeTransactionsJournal();
        return tid;
    }

    public void removeTransactionForId(String transactionId) {
        // Re-reads first so that the removal applies to what is on disk.
        readTransactionsJournal();
        TransactionInfo info = transactionInfoHashMap.get(transactionId);

        // Unknown ids are ignored and nothing is written.
        if (info == null) return;

        transactionInfoHashMap.remove(transactionId);

        // Deletes the form file saved under the entry's newId; if the map is now empty, the write
        // deletes the journal file.
        removeFormFromPendingTransactionFolder(info.newId);
        writeTransactionsJournal();
    }

    /**
     * Returns the given box list itself when no entries remain. Otherwise it returns a deep copy
     * with rewritten boxes, so the caller's list is not changed; if cloning gives null, null is
     * returned.
     */
    public Boxlist createUserViewForBoxList(final Boxlist boxlist) {
        cleanIllegalStateTransactions();
        readTransactionsJournal();
        if (transactionInfoHashMap.size() == 0) {
            return boxlist;
        }

        Boxlist copiedBoxlist = (Boxlist) Utils.deepClone(boxlist);
        if (copiedBoxlist != null) {
            for (BoxlistSection section : copiedBoxlist.getSections()) {
                for (Box box : section.getBoxes()) {
                    createUserViewForBox(box);
                }
            }
        }

        return copiedBoxlist;
    }

    /**
     * The argument is looked up as a transaction id, and the form is loaded from the file saved
     * under that entry's newId.
     */
    public Form getFormForPendingTransactionId(String previousFormId) {
        TransactionInfo transactionInfo = getTransaction(previousFormId);

        if (transactionInfo == null) {
            return null;
        }

        return loadFormFromPendingTransactionFolder(transactionInfo.newId);
    }

    public void updateFormInPendingTransactionsFolder(final Form fullscreenForm) {
        String filename = getFormsFolderName() + fullscreenForm.getId();
        // Only replaces an existing file and never creates one, so the form must carry the id it
        // was saved under.
        if (!FileUtils.doesFileExist(filename)) {
            throw new IllegalStateException("Unable to overwrite existing form in pending transaction folder");
        }

        File existingFormFile = new File(filename);
        // The old file is deleted before the write, so a failed write leaves no file and the
        // method throws.
        FileUtils.deleteRecursive(existingFormFile);
        try {
            serializer.write(fullscreenForm, existingFormFile);
        } catch (Exception e) {
            Timber.e(e);
            throw new IllegalStateException("Unable to overwrite existing form in pending transaction folder");
        }
    }

    public void updateLockedStatusOnPendingForm(Form form) {
        TransactionInfo queuedTransaction = getTransactionForTargetId(form.getId());
        // The form is marked locked only when a pending entry produced this id and its action type
        // locks forms.
        if (queuedTransaction != null && queuedTransaction.serverActionType != null && queuedTransaction.serverActionType.isLocksForm()) {
            form.getSheet().setIsLockedByField(true);
        }
    }

    /**
     * This method is used to check whether the input previous id is not a transient one,
     * if yes return the object that has a non-transient newId
     *
     * @param previousId           input previous id
     * @param transactionInfoParsed previous tInfo
     * @return farthest away form
     */
    private TransactionInfo getFarthestTransactionInfoForPreviousId(
            String previousId, TransactionInfo transactionInfoParsed) {

        // Follows the chain of pending changes: it looks for an entry whose previousId is the
        // current id, then continues from that entry's newId. Example: with entries A→B and B→C, a
        // call with B and A→B finds B→C and recurses with C. No entry has previousId C, so B→C is
        // returned.
        TransactionInfo transactionInfo = getTransactionForPreviousId(previousId);
        if (transactionInfo == null) { // no transactionInfo for this previous id => no MOD
            return transactionInfoParsed; // return this previous info
        }

        // An entry whose newId equals the id searched for ends the walk instead of recursing on
        // the same id.
        if (transactionInfo.newId.equals(previousId)) { // this is the one
            return transactionInfo;
        }

        return getFarthestTransactionInfoForPreviousId(transactionInfo.newId, transactionInfo); // find the next
    }

    /**
     * Only form heads with at least one pending entry are changed. Standard heads are redirected
     * in place. Template heads stay as they are and gain one standard copy per entry made from
     * them, and these copies are added after the loop.
     */
    private void createUserViewForBox(Box box) {
        List<FormHead> modifiedFormHeads = new ArrayList<>();
        for (FormHead formHead : box.getForms()) {
            if (getTransactionForPreviousId(formHead.getId()) == null) {
                continue;
            }

            // Types other than "standard" and "template" are left unchanged.
            if (formHead.getType().equals("standard")) {
                createStandardBoxUserView(formHead);
            } else if (formHead.getType().equals("template")) {
                modifiedFormHeads.addAll(createFormHeadCopiesForTemplateFormHead(formHead));
            }
        }

        for (FormHead modifiedFormHead : modifiedFormHeads) {
            box.addForm(modifiedFormHead);
        }
    }

    /**
     * Clones the template once for each entry made from it and points each clone at the end of
     * that entry's chain. Example: template T with entries T→X, T→Y and Y→Z gives standard heads
     * with xml ids X and Z. A clone that comes back null is skipped.
     */
    private List<FormHead> createFormHeadCopiesForTemplateFormHead(FormHead formHead) {
        List<TransactionInfo> transactionInfos = getListOfTransactionForFormId(formHead.getId());
        List<FormHead> modifiedFormHeads = new ArrayList<>();
        for (TransactionInfo transactionInfo : transactionInfos) {
            FormHead clonedFormHead = (FormHead) Utils.deepClone(formHead);
            if (clonedFormHead == null) {
                continue;
            }

            TransactionInfo finalTransactionInfo =
                    getFarthestTransactionInfoForPreviousId(transactionInfo.newId, transactionInfo);

            clonedFormHead.setXmlId(finalTransactionInfo.newId);
            clonedFormHead.setType("standard");
            modifiedFormHeads.add(clonedFormHead);
        }

        return modifiedFormHeads;
    }

    private void createStandardBoxUserView(FormHead formHead) {
        // Starting with null means the result is null when no entry has this head's id as
        // previousId; in that case the head is left unchanged.
        TransactionInfo finalTransactionInfo =
                getFarthestTransactionInfoForPreviousId(formHead.getId(), null);

        if (finalTransactionInfo == null) {
            return;
        }

        formHead.setXmlId(finalTransactionInfo.newId);
    }

    private void removeFormFromPendingTransactionFolder(String previousId) {
        // Callers pass the entry's newId, which is the name the form file was saved under.
        File form = new File(getFormsFolderName() + previousId);
        FileUtils.deleteRecursive(form);
    }

    private void saveFormToPendingTransactionFolder(Form form, String previousId) {
        String formsFolder = getFormsFolderName();
        try {
            // Gives the stored form the id it is saved under, for this account's username, so
            // later lookups by form id match the file name.
            form.setId(previousId, account.getUsername());
            serializer.write(form, new File(formsFolder + previousId));
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Returns null when reading throws; the exception is logged.
     */
    private Form loadFormFromPendingTransactionFolder(String previousId) {
        String formsFolder = getFormsFolderName();
        Form form = null;
        try {
            form = serializer.read(Form.class, new File(formsFolder + previousId));
        } catch (Exception e) {
            Timber.e(e);
        }

        return form;
    }

    /**
     * Collects every entry made from formId, in HashMap iteration order.
     */
    private List<TransactionInfo> getListOfTransactionForFormId(String formId) {
        List<TransactionInfo> list = new ArrayList<>();
        for (String tid : transactionInfoHashMap.keySet()) {
            TransactionInfo info = transactionInfoHashMap.get(tid);
            // Entries with a null previousId are skipped.
            if (info.previousId != null && info.previousId.equals(formId)) {
                list.add(info);
            }
        }

        return list;
    }

    private void readTransactionsJournal() {
        // Uses the same file name as writeTransactionsJournal.
        String journalFilePath = getTransactionFolderName() + "formsjournal.archive";
        // With no file the current map is kept; it is empty on first use and after the last
        // removal has deleted the journal.
        if (!FileUtils.doesFileExist(journalFilePath)) {
            return;
        }

        String journalArchiveString = FileUtils.readStringFromFile(journalFilePath);
        transactionInfoHashMap = new Gson().fromJson(journalArchiveString, new TypeToken<HashMap<String, TransactionInfo>>() {
        }.getType());
    }

    private void writeTransactionsJournal() {
        String journalFilePath = getTransactionFolderName() + "formsjournal.archive";
        // An empty journal is stored as no file at all, which readTransactionsJournal accepts.
        if (transactionInfoHashMap.size() == 0) {
            FileUtils.deleteRecursive(new File(journalFilePath));
            return;
        }

        Gson gson = new Gson();
        String jsonHash = gson.toJson(transactionInfoHashMap);
        FileUtils.writeStringToFile(jsonHash, journalFilePath);
    }

    private String getTransactionFolderName() {
        // Both folder getters create their folder on first use and return a path ending in a
        // slash, so callers can append a file name directly.
        String folderName = FileUtils.getServicesDirectoryUrlForAccount(applicationContext, account.getAccountId(), true) + "transactions/";
        if (!FileUtils.doesFileExist(folderName)) {
            FileUtils.createFolder(folderName);
        }

        return folderName;
    }

    private String getFormsFolderName() {
        String folderName = FileUtils.getServicesDirectoryUrlForAccount(applicationContext, account.getAccountId(), true) + "forms/";
        if (!FileUtils.doesFileExist(folderName)) {
            FileUtils.createFolder(folderName);
        }

        return folderName;
    }

    /**
     * Cleans all store transactions that were not queued for despatch to the server
     */
    private void cleanIllegalStateTransactions() {
        // Runs before the user view is built, so entries whose transaction id appears in no queue
        // no longer change what is shown.
        Set<String> queuedTransactions = findQueueTransactions();
        cleanUnQueuedTransactions(new HashSet<>(queuedTransactions));
    }

    /**
     * Find all the transaction ID's in the queue
     *
     * @return A set of ID's
     */
    private Set<String> findQueueTransactions() {
        Set<String> queuedTransactions = new HashSet<>();
        for (EsqService service : account.getEsqServices()) {
            // Each queue file is a JSON array of jobs. Only "SendActionJob" objects are read, and
            // their id comes from transactionInfo.transactionId. If parsing fails, the error is
            // logged and the ids collected before the failure are kept.
            String queueFilePath = FileUtils.getServiceQueuePath(false, applicationContext, service);
            if (!FileUtils.doesFileExist(queueFilePath)) {
                continue;
            }
            try {
                String queueArrayString = FileUtils.readStringFromFile(queueFilePath);
                JSONArray queueArray = new JSONArray(queueArrayString);

                for (int i = 0; i < queueArray.length(); i++) {
                    JSONObject obj = queueArray.getJSONObject(i);
                    if (Objects.equals(obj.get("queueJobType"), "SendActionJob")) {
                        String transactionId = obj.getJSONObject("transactionInfo").getString("transactionId");
                        queuedTransactions.add(transactionId);
                    }
                }
            } catch (Exception e) {
                Timber.e("Error during jason parsing");
            }
        }
        return queuedTransactions;
    }

    /**
     * Remove all the transactions that do not appear in the queue
     *
     * @param queuedTransactions transactions from the queue
     */
    private void  cleanUnQueuedTransactions(Set<String> queuedTransactions) {
        // Each removal goes through removeTransactionForId, which also deletes the entry's form
        // file and rewrites the journal.
        for (String transactionId : transactionInfoHashMap.keySet()) {
            if (!queuedTransactions.contains(transactionId)) {
                removeTransactionForId(transactionId);
            }
        }
    }
}
