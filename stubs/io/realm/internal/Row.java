// Stand-in for Realm, whose native core doesn't load on the JVM: one row of a table.
package io.realm.internal;

public interface Row {
    long getIndex();

    Table getTable();

    boolean isAttached();

    String getString(long column);

    long getLong(long column);

    void setString(long column, String value);

    void setLong(long column, long value);

    void setNull(long column);

    long getLink(long column);

    boolean isNullLink(long column);

    void setLink(long column, long value);

    void nullifyLink(long column);

    OsList getModelList(long column);
}
