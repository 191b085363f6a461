// Stand-in for Realm's io.realm.RealmQuery (io.realm:realm-android-library), which no desktop JVM
// can run: conditions on a model class's fields, read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private Predicate<Object> filter = row -> true;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> and(String fieldName, Predicate<Object> condition) {
        Field field = Realm.field(clazz, fieldName);
        filter = filter.and(row -> condition.test(Realm.read(field, row)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // A field of another type simply never matches here, whereas Realm throws
        // IllegalArgumentException for the type mismatch.
        return and(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return and(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return and(fieldName, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return and(fieldName, v -> v != null && ((String) v).startsWith(value));
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, filter);
    }
}
