package com.videogo.data.sharedpreference

/** Where a preference store keeps its values: in memory for the process, in local or in secured preferences. */
enum class Source {
    MEMORY,
    LOCAL,
    SECURITY;

    companion object {
        @JvmStatic
        fun fromString(value: String): Source = valueOf(value)
    }
}
