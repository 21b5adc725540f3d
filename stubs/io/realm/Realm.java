// Stand-in for Realm, whose native core doesn't load on the JVM: an in-memory store per thread, its objects kept in tables through their generated proxies.
package io.realm;

import android.content.Context;

import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class Realm extends BaseRealm {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private static volatile Context applicationContext;
    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<>();
    /** One schema, so every thread's store sees the same tables. */
    private static final RealmSchema SCHEMA = new RealmSchema();

    private Realm(String path) {
        super(path);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Realm realm = INSTANCES.get();
        // A single close marks this thread's instance closed for every holder, and the next call
        // makes a new one; Realm counts each getDefaultInstance call and closes the instance only
        // after as many close calls.
        if (realm == null || realm.closed) {
            realm = new Realm(new java.io.File(applicationContext.getFilesDir(), DEFAULT_REALM_NAME).getPath());
            INSTANCES.set(realm);
        }
        return realm;
    }

    @Override
    public RealmSchema getSchema() {
        return SCHEMA;
    }

    public Table getTable(Class<? extends RealmModel> type) {
        return SCHEMA.getTable(type);
    }

    public <E extends RealmModel> E createObjectInternal(Class<E> type, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = getTable(type);
        long row = OsObject.createRow(table);
        return SCHEMA.newProxy(this, type, table.getUncheckedRow(row), acceptDefaultValue, excludeFields);
    }

    public <E extends RealmModel> E createObjectInternal(Class<E> type, Object primaryKey, boolean acceptDefaultValue,
                                                         List<String> excludeFields) {
        Table table = getTable(type);
        long primaryKeyColumn = -1;
        for (int i = 0; i < SCHEMA.objectSchemaInfo(type).getProperties().size(); i++) {
            if (SCHEMA.objectSchemaInfo(type).getProperties().get(i).primaryKey) {
                primaryKeyColumn = i;
            }
        }
        if (primaryKeyColumn < 0) {
            throw new IllegalArgumentException(type.getName() + " has no primary key");
        }
        long row = OsObject.createRowWithPrimaryKey(table, primaryKeyColumn, primaryKey);
        return SCHEMA.newProxy(this, type, table.getUncheckedRow(row), acceptDefaultValue, excludeFields);
    }

    /** A managed copy of the object, made by its proxy. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        // No write transaction is asked for here, unlike Realm, which throws outside one.
        if (object instanceof RealmObjectProxy) {
            return object;
        }
        Class<?> type = object.getClass();
        for (Method method : RealmSchema.proxyClass(type).getMethods()) {
            if (method.getName().equals("copyOrUpdate") && method.getParameterTypes().length == 3) {
                try {
                    return (E) method.invoke(null, this, object, new HashMap<>());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot copy " + type.getName(), e);
                }
            }
        }
        throw new IllegalStateException("no copy for " + type.getName());
    }

}
