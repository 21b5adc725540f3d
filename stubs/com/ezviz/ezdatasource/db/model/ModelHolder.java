// Stand-in for the data-source library: the fields of a stored model, its key field, and how to copy it.
package com.ezviz.ezdatasource.db.model;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ModelHolder<M, K> {
    protected final Map<String, ModelField<M, ?>> fields = new LinkedHashMap<>();
    protected ModelField<M, K> keyField;

    public Map<String, ModelField<M, ?>> getFields() {
        return fields;
    }

    public K getKey(M model) {
        return keyField.getFieldValue(model);
    }

    public abstract M copy(M source);
}
