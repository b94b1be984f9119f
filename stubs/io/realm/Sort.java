// Stand-in for Realm (io.realm): a small in-memory object store with the calls this app makes.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
