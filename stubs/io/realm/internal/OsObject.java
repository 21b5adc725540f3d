// Stand-in for Realm, whose native core doesn't load on the JVM: making rows.
package io.realm.internal;

import io.realm.exceptions.RealmException;

public final class OsObject {
    private OsObject() {
    }

    public static long createRow(Table table) {
        return table.addRow();
    }

    /** A new row holding the primary key; a key already stored is refused. */
    public static long createRowWithPrimaryKey(Table table, long primaryKeyColumn, Object primaryKey) {
        synchronized (table) {
            long existing = primaryKey == null ? table.findFirstNull(primaryKeyColumn)
                    : table.findFirstString(primaryKeyColumn, primaryKey.toString());
            if (existing != Table.NO_MATCH) {
                throw new RealmException("Primary key value already exists: " + primaryKey);
            }
            long row = table.addRow();
            table.set(primaryKeyColumn, row, primaryKey == null ? null : primaryKey.toString());
            return row;
        }
    }
}
