/*
 * Declares the contract between the channel list screen and its presenter. Presenter carries the
 * list logic: selection, refresh, navigation and live-view windows. View2 adds the screen
 * callbacks the presenter drives: selected count, group expansion and the play dialog.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment;

import com.hikvision.hikconnect.cameralist.channellistfragment.base.BaseChannelListFragmentContact;
import com.videogo.device.IDeviceInfo;

import java.util.List;

import unnamed.ChannelFilter;
import unnamed.DeviceState;
import unnamed.CameraExpandableListAdapter;
import unnamed.FavoriteGroup;

/**
 * 设备列表
 */

public class ChannelListFragmentContact {

    /**
     * Implemented by ChannelListFragmentPresent, which takes a View2 in its constructor and calls
     * back into it from these methods.
     */
    interface Presenter extends BaseChannelListFragmentContact.ChannelListPresenterView {
        /**
         * 设置adapter
         */
        void setAdapter(CameraExpandableListAdapter adapter);

        /**
         * 打开收藏夹设置
         */
        @Override
        void onEventUpdated(FavoriteGroup info);

        /**
         * 设备点击进入处理
         */
        void selectDevice(IDeviceInfo deviceInfo, int action);

        /**
         * 点击事件处理
         */
        void toggleItem(Object obj);

        /**
         * 分享事件处理
         */
        void shareItem(Object obj);

        /**
         * 获取通道信息
         */
        List<DeviceState> getChannels();


        /**
         * The shown implementation only clears the current channel selection. restoreLiveView
         * calls it before re-selecting the channels still open in live view.
         */
        void reloadChannels();

        void openMultiLiveView();

        void onLiveViewReset();

        void restoreLiveView();

        String getTitle();

        String getStartPreviewLabel();

        void setFilter(ChannelFilter filter);

        List<DeviceState> getChannelItems();

        /**
         * Expected to prune selected channels that no longer appear in the full channel list.
         */
        void prepareData();

        void showLoading();

        void onRefresh();

        void onDataLoaded();

        void onDeviceIdChanged(String devId);

        void expandDevice(IDeviceInfo device);

        void onDeviceRemoved(IDeviceInfo iDeviceInfo);

        /**
         * 通道点击: the channel at that position of the device is selected or deselected
         */
        void onDeviceChannelClick(IDeviceInfo deviceInfo, int position);

        /**
         * 游客登录 (TouristLoginPresenter)
         */
        void onLogin();
    }

    /**
     * The presenter calls updateSelectCount with the number of selected channels when the list
     * resumes and has devices.
     */
    public interface View2 extends BaseChannelListFragmentContact.ChannelListFragmentView {
        /**
         * 重新显示条目显示在引导条
         */
        void updateSelectCount(int devicesCount);

        /**
         * 点击条目进入
         */
        void expandGroupOf(String deviceSerial);

        /**
         * 显示添加播放窗口的loading
         */
        void showPlayDialog();

        /**
         * Called when no live-view window remains in use, and on a home-page live-view reset.
         */
        void hidePlayDialog();

        /**
         * 播放窗口重置
         */
        void removeAllViews();
    }

}
