/*
 * Holds the card channel list's presenter and view interfaces, each extending the shared
 * channel-list contract; the presenter adds favorite, memory-channel, device-info and
 * tourist-login operations, while the view adds nothing.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment;

import com.hikvision.hikconnect.cameralist.channellistfragment.base.BaseChannelListFragmentContact;
import com.elvoro.iVMS.entity.MemoryChannel;
import com.videogo.device.DeviceInfoEx;

import java.util.List;

import unnamed.FavoriteItem;

public class CardChannelFragmentContact {
    interface Presenter extends BaseChannelListFragmentContact.ChannelListPresenterView {

        void updateChannels(List<FavoriteItem> data);

        void updateMemoryChannels(List<MemoryChannel> data);

        void updateDeviceInfo(DeviceInfoEx deviceInfoEx);

        void removeDeviceInfo(DeviceInfoEx deviceInfoEx);

        /**
         * Tourist login (TouristLoginPresenter).
         */
        void onLogin();
    }

    interface View2 extends BaseChannelListFragmentContact.ChannelListFragmentView {
    }
}
