// Stand-in for Realm's io.realm.RealmList (io.realm:realm-android-library), which no desktop JVM
// can run: a plain list that Simple XML and Gson can create through its no-argument constructor.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
