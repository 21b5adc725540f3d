// Stand-in for Realm, whose native core doesn't load on the JVM: reads and writes of a list column of values.
package io.realm;

import io.realm.internal.OsList;

/**
 * Writes validate and then call the subclass for any value, null included, unlike Realm, which
 * routes null to a separate null write.
 */
public abstract class ManagedListOperator<T> {
    protected final BaseRealm realm;
    protected final OsList osList;
    protected final Class<T> clazz;

    protected ManagedListOperator(BaseRealm realm, OsList osList, Class<T> clazz) {
        this.realm = realm;
        this.osList = osList;
        this.clazz = clazz;
    }

    public final int size() {
        return (int) OsList.nativeSize(osList.getNativePtr());
    }

    public final void append(Object value) {
        validateValue(value);
        addValue(value);
    }

    public final void insert(int index, Object value) {
        validateValue(value);
        insertValue(index, value);
    }

    public final void set(int index, Object value) {
        validateValue(value);
        setValue(index, value);
    }

    public abstract Object getValue(int index);

    protected abstract void validateValue(Object value);

    protected abstract void addValue(Object value);

    protected abstract void insertValue(int index, Object value);

    protected abstract void setValue(int index, Object value);
}
