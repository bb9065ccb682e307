/*
 * Stand-in for Realm (io.realm), whose native library and bytecode plugin cannot run here: one
 * in-memory object store per process, holding the objects themselves (copyFromRealm hands back the
 * same object). Only the members the program calls.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static final Map<Class<?>, List<Object>> store = new LinkedHashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * Does nothing in this stub, unlike Realm, which loads its native library here.
     */
    public static synchronized void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init and setDefaultConfiguration first");
        }
        return new Realm();
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        synchronized (Realm.class) {
            return new RealmQuery<>((List<E>) (List<?>) objectsOf(clazz));
        }
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        return object;
    }

    /**
     * Works outside a transaction and stores the object itself in this stub, whereas Realm throws
     * outside a write transaction and returns a managed copy.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        synchronized (Realm.class) {
            List<Object> objects = objectsOf(object.getClass());
            if (!objects.contains(object)) objects.add(object);
        }
        return object;
    }

    /** Without primary keys, "or update" keeps one copy of the same object. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return copyToRealm(object);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (Realm.class) {
            store.remove(clazz);
        }
    }

    public void deleteAll() {
        synchronized (Realm.class) {
            store.clear();
        }
    }

    static void removeObject(Object object) {
        synchronized (Realm.class) {
            List<Object> objects = store.get(object.getClass());
            if (objects != null) objects.remove(object);
        }
    }

    private static List<Object> objectsOf(Class<?> clazz) {
        List<Object> objects = store.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            store.put(clazz, objects);
        }
        return objects;
    }

    public void beginTransaction() {
        if (inTransaction) throw new IllegalStateException("Already in a transaction");
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) throw new IllegalStateException("Not in a transaction");
        inTransaction = false;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // Commits even when the transaction throws, unlike Realm, which cancels the changes
            // before rethrowing.
            commitTransaction();
        }
    }

    @Override
    public void close() {
    }
}
