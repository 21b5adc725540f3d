// Stand-in for Realm, whose native core doesn't load on the JVM: the column keys of one model class.
package io.realm.internal;

public abstract class ColumnInfo {
    protected ColumnInfo(int columnCount) {
    }

    protected final long addColumnDetails(String name, OsObjectSchemaInfo objectSchemaInfo) {
        return objectSchemaInfo.getColumnKey(name);
    }

    protected abstract void copyColumnInfo(ColumnInfo source, ColumnInfo destination);
}
