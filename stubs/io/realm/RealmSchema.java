// Stand-in for Realm, whose native core doesn't load on the JVM: the tables and column keys of the model classes, found through their generated proxies.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike Realm, which reads tables and column keys from its native schema, this stub builds each
 * class's Table and ColumnInfo on first request by calling the generated proxy's static methods
 * through reflection, then caches them per class.
 */
public final class RealmSchema {
    /** The package that holds the generated proxies. */
    private static final String PROXY_PACKAGE = "unnamed.";

    private final Map<Class<?>, Table> tables = new ConcurrentHashMap<>();
    private final Map<Class<?>, ColumnInfo> columnInfos = new ConcurrentHashMap<>();

    /** The proxy class generated for a model class. */
    static Class<?> proxyClass(Class<?> type) {
        try {
            return Class.forName(PROXY_PACKAGE + type.getSimpleName() + "RealmProxy", true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(type.getName() + " is not a model class of this store", e);
        }
    }

    private static Object callStatic(Class<?> type, String name, Class<?>[] parameters, Object... arguments) {
        try {
            Method method = proxyClass(type).getMethod(name, parameters);
            return method.invoke(null, arguments);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot call " + name + " for " + type.getName(), e);
        }
    }

    OsObjectSchemaInfo objectSchemaInfo(Class<?> type) {
        return (OsObjectSchemaInfo) callStatic(type, "getExpectedObjectSchemaInfo", new Class<?>[0]);
    }

    public Table getTable(Class<?> type) {
        return tables.computeIfAbsent(type, t -> {
            OsObjectSchemaInfo info = objectSchemaInfo(t);
            return new Table(info.getClassName(), info.getProperties().size());
        });
    }

    public ColumnInfo getColumnInfo(Class<?> type) {
        return columnInfos.computeIfAbsent(type, t -> (ColumnInfo) callStatic(t, "createColumnInfo",
                new Class<?>[] {OsSchemaInfo.class}, new OsSchemaInfo(Collections.singletonList(objectSchemaInfo(t)))));
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> E newProxy(BaseRealm realm, Class<E> type, Row row, boolean acceptDefaultValue, List<String> excludeFields) {
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        try {
            context.set(realm, row, getColumnInfo(type), acceptDefaultValue, excludeFields);
            return (E) proxyClass(type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the proxy of " + type.getName(), e);
        } finally {
            context.clear();
        }
    }
}
