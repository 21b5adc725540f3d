/*
 * Grid shapes for play windows: windowCount is rows × columns, for example 4 × 3 = 12 for TWELVE.
 */
package com.hikvision.hikconnect.liveplay.base.page

enum class WindowMode(var row: Int, var column: Int, var ratio: Float) {
    DYNAMIC(1, 1, 0f),
    ONE(1,  1, 0.75f),
    FOUR(2, 2, 0.75f),
    NINE(3, 3, 0.75f),
    TWELVE(4, 3, 0.75f),
    SIXTEEN(4, 4, 1f);

    val windowCount = row * column
}
