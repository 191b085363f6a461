// Stand-in for Realm's io.realm.RealmResults (io.realm:realm-android-library), which no desktop JVM
// can run: a live result, evaluated anew on each read, whose listeners are called after each commit
// on the thread that added them.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class RealmResults<E> extends AbstractList<E> {

    final Realm realm;
    private final Class<E> clazz;
    private final Predicate<Object> filter;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private Handler handler;

    RealmResults(Realm realm, Class<E> clazz, Predicate<Object> filter) {
        this.realm = realm;
        this.clazz = clazz;
        this.filter = filter;
    }

    private List<E> rows() {
        return realm.rows(clazz, filter);
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public E first() {
        return createSnapshot().first();
    }

    public OrderedRealmCollectionSnapshot<E> createSnapshot() {
        return new OrderedRealmCollectionSnapshot<>(rows());
    }

    public boolean deleteAllFromRealm() {
        return realm.deleteRows(clazz, filter);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        watch(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        watch(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    private void watch(Object listener) {
        Looper looper = Looper.myLooper();
        // On a thread without a Looper, Realm refuses the listener with an IllegalStateException;
        // here it is accepted and is later called on whichever thread commits.
        handler = looper != null ? new Handler(looper) : null;
        listeners.add(listener);
        synchronized (realm.store) {
            if (realm.store.watched.stream().noneMatch(results -> results == this)) {
                realm.store.watched.add(this);
            }
        }
    }

    @SuppressWarnings("unchecked")
    void notifyListeners() {
        Runnable notify = () -> {
            for (Object listener : listeners) {
                if (listener instanceof RealmChangeListener) {
                    ((RealmChangeListener<RealmResults<E>>) listener).onChange(this);
                } else {
                    ((OrderedRealmCollectionChangeListener<RealmResults<E>>) listener).onChange(this, null);
                }
            }
        };
        if (handler == null || handler.getLooper().isCurrentThread()) {
            notify.run();
        } else {
            handler.post(notify);
        }
    }
}
