package com.videogo.data.sharedpreference

/** How a stored preference value is encrypted: not at all, with the app's key or with the user's key. */
enum class EncryptType {
    NO_ENCRYPT,
    SYSTEM_LEVEL,
    USER_LEVEL;

    companion object {
        @JvmStatic
        fun fromString(value: String): EncryptType = valueOf(value)
    }
}
