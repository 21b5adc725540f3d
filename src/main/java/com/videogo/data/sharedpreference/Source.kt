package com.videogo.data.sharedpreference

/**
 * Where a preference is kept: in memory only, in the local preferences, or in the secured preferences.
 */
enum class Source {
    MEMORY,
    LOCAL,
    SECURITY;

    companion object {
        /** The source named text (case ignored); LOCAL for an unknown name. */
        @JvmStatic
        fun fromString(text: String?): Source {
            return values().firstOrNull { it.name.equals(text, ignoreCase = true) } ?: LOCAL
        }
    }
}
