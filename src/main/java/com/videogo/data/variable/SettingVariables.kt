/*
 * Holds the setting for preferring hardware decoding, kept locally with a default of false.
 */
package com.videogo.data.variable

import unnamed.PreferenceValue

/**
 * desc 设置变量
 */
class SettingVariables {
    companion object {

        // 硬解码优先
        @JvmField
        val hardDecodeFirst: PreferenceValue<Boolean> = PreferenceValue.Factory.ofLocal(
            "HARD_DECODE_FIRST",
            Boolean::class.java, false
        )

    }
}
