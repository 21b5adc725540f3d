// Stand-in for Realm, whose native core doesn't load on the JVM: a row read and written in the in-memory table.
package io.realm.internal;

/**
 * Unlike Realm's UncheckedRow, which wraps a native row pointer, this one holds a table and a row
 * key, and isAttached only asks the in-memory table whether that key is still present.
 */
public final class UncheckedRow implements Row {
    private final Table table;
    private final long rowKey;

    UncheckedRow(Table table, long rowKey) {
        this.table = table;
        this.rowKey = rowKey;
    }

    @Override
    public long getIndex() {
        return rowKey;
    }

    @Override
    public Table getTable() {
        return table;
    }

    @Override
    public boolean isAttached() {
        return table.hasRow(rowKey);
    }

    @Override
    public String getString(long column) {
        return (String) table.get(column, rowKey);
    }

    @Override
    public long getLong(long column) {
        Object value = table.get(column, rowKey);
        return value == null ? 0 : ((Number) value).longValue();
    }

    @Override
    public void setString(long column, String value) {
        table.setString(column, rowKey, value, false);
    }

    @Override
    public void setLong(long column, long value) {
        table.setLong(column, rowKey, value, false);
    }

    @Override
    public void setNull(long column) {
        table.setNull(column, rowKey, false);
    }

    @Override
    public long getLink(long column) {
        Object value = table.get(column, rowKey);
        return value == null ? -1 : (Long) value;
    }

    @Override
    public boolean isNullLink(long column) {
        return table.get(column, rowKey) == null;
    }

    @Override
    public void setLink(long column, long value) {
        table.set(column, rowKey, value);
    }

    @Override
    public void nullifyLink(long column) {
        table.set(column, rowKey, null);
    }

    @Override
    public OsList getModelList(long column) {
        return new OsList(this, column);
    }
}
