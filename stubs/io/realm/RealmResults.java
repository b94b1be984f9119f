// Stand-in for Realm (io.realm): a small in-memory object store with the calls this app makes.
package io.realm;

import java.util.ArrayList;

// A snapshot of the matching objects: deleting them from the store does not change this list.
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    RealmResults() {
    }
}
