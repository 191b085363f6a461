/*
 * Keeps one process-wide registry of transaction listeners and passes each transaction event to
 * every registered listener, in the order they registered. The four notify methods differ only in
 * which callback method they call and with what arguments. The copy-on-write list lets listeners
 * register or unregister while a notification is running.
 */
package com.zenrivo.easysquare.service;

import com.zenrivo.easysquare.api.jobs.TransactionInfo;
import com.zenrivo.easysquare.service.EsqService.TransactionPerformedCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class EsqServiceTransactionListenerManager {

    private static EsqServiceTransactionListenerManager instance;

    /**
     * Each loop iterates over a snapshot, so a listener that removes itself during a notification
     * doesn't disturb the rest of that pass.
     */
    private final List<TransactionPerformedCallback> transactionListeners = new CopyOnWriteArrayList<TransactionPerformedCallback>();

    private EsqServiceTransactionListenerManager() {
    }

    /**
     * Lazy creation is synchronized, so concurrent first calls still get a single shared instance.
     */
    public static synchronized EsqServiceTransactionListenerManager getInstance() {
        if (instance == null) {
            instance = new EsqServiceTransactionListenerManager();
        }
        return instance;
    }

    /**
     * The contains-then-add check runs under the instance lock, so an equal callback is never
     * stored twice and each listener is called once per event.
     */
    synchronized void addTransactionListener(final TransactionPerformedCallback callback) {
        if (!transactionListeners.contains(callback)) {
            transactionListeners.add(callback);
        }
    }

    /**
     * Removing a callback that was never registered has no effect.
     */
    void removeTransactionListener(final TransactionPerformedCallback callback) {
        transactionListeners.remove(callback);
    }

    void notifyTransactionListenersFormSaved(final String formId) {
        for (final TransactionPerformedCallback callback : transactionListeners) {
            callback.onFormSaved(formId);
        }
    }

    void notifyTransactionListenersOnError(final TransactionInfo transactionInfo, final String errorMessage) {
        for (final TransactionPerformedCallback callback : transactionListeners) {
            callback.onError(
                    transactionInfo,
                    errorMessage);
        }
    }

    void notifyTransactionListenersOnAction(final String url) {
        for (final TransactionPerformedCallback callback : transactionListeners) {
            callback.onActionCompleted(url);
        }
    }

    void notifyTransactionListenerOnFinished(
            final TransactionInfo transactionInfo,
            final String responseUrl,
            final String contentType
    ) {
        for (final TransactionPerformedCallback callback : transactionListeners) {
            callback.onTransactionFinished(transactionInfo, responseUrl, contentType);
        }
    }

}
