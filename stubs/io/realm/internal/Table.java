// Stand-in for Realm, whose native core doesn't load on the JVM: an in-memory table of rows, reached by its pointer as the native calls are.
package io.realm.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Table {
    public static final long NO_MATCH = -1;

    private static final AtomicLong NEXT_PTR = new AtomicLong(1);
    private static final Map<Long, Table> TABLES = new ConcurrentHashMap<>();

    private final long nativePtr = NEXT_PTR.getAndIncrement();
    private final String name;
    private final int columnCount;
    private final Map<Long, Object[]> rows = new LinkedHashMap<>();
    private long nextRow;

    public Table(String name, int columnCount) {
        this.name = name;
        this.columnCount = columnCount;
        TABLES.put(nativePtr, this);
    }

    static Table of(long nativePtr) {
        Table table = TABLES.get(nativePtr);
        if (table == null) {
            throw new IllegalStateException("no table at " + nativePtr);
        }
        return table;
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public String getName() {
        return name;
    }

    public synchronized long size() {
        return rows.size();
    }

    synchronized long addRow() {
        long key = nextRow++;
        rows.put(key, new Object[columnCount]);
        return key;
    }

    synchronized boolean hasRow(long rowKey) {
        return rows.containsKey(rowKey);
    }

    public synchronized void removeRow(long rowKey) {
        rows.remove(rowKey);
    }

    synchronized Object get(long column, long rowKey) {
        return cells(rowKey)[(int) column];
    }

    synchronized void set(long column, long rowKey, Object value) {
        cells(rowKey)[(int) column] = value;
    }

    @SuppressWarnings("unchecked")
    synchronized java.util.List<Object> list(long column, long rowKey) {
        Object[] cells = cells(rowKey);
        if (cells[(int) column] == null) {
            cells[(int) column] = new ArrayList<>();
        }
        return (java.util.List<Object>) cells[(int) column];
    }

    private Object[] cells(long rowKey) {
        Object[] cells = rows.get(rowKey);
        if (cells == null) {
            throw new IllegalStateException("no row " + rowKey + " in " + name);
        }
        return cells;
    }

    public UncheckedRow getUncheckedRow(long rowKey) {
        if (!hasRow(rowKey)) {
            throw new IllegalStateException("no row " + rowKey + " in " + name);
        }
        return new UncheckedRow(this, rowKey);
    }

    /**
     * The four setters that take isDefault ignore it and just store the value; Realm passes the
     * flag on to its native core.
     */
    public void setNull(long column, long rowKey, boolean isDefault) {
        set(column, rowKey, null);
    }

    public void setString(long column, long rowKey, String value, boolean isDefault) {
        set(column, rowKey, value);
    }

    public void setLong(long column, long rowKey, long value, boolean isDefault) {
        set(column, rowKey, value);
    }

    public void setLink(long column, long rowKey, long linkedRow, boolean isDefault) {
        set(column, rowKey, linkedRow);
    }

    public synchronized long findFirstNull(long column) {
        for (Map.Entry<Long, Object[]> row : rows.entrySet()) {
            if (row.getValue()[(int) column] == null) {
                return row.getKey();
            }
        }
        return NO_MATCH;
    }

    public synchronized long findFirstString(long column, String value) {
        for (Map.Entry<Long, Object[]> row : rows.entrySet()) {
            if (Objects.equals(row.getValue()[(int) column], value)) {
                return row.getKey();
            }
        }
        return NO_MATCH;
    }

    public static void nativeSetString(long tablePtr, long column, long rowKey, String value, boolean isDefault) {
        of(tablePtr).setString(column, rowKey, value, isDefault);
    }

    public static void nativeSetLong(long tablePtr, long column, long rowKey, long value, boolean isDefault) {
        of(tablePtr).setLong(column, rowKey, value, isDefault);
    }

    public static void nativeSetNull(long tablePtr, long column, long rowKey, boolean isDefault) {
        of(tablePtr).setNull(column, rowKey, isDefault);
    }

    public static void nativeSetLink(long tablePtr, long column, long rowKey, long linkedRow, boolean isDefault) {
        of(tablePtr).set(column, rowKey, linkedRow);
    }

    public static void nativeNullifyLink(long tablePtr, long column, long rowKey) {
        of(tablePtr).set(column, rowKey, null);
    }

    public static long nativeFindFirstString(long tablePtr, long column, String value) {
        return of(tablePtr).findFirstString(column, value);
    }

    public static long nativeFindFirstNull(long tablePtr, long column) {
        return of(tablePtr).findFirstNull(column);
    }
}
