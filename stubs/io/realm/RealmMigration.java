// Stand-in for Realm (io.realm): a small in-memory object store with the calls this app makes.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
