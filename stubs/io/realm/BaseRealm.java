// Stand-in for Realm, whose native core doesn't load on the JVM: the shared part of a store: its thread, its path and the context handed to new proxies.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.UncheckedRow;

import java.util.List;

public abstract class BaseRealm {
    /** The context a proxy reads while it is made. */
    public static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);

    public final long threadId = Thread.currentThread().getId();
    protected final String path;
    protected boolean closed;

    protected BaseRealm(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public abstract RealmSchema getSchema();

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    public void close() {
        closed = true;
    }

    /** The object of that class stored in the row. */
    public <E extends RealmModel> E get(Class<E> type, long rowKey, List<String> excludeFields) {
        RealmSchema schema = getSchema();
        UncheckedRow row = schema.getTable(type).getUncheckedRow(rowKey);
        return schema.newProxy(this, type, row, false, excludeFields);
    }

    /** What a proxy reads while it is made. */
    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludedFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludedFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludedFields = excludedFields;
        }

        public BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludedFields() {
            return excludedFields;
        }

        public void clear() {
            set(null, null, null, false, null);
        }
    }
}
