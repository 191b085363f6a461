// Stand-in for Realm's io.realm.Realm (io.realm:realm-android-library), whose native library does not
// load on a desktop JVM: an in-memory store per configuration, with rollback on a failed transaction.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The rows of one configuration, by model class, and the live results that have listeners. */
    static final class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        final List<RealmResults<?>> watched = new ArrayList<>();
    }

    private static final Map<String, Store> stores = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = Objects.requireNonNull(configuration);
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Store store = stores.get(configuration.getPath());
        if (store == null) {
            store = new Store();
            stores.put(configuration.getPath(), store);
        }
        return new Realm(store);
    }

    /** Runs the transaction; if it throws, every table is put back as it was and the exception passes on. */
    public void executeTransaction(Transaction transaction) {
        // A null transaction fails here with a NullPointerException after the rollback; Realm
        // rejects it up front with an IllegalArgumentException.
        synchronized (store) {
            Map<Class<?>, List<Object>> before = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> table : store.tables.entrySet()) {
                before.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                store.tables.clear();
                store.tables.putAll(before);
                throw e;
            }
        }
        List<RealmResults<?>> watched;
        synchronized (store) {
            watched = new ArrayList<>(store.watched);
        }
        for (RealmResults<?> results : watched) {
            // Listeners run after every transaction, even one that left their results unchanged,
            // unlike Realm, which calls them only when the results changed.
            results.notifyListeners();
        }
    }

    /** Replaces the stored row with the same @PrimaryKey value, or appends when there is none. */
    public void insertOrUpdate(RealmModel object) {
        // Writes here need no open transaction and call no listener; Realm throws
        // IllegalStateException for a write outside a transaction.
        synchronized (store) {
            List<Object> table = store.tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
            Field key = primaryKey(object.getClass());
            if (key != null) {
                for (int i = 0; i < table.size(); i++) {
                    if (Objects.equals(read(key, table.get(i)), read(key, object))) {
                        table.set(i, object);
                        return;
                    }
                }
            }
            // The object itself is stored, not copied into the store as Realm does, so later
            // changes to that object show in queries without any transaction.
            table.add(object);
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (store) {
            store.tables.remove(clazz);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Rows of the in-memory store are plain objects that no thread owns, so the row serves as its own copy. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return realmObject;
    }

    /** Stops the change listeners of the results made through this instance. */
    @Override
    public void close() {
        synchronized (store) {
            store.watched.removeIf(results -> results.realm == this);
        }
    }

    @SuppressWarnings("unchecked")
    <E> List<E> rows(Class<E> clazz, Predicate<Object> filter) {
        List<E> rows = new ArrayList<>();
        synchronized (store) {
            for (Object row : store.tables.getOrDefault(clazz, new ArrayList<>())) {
                if (filter.test(row)) {
                    rows.add((E) row);
                }
            }
        }
        return rows;
    }

    boolean deleteRows(Class<?> clazz, Predicate<Object> filter) {
        synchronized (store) {
            List<Object> table = store.tables.get(clazz);
            return table != null && table.removeIf(filter);
        }
    }

    /** The field named so by @RealmField or, failing that, by its Java name. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                RealmField realmField = f.getAnnotation(RealmField.class);
                if (name.equals(f.getName()) || (realmField != null && name.equals(realmField.name()))) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
