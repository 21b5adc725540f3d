// Stand-in for Realm, whose native core doesn't load on the JVM: the mark of a model class.
package io.realm;

public interface RealmModel {
}
