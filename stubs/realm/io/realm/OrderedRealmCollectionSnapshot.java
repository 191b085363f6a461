// Stand-in for Realm's io.realm.OrderedRealmCollectionSnapshot (io.realm:realm-android-library),
// which no desktop JVM can run: the rows of a result as they were when the snapshot was taken.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class OrderedRealmCollectionSnapshot<E> extends ArrayList<E> {

    OrderedRealmCollectionSnapshot(Collection<E> rows) {
        super(rows);
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }
}
