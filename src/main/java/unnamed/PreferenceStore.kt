/*
 * Named key-value stores, one per source and name, shared through the companion. Reads go through
 * read, which takes the value from the memory map or the preferences file and decrypts it if
 * asked. Writes are queued in an Editor and made in one batch on apply. Callers must read a key
 * with the same encrypt type they wrote it with.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.videogo.data.sharedpreference.EncryptType
import com.videogo.data.sharedpreference.Source
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * A named key-value store: MEMORY keeps the values for the run of the process, the other sources keep
 * them in the app's private shared preferences. Values written with an encrypt type other than
 * NO_ENCRYPT are stored AES encrypted, with a random key per type made on first use.
 */
class PreferenceStore private constructor(private val name: String, private val source: Source) {

    /**
     * Holds typed values only for MEMORY stores; read turns them to text, and encryptType plays no
     * part here.
     */
    private val memory = ConcurrentHashMap<String, Any>()

    private val prefs: SharedPreferences? by lazy {
        // Resolved on first use. LOCAL files use the name alone; other sources add a suffix, so
        // "cfg" under a source X is stored in "cfg_X".
        if (source == Source.MEMORY) null
        else context().getSharedPreferences(if (source == Source.LOCAL) name else "${name}_$source", Context.MODE_PRIVATE)
    }

    /**
     * prefs.contains never yields null, so the memory map is consulted only for MEMORY stores.
     */
    fun contains(key: String): Boolean = prefs?.contains(key) ?: memory.containsKey(key)

    fun readString(key: String, defValue: String?, encryptType: EncryptType): String? = read(key, encryptType) ?: defValue

    /**
     * A value that does not parse, or cannot be decrypted, falls back to defValue: "12a" gives
     * defValue.
     */
    fun readInt(key: String, defValue: Int?, encryptType: EncryptType): Int? = read(key, encryptType)?.toIntOrNull() ?: defValue

    fun readLong(key: String, defValue: Long?, encryptType: EncryptType): Long? = read(key, encryptType)?.toLongOrNull() ?: defValue

    fun readFloat(key: String, defValue: Float?, encryptType: EncryptType): Float? = read(key, encryptType)?.toFloatOrNull() ?: defValue

    fun readBoolean(key: String, defValue: Boolean?, encryptType: EncryptType): Boolean? =
            read(key, encryptType)?.let { it.toBoolean() } ?: defValue

    fun get(key: String, defValue: String?, encryptType: EncryptType): String? = readString(key, defValue, encryptType)

    fun get(key: String, defValue: Int?, encryptType: EncryptType): Int? = readInt(key, defValue, encryptType)

    fun get(key: String, defValue: Long?, encryptType: EncryptType): Long? = readLong(key, defValue, encryptType)

    fun get(key: String, defValue: Float?, encryptType: EncryptType): Float? = readFloat(key, defValue, encryptType)

    fun get(key: String, defValue: Boolean?, encryptType: EncryptType): Boolean? = readBoolean(key, defValue, encryptType)

    fun edit(): Editor = Editor(EncryptType.NO_ENCRYPT)

    fun edit(encryptType: EncryptType): Editor = Editor(encryptType)

    fun getEditor(encryptType: EncryptType): Editor = Editor(encryptType)

    /** The stored value as text, decrypted; null when the key is absent or cannot be read. */
    private fun read(key: String, encryptType: EncryptType): String? {
        val p = prefs ?: return memory[key]?.toString()
        // all copies the whole file's map, so each read costs a pass over every key.
        val value = p.all[key] ?: return null
        // A plain value read with an encrypt type fails to decrypt, and the caller gets defValue.
        return if (encryptType == EncryptType.NO_ENCRYPT) value.toString() else decrypt(value.toString(), encryptType)
    }

    inner class Editor internal constructor(private val encryptType: EncryptType) {
        /**
         * Later puts of the same key replace earlier ones; remove queues null.
         */
        private val changes = LinkedHashMap<String, Any?>()
        private var clear = false

        fun putString(key: String, value: String?): Editor = put(key, value)
        fun putInt(key: String, value: Int): Editor = put(key, value)
        fun putLong(key: String, value: Long): Editor = put(key, value)
        fun putFloat(key: String, value: Float): Editor = put(key, value)
        fun putBoolean(key: String, value: Boolean): Editor = put(key, value)
        fun remove(key: String): Editor = put(key, null)

        fun clear(): Editor {
            clear = true
            return this
        }

        private fun put(key: String, value: Any?): Editor {
            changes[key] = value
            return this
        }

        fun apply() {
            val p = prefs
            if (p == null) {
                // The clear runs before the queued changes, so clear().putString(k, v) leaves only
                // k.
                if (clear) memory.clear()
                for ((key, value) in changes) {
                    if (value == null) memory.remove(key) else memory[key] = value
                }
                return
            }
            val edit = p.edit()
            if (clear) edit.clear()
            for ((key, value) in changes) {
                when {
                    value == null -> edit.remove(key)
                    // Every type is stored as its text when encrypted, which is why the readers
                    // parse text: putInt(k, 7) is written as the ciphertext of "7".
                    encryptType != EncryptType.NO_ENCRYPT -> edit.putString(key, encrypt(value.toString(), encryptType))
                    value is String -> edit.putString(key, value)
                    value is Int -> edit.putInt(key, value)
                    value is Long -> edit.putLong(key, value)
                    value is Float -> edit.putFloat(key, value)
                    value is Boolean -> edit.putBoolean(key, value)
                }
            }
            // Writes asynchronously; a read right after still sees the new values, since
            // SharedPreferences updates its memory copy at once.
            edit.apply()
        }
    }

    companion object {
        private const val KEY_STORE = "preference_store_keys"
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private val stores = ConcurrentHashMap<String, PreferenceStore>()
        private val random = SecureRandom()

        @JvmStatic
        fun getInstance(name: String, source: Source): PreferenceStore =
                stores.getOrPut("$source/$name") { PreferenceStore(name, source) }

        @JvmStatic
        fun getStore(name: String, source: Source): PreferenceStore = getInstance(name, source)

        private fun context(): Context = LocalInfo.getInstance().getContext()

        @Synchronized
        private fun key(encryptType: EncryptType): SecretKeySpec {
            val keys = context().getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE)
            var encoded = keys.getString(encryptType.toString(), null)
            if (encoded == null) {
                val bytes = ByteArray(16)
                random.nextBytes(bytes)
                encoded = Base64.encodeToString(bytes, Base64.NO_WRAP)
                // commit, not apply, writes the key before any value is encrypted with it.
                keys.edit().putString(encryptType.toString(), encoded).commit()
            }
            return SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES")
        }

        private fun encrypt(text: String, encryptType: EncryptType): String {
            val iv = ByteArray(16)
            random.nextBytes(iv)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, key(encryptType), IvParameterSpec(iv))
            // The random 16-byte IV leads the stored bytes. A 5-byte text pads to one 16-byte
            // block, so 32 bytes in total, 44 Base64 characters.
            return Base64.encodeToString(iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        }

        private fun decrypt(stored: String, encryptType: EncryptType): String? {
            return try {
                val bytes = Base64.decode(stored, Base64.NO_WRAP)
                val cipher = Cipher.getInstance(TRANSFORMATION)
                cipher.init(Cipher.DECRYPT_MODE, key(encryptType), IvParameterSpec(bytes, 0, 16))
                String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
            } catch (e: Exception) {
                null
            }
        }
    }
}
