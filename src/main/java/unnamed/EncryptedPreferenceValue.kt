package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.videogo.data.sharedpreference.EncryptType

/**
 * A stored map of one user (for example per device serial), kept as one JSON preference under the
 * key and the user id, in the store and with the encryption the factory picks. The user id is read
 * on each access, so each signed-in user reads and writes their own map.
 */
class EncryptedPreferenceValue<K, V> private constructor(private val preferenceOf: () -> PreferenceValue<String?>) {

    object Factory {
        fun <K, V> ofSecurity(key: String, userId: () -> String?, encryptType: EncryptType): EncryptedPreferenceValue<K, V> =
            EncryptedPreferenceValue { PreferenceValue.ofSecurity<String?>(key + "_" + userId(), String::class.java, null, encryptType) }

        fun <K, V> ofLocalEncrypted(key: String, userId: () -> String?, encryptType: EncryptType): EncryptedPreferenceValue<K, V> =
            EncryptedPreferenceValue { PreferenceValue.ofLocalEncrypted<String?>(key + "_" + userId(), String::class.java, null, encryptType) }
    }

    private val preference: PreferenceValue<String?>
        get() = preferenceOf()

    private val gson = Gson()

    /** The value stored for a key, or null. */
    @Synchronized
    fun get(key: K): V? {
        val json = preference.getValue() ?: return null
        val map: Map<String, Any?> = gson.fromJson(json, object : TypeToken<Map<String, Any?>>() {}.type) ?: return null
        @Suppress("UNCHECKED_CAST")
        return map[key.toString()] as V?
    }

    /** Replaces the whole map; null removes it. */
    @Synchronized
    fun set(values: Map<K, V>?) {
        preference.setValue(if (values == null) null else gson.toJson(values.mapKeys { it.key.toString() }))
    }

    /** Stores the value of one key; null removes the key. */
    @Synchronized
    fun set(key: K, value: V?) {
        val json = preference.getValue()
        val map: MutableMap<String, Any?> = if (json == null) mutableMapOf()
            else gson.fromJson<MutableMap<String, Any?>>(json, object : TypeToken<MutableMap<String, Any?>>() {}.type) ?: mutableMapOf()
        if (value == null) map.remove(key.toString()) else map[key.toString()] = value
        preference.setValue(gson.toJson(map))
    }
}
