// Stand-in for Realm, whose native core doesn't load on the JVM: a list column of one row, reached by its pointer as the native calls are.
package io.realm.internal;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Unlike Realm, where the native pointer addresses a list in the core, the pointer here is a
 * counter used as a key into a static map of in-memory lists, so the static native calls act on
 * the Java list that the constructor registered.
 */
public final class OsList {
    private static final AtomicLong NEXT_PTR = new AtomicLong(1);
    private static final Map<Long, List<Object>> LISTS = new ConcurrentHashMap<>();

    private final long nativePtr = NEXT_PTR.getAndIncrement();
    private final List<Object> values;

    public OsList(UncheckedRow row, long column) {
        this.values = row.getTable().list(column, row.getIndex());
        LISTS.put(nativePtr, values);
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public void addRow(long rowKey) {
        values.add(rowKey);
    }

    public void setRow(long index, long rowKey) {
        values.set((int) index, rowKey);
    }

    public Object getValue(long index) {
        return values.get((int) index);
    }

    private static List<Object> of(long ptr) {
        List<Object> list = LISTS.get(ptr);
        if (list == null) {
            throw new IllegalStateException("no list at " + ptr);
        }
        return list;
    }

    public static long nativeSize(long ptr) {
        return of(ptr).size();
    }

    public static void nativeRemoveAll(long ptr) {
        of(ptr).clear();
    }

    public static void nativeAddNull(long ptr) {
        of(ptr).add(null);
    }

    public static void nativeAddDouble(long ptr, double value) {
        of(ptr).add(value);
    }

    public static void nativeAddDate(long ptr, long millis) {
        of(ptr).add(new Date(millis));
    }

    public static void nativeInsertNull(long ptr, long index) {
        of(ptr).add((int) index, null);
    }

    public static void nativeInsertDouble(long ptr, long index, double value) {
        of(ptr).add((int) index, value);
    }

    public static void nativeInsertDate(long ptr, long index, long millis) {
        of(ptr).add((int) index, new Date(millis));
    }

    public static void nativeSetNull(long ptr, long index) {
        of(ptr).set((int) index, null);
    }

    public static void nativeSetDouble(long ptr, long index, double value) {
        of(ptr).set((int) index, value);
    }

    public static void nativeSetDate(long ptr, long index, long millis) {
        of(ptr).set((int) index, new Date(millis));
    }
}
