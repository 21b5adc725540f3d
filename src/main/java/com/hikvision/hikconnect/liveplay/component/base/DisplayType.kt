package com.hikvision.hikconnect.liveplay.component.base

/**
 * 组件的显示类型
 *
 */
enum class DisplayType {
    /**
     * 单窗口
     */
    SINGLE,

    /**
     * 多窗口
     */
    MULTIPLE,

    /**
     * 单窗口和多窗口
     */
    UNITY
}
