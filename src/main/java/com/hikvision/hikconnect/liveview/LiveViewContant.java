/*
 * Static helpers that split a list of play views into pages sized by a WINDOW_MODE grid, find the
 * page of an item position, and map codes 0 to 7 to other values.
 */
package com.hikvision.hikconnect.liveview;

import com.videogo.util.WINDOW_MODE;

@SuppressWarnings("unused") public class LiveViewContant {

    /**
     * 根据当前分屏模式和设备数计算出页面数
     *
     * @param playViewNum 设备数量
     * @return 页面数
     */
    public static int getPageCount(int playViewNum, WINDOW_MODE mWindowMode) {
        // Ceiling division by cells per page: 10 views in a 2x2 mode give 10/4 = 2 with remainder
        // 2, so 3 pages; 8 views give exactly 2 and 0 views give 0.
        if (playViewNum % (mWindowMode.mRowCount * mWindowMode.mColumnCount) == 0) {
            return (playViewNum / (mWindowMode.mRowCount * mWindowMode.mColumnCount));
        } else {
            return (playViewNum / (mWindowMode.mRowCount * mWindowMode.mColumnCount)) + 1;
        }
    }

    /**
     * 获得 position 所对应的页面下标
     *
     * @param position 当前 item 下标
     * @return 页面下标
     */
    public static int getPageIndex(int position, WINDOW_MODE mWindowMode) {
        // Integer division by cells per page, so in a 2x2 mode position 5 falls on page 1,
        // counting from 0.
        return position / (mWindowMode.mRowCount * mWindowMode.mColumnCount);
    }

    /**
     * 将下标映射为对应的值，未知时返回 -1
     */
    public static int mapLayoutCode(int code) {
        // Codes 0 to 7 map to the values 1 to 8, each used exactly once.
        switch (code) {
            case 0:
                return 4;
            case 1:
                return 8;
            case 2:
                return 2;
            case 3:
                return 6;
            case 4:
                return 3;
            case 5:
                return 5;
            case 6:
                return 1;
            case 7:
                return 7;
            default:
                return -1;
        }
    }
}
