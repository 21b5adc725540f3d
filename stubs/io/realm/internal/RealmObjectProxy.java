// Stand-in for Realm, whose native core doesn't load on the JVM: a managed model object.
package io.realm.internal;

import io.realm.ProxyState;

public interface RealmObjectProxy {
    void injectObjectContext();

    ProxyState<?> getProxyState();

    /** A copy made while detaching objects, with the depth it was made at. */
    final class CacheData<E> {
        public int depth;
        public final E object;

        public CacheData(int depth, E object) {
            this.depth = depth;
            this.object = object;
        }
    }
}
