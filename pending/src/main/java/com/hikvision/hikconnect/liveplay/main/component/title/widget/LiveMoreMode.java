package com.hikvision.hikconnect.liveplay.main.component.title.widget;

import unnamed.ResourceIds2.DrawableRes;
import unnamed.ResourceIds2.StringRes;

/**
 * values() returns the constants in this declaration order.
 */
public enum LiveMoreMode {

    /**
     * 回看
     */
    PLAYBACK(StringRes.live_playback, DrawableRes.common_title_playback_selector),
    /**
     * 分享
     */
    DEVICE_SHARE(StringRes.live_share, DrawableRes.live_share_selector),
    /**
     * 设置
     */
    DEVICE_SETTING(StringRes.setting, DrawableRes.live_setup_selector),
    /**
     * 收藏
     */
    DEVICE_FAVOURITE(StringRes.live_add_favourite, DrawableRes.live_favourite_selector),
    /**
     * 使用说明
     */
    INSTRUCTION(StringRes.live_instruction, DrawableRes.live_instruction_selector);

    /**
     * Each constant passes its string resource first and its drawable second.
     */
    LiveMoreMode(int titleRes, int iconRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int iconRes;
    public int titleRes;
}
