/*
 * Adapts a native OsList to hold java.util.Date values, with null allowed. validateValue accepts
 * null or a Date and rejects anything else with an IllegalArgumentException naming the expected
 * and actual class. The write methods store null through the list's null calls and a date as its
 * getTime milliseconds, so new Date(0) is stored as 0. Reads return osList.getValue cast to Date.
 */
package unnamed;

import io.realm.BaseRealm;
import io.realm.internal.OsList;

import java.util.Date;
import java.util.Locale;
import io.realm.ManagedListOperator;

public final class DateRealmListOperator extends ManagedListOperator {

    public DateRealmListOperator(BaseRealm baseRealm, OsList osList, Class clazz) {
        super(baseRealm, osList, clazz);
    }

    @Override
    protected void validateValue(Object value) {
        if (value == null) {
            return;
        }
        // Date subclasses pass this check as well, since it uses instanceof.
        if (!(value instanceof Date)) {
            throw new IllegalArgumentException(
                String.format(Locale.ENGLISH, "Unacceptable value type. Acceptable: %1$s, actual: %2$s .", "java.util.Date", value.getClass().getName()));
        }
    }

    @Override
    public void addValue(Object value) {
        Date date = (Date) value;
        if (date == null) {
            OsList.nativeAddNull(osList.getNativePtr());
            return;
        }
        OsList.nativeAddDate(osList.getNativePtr(), date.getTime());
    }

    @Override
    public void insertValue(int index, Object value) {
        Date date = (Date) value;
        if (date == null) {
            OsList.nativeInsertNull(osList.getNativePtr(), index);
            return;
        }
        OsList.nativeInsertDate(osList.getNativePtr(), index, date.getTime());
    }

    @Override
    protected void setValue(int index, Object value) {
        Date date = (Date) value;
        if (date == null) {
            OsList.nativeSetNull(osList.getNativePtr(), index);
            return;
        }
        OsList.nativeSetDate(osList.getNativePtr(), index, date.getTime());
    }

    @Override
    public Object getValue(int index) {
        return (Date) osList.getValue(index);
    }
}
