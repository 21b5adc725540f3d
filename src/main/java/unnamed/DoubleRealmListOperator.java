/*
 * Adapts a native OsList to hold double values. validateValue accepts null or any Number. Each
 * write converts through doubleValue, so Integer 3 is stored as 3.0, and a Long of
 * 9007199254740993 becomes 9007199254740992.0 because a double keeps only 53 bits of mantissa.
 * getValue casts the stored value to Double.
 */
package unnamed;

import io.realm.BaseRealm;
import io.realm.internal.OsList;

import java.util.Locale;
import io.realm.ManagedListOperator;

public final class DoubleRealmListOperator extends ManagedListOperator {

    public DoubleRealmListOperator(BaseRealm realm, OsList osList, Class clazz) {
        super(realm, osList, clazz);
    }

    @Override
    protected void validateValue(Object value) {
        if (value == null) {
            return;
        }
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException(
                    String.format(Locale.ENGLISH, "Unacceptable value type. Acceptable: %1$s, actual: %2$s .", "java.lang.Number", value.getClass().getName()));
        }
    }

    @Override
    public void addValue(Object value) {
        OsList.nativeAddDouble(osList.getNativePtr(), ((Number) value).doubleValue());
    }

    @Override
    public void insertValue(int index, Object value) {
        OsList.nativeInsertDouble(osList.getNativePtr(), index, ((Number) value).doubleValue());
    }

    @Override
    protected void setValue(int index, Object value) {
        OsList.nativeSetDouble(osList.getNativePtr(), index, ((Number) value).doubleValue());
    }

    @Override
    public Object getValue(int index) {
        return (Double) osList.getValue(index);
    }
}
