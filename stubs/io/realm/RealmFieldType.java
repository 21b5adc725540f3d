// Stand-in for Realm, whose native core doesn't load on the JVM: the types a column can hold.
package io.realm;

public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, BINARY, DATE, FLOAT, DOUBLE, OBJECT, LIST
}
