/*
 * Enumerates five menu choices, each pairing a title string resource with a selector drawable for
 * its icon, exposed to callers through two public fields.
 */
package com.hikvision.hikconnect.liveplay.main.component.title.widget;

import com.hikvision.hikconnect.R;

public enum LiveMoreMode {

    /**
     * 回看
     */
    PLAYBACK(R.string.live_playback, R.drawable.common_title_playback_selector),
    /**
     * 分享
     */
    DEVICE_SHARE(R.string.live_share, R.drawable.live_share_selector),
    /**
     * 设置
     */
    DEVICE_SETTING(R.string.setting, R.drawable.live_setup_selector),
    /**
     * 收藏
     */
    DEVICE_FAVOURITE(R.string.live_add_favourite, R.drawable.live_favourite_selector),
    /**
     * 使用说明
     */
    INSTRUCTION(R.string.live_instruction, R.drawable.live_instruction_selector);

    /**
     * Arguments come title first, icon second, matching the order in each constant above.
     */
    LiveMoreMode(int titleRes, int iconRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int iconRes;
    public int titleRes;
}
