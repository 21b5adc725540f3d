package com.videogo.data.sharedpreference

/**
 * How a preference value is encrypted: not at all, with the app's key, or with a key of the signed-in user.
 */
enum class EncryptType {
    NO_ENCRYPT,
    SYSTEM_LEVEL,
    USER_LEVEL;

    companion object {
        /** The type named text (case ignored); NO_ENCRYPT for an unknown name. */
        @JvmStatic
        fun fromString(text: String?): EncryptType {
            return values().firstOrNull { it.name.equals(text, ignoreCase = true) } ?: NO_ENCRYPT
        }
    }
}
