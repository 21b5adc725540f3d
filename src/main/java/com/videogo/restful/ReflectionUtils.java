/*
 * Copies values between org.json objects and plain objects by field name, walking from the
 * object's class up through its superclasses. Reading JSON sets each non-static, non-final field
 * whose name has a non-null key, converting by the field's declared type. getFieldValues goes the
 * other way and lists every non-static field that holds a non-null value. The two renamed entry
 * points only forward to convertJsonObject.
 */
package com.videogo.restful;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies between JSON and plain beans by field name: a JSON key fills the field of the same name
 * (fields of the superclasses too), and a bean's set fields become request parameters.
 */
public class ReflectionUtils {

    /**
     * A field of a request bean and its value.
     */
    public static class FieldValue {
        public String name;
        public Object value;

        FieldValue(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    public static void convertJsonObject(JSONObject json, Object target) throws JSONException {
        if (json == null || target == null) {
            return;
        }
        // Subclass fields are set first; a superclass field with the same name is set from the
        // same key too.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final fields, absent keys and JSON nulls leave the field at its current value.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !json.has(field.getName())
                        || json.isNull(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    setField(field, target, json, field.getName());
                } catch (IllegalAccessException e) {
                    // A failure stops the walk with a JSONException, and fields set before it keep
                    // their new values.
                    throw new JSONException(e.getMessage());
                }
            }
        }
    }

    public static void convJSONToObject(JSONObject json, Object target) throws JSONException {
        convertJsonObject(json, target);
    }

    public static void fillFromJson(JSONObject json, Object target) throws JSONException {
        convertJsonObject(json, target);
    }

    /**
     * The non-static fields of the bean that hold a value, superclass fields last.
     */
    public static List<FieldValue> getFieldValues(Object bean) {
        List<FieldValue> values = new ArrayList<FieldValue>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(bean);
                    // Primitive fields box to non-null values, so an int holding 0 is listed and
                    // only null references are left out; final fields are included here, unlike in
                    // convertJsonObject.
                    if (value != null) {
                        values.add(new FieldValue(field.getName(), value));
                    }
                } catch (IllegalAccessException e) {
                    // setAccessible(true) was called, a field is always readable here
                }
            }
        }
        return values;
    }

    private static void setField(Field field, Object target, JSONObject json, String key)
            throws IllegalAccessException, JSONException {
        Class<?> type = field.getType();
        // Field types other than these six are skipped silently; a value that cannot convert, such
        // as a non-numeric string for an int, throws JSONException.
        if (type == String.class) {
            field.set(target, json.getString(key));
        } else if (type == int.class || type == Integer.class) {
            field.set(target, json.getInt(key));
        } else if (type == long.class || type == Long.class) {
            field.set(target, json.getLong(key));
        } else if (type == double.class || type == Double.class) {
            field.set(target, json.getDouble(key));
        } else if (type == float.class || type == Float.class) {
            field.set(target, (float) json.getDouble(key));
        } else if (type == boolean.class || type == Boolean.class) {
            Object value = json.get(key);
            // A JSON boolean is used as it is; anything else is true only when it reads as the
            // integer 1, so 1 or "1" gives true and 2 or "yes" gives false.
            field.set(target, value instanceof Boolean ? (Boolean) value : json.optInt(key) == 1);
        }
    }
}
