// Stand-in for Realm (io.realm): a small in-memory object store with the calls this app makes.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.realm.annotations.Ignore;

/**
 * Unlike Realm, which keeps data in a file and writes a transaction's changes only on commit, this
 * stub keeps every object in one static map that changes at once, so beginTransaction only sets a
 * per-instance flag that createObject checks.
 */
public class Realm {
    // One store for the whole process, shared by every instance and thread.
    private static final Object LOCK = new Object();
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    private static final RealmSchema SCHEMA = new RealmSchema();
    private static RealmConfiguration defaultConfiguration = new RealmConfiguration.Builder().build();
    private static long storedVersion = -1;

    private boolean inTransaction;

    public static void init(Context context) {
        // Nothing to open: the data lives in memory.
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            RealmConfiguration configuration = defaultConfiguration;
            // Where the stored and configured schema versions differ and no migration is set,
            // Realm throws; this stub just takes the newer version.
            if (storedVersion >= 0 && storedVersion < configuration.schemaVersion && configuration.migration != null) {
                configuration.migration.migrate(new DynamicRealm(SCHEMA), storedVersion, configuration.schemaVersion);
            }
            if (storedVersion < configuration.schemaVersion) {
                storedVersion = configuration.schemaVersion;
            }
            return new Realm();
        }
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    // Changes are written at once: a cancelled transaction leaves those made so far.
    public void cancelTransaction() {
        inTransaction = false;
    }

    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not create an instance of " + clazz.getName(), e);
        }
        synchronized (LOCK) {
            List<RealmObject> objects = STORE.get(clazz);
            if (objects == null) {
                objects = new ArrayList<>();
                STORE.put(clazz, objects);
            }
            objects.add(object);
            if (SCHEMA.get(clazz.getSimpleName()) == null) {
                RealmObjectSchema schema = SCHEMA.create(clazz.getSimpleName());
                for (Field field : clazz.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Ignore.class)) {
                        schema.addField(field.getName(), field.getType());
                    }
                }
            }
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> objects(Class<E> clazz) {
        synchronized (LOCK) {
            List<RealmObject> objects = STORE.get(clazz);
            return objects == null ? new ArrayList<E>() : new ArrayList<>((List<E>) objects);
        }
    }

    static void delete(RealmObject object) {
        synchronized (LOCK) {
            List<RealmObject> objects = STORE.get(object.getClass());
            if (objects != null) {
                for (Iterator<RealmObject> it = objects.iterator(); it.hasNext(); ) {
                    if (it.next() == object) {
                        it.remove();
                    }
                }
            }
        }
    }
}
