// Stand-in for Realm, whose native core doesn't load on the JVM: a list of models: unmanaged, or kept in a list column of a row.
package io.realm;

import io.realm.internal.OsList;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {
    private final List<E> unmanaged;
    private final Class<E> type;
    private final OsList osList;
    private final BaseRealm realm;

    public RealmList() {
        this.unmanaged = new ArrayList<>();
        this.type = null;
        this.osList = null;
        this.realm = null;
    }

    @SuppressWarnings("unchecked")
    public RealmList(Class<E> type, OsList osList, BaseRealm realm) {
        this.unmanaged = null;
        this.type = type;
        this.osList = osList;
        this.realm = realm;
    }

    public boolean isManaged() {
        return osList != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        if (!isManaged()) {
            return unmanaged.get(index);
        }
        long rowKey = (Long) osList.getValue(index);
        return (E) realm.get((Class<? extends RealmModel>) (Class<?>) type, rowKey, java.util.Collections.emptyList());
    }

    @Override
    public int size() {
        return isManaged() ? (int) OsList.nativeSize(osList.getNativePtr()) : unmanaged.size();
    }

    @Override
    public void add(int index, E element) {
        // A managed list in this stub throws on add, set and remove; Realm's managed RealmList
        // supports them inside a write transaction.
        if (isManaged()) {
            throw new UnsupportedOperationException("add managed objects through the owning object's setter");
        }
        unmanaged.add(index, element);
    }

    @Override
    public E set(int index, E element) {
        if (isManaged()) {
            throw new UnsupportedOperationException("set managed objects through the owning object's setter");
        }
        return unmanaged.set(index, element);
    }

    @Override
    public E remove(int index) {
        if (isManaged()) {
            throw new UnsupportedOperationException("remove managed objects through the owning object's setter");
        }
        return unmanaged.remove(index);
    }
}
