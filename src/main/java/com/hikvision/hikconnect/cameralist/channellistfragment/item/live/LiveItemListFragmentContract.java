/*
 * Names the live list's view and presenter interfaces by extending the base item contracts,
 * without adding members.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.live;

import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragmentContract;

public class LiveItemListFragmentContract {
    public interface ContractView extends BaseItemChannelListFragmentContract.ItemView{
    }

    public interface Presenter extends BaseItemChannelListFragmentContract.ItemPresenter{
    }
}
