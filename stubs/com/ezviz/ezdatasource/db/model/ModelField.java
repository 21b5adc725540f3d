// Stand-in for the data-source library: one field of a stored model, read and written by name.
package com.ezviz.ezdatasource.db.model;

public abstract class ModelField<M, V> {
    private final String fieldName;

    public ModelField(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public abstract V getFieldValue(M model);

    public abstract void setFieldValue(M model, V value);
}
