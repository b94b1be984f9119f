// Stand-in for Realm (io.realm): a small in-memory object store with the calls this app makes.
package io.realm;

public abstract class RealmObject {
    public final void deleteFromRealm() {
        // No transaction check here; Realm throws outside one.
        Realm.delete(this);
    }
}
