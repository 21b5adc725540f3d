/*
 * Wraps one key in a PreferenceStore as a typed value. The Factory functions pick the store source
 * (memory, local or security) and the encryption. readValue and setValue then dispatch on
 * valueType: they use the store's typed readers and editor for String and the primitive int, long,
 * boolean and float classes, and a shared Gson, storing a JSON string, for every other type.
 * getValue writes the default back on a miss, and the other accessors all route through getValue
 * and setValue.
 */
package unnamed

import com.google.gson.Gson
import com.videogo.data.sharedpreference.EncryptType
import com.videogo.data.sharedpreference.Source
import java.lang.reflect.Type

open class PreferenceValue<T> protected constructor(
    private val store: PreferenceStore,
    private val key: String,
    private val encryptType: EncryptType,
    private val valueType: Type,
    private val defaultValue: T?
) {
    companion object Factory {
        /**
         * Built lazily and shared by all instances, whatever their type.
         */
        private val gson: Gson by lazy { Gson() }

        @JvmStatic
        fun <T> ofMemory(key: String, valueType: Type, defaultValue: T?): PreferenceValue<T> {
            // Memory values are never encrypted. Every factory uses the store named default, so
            // values of one source share one key space.
            return PreferenceValue(PreferenceStore.getInstance("default", Source.MEMORY), key, EncryptType.NO_ENCRYPT, valueType, defaultValue)
        }

        @JvmStatic
        fun <T> ofLocal(key: String, valueType: Type, defaultValue: T?): PreferenceValue<T> {
            return ofLocalEncrypted(key, valueType, defaultValue, EncryptType.NO_ENCRYPT)
        }

        @JvmStatic
        fun <T> ofLocalEncrypted(key: String, valueType: Type, defaultValue: T?, encryptType: EncryptType): PreferenceValue<T> {
            return PreferenceValue(PreferenceStore.getInstance("default", Source.LOCAL), key, encryptType, valueType, defaultValue)
        }

        @JvmStatic
        fun <T> ofSecurity(key: String, valueType: Type, defaultValue: T?, encryptType: EncryptType): PreferenceValue<T> {
            return PreferenceValue(PreferenceStore.getInstance("default", Source.SECURITY), key, encryptType, valueType, defaultValue)
        }
    }

    private fun readValue(): T? {
        // Matching is by exact Class. The primitive classes match, but a boxed type such as
        // java.lang.Integer falls to the JSON branch. Gson returns null for a null string.
        return when (valueType) {
            String::class.java -> store.readString(key, null, encryptType) as T
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType -> store.readInt(key, null, encryptType) as T
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType -> store.readLong(key, null, encryptType) as T
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType -> store.readBoolean(key, null, encryptType) as T
            Float::class.javaPrimitiveType, Float::class.javaPrimitiveType -> store.readFloat(key, null, encryptType) as T
            else -> gson.fromJson<T>(store.readString(key, null, encryptType), valueType)
        }
    }

    // Falls back to the default value, storing it, when nothing is saved yet.
    fun getValue(): T? {
        var value = readValue()
        // A null default writes nothing. Otherwise the first miss persists the default: an unset
        // Boolean key with default false is saved as false and returned.
        if (value == null && defaultValue != null) {
            setValue(defaultValue)
            value = defaultValue
        }
        return value
    }

    // The names most callers use for getValue and setValue.
    fun get(): T? = getValue()

    fun set(value: T?) = setValue(value)

    fun put(value: T?) = setValue(value)

    fun update(value: T?) = setValue(value)

    fun setValue(value: T?) {
        if (value == null) {
            // Removal uses store.edit() rather than the encryptType editor. After removal, the
            // next getValue falls back to the default and re-saves it.
            store.edit().remove(key).apply()
        } else {
            val edit = store.getEditor(encryptType)
            when (valueType) {
                String::class.java -> {
                    edit.putString(key, value as String?)
                }
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType -> {
                    edit.putInt(key, value as Int)
                }
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType -> {
                    edit.putLong(key, value as Long)
                }
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType -> {
                    edit.putBoolean(key, value as Boolean)
                }
                Float::class.javaPrimitiveType, Float::class.javaPrimitiveType -> {
                    edit.putFloat(key, value as Float)
                }
                else -> {
                    edit.putString(key, gson.toJson(value))
                }
            }
            edit.apply()
        }
    }

    /** The stored value, read and written through getValue and setValue. */
    var value: T?
        @JvmName("value") get() = getValue()
        /**
         * Both accessors are named value for Java callers, who tell them apart by parameter count.
         */
        @JvmName("value") set(value) = setValue(value)
}
