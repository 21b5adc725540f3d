/*
 * Pairs the channel list's presenter and view interfaces. The presenter takes device, group,
 * refresh and resume events and supplies the device rows. The view exposes refresh, empty-state,
 * load and mode hooks plus its Context.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.base;

import android.content.Context;

import com.videogo.device.IDeviceInfo;

import java.util.List;

import unnamed.BaseContract;
import unnamed.FavoriteGroup;
import unnamed.TouristLoginContract;

/**
 * 设备列表Contract
 */
public class BaseChannelListFragmentContact {
  /**
   * Presenter 接口
   */
  public interface ChannelListPresenterView extends BaseContract.Presenter {

    void onEventUpdated(FavoriteGroup favoriteGroup);

    void onDeviceSelected(IDeviceInfo deviceInfo);

    void onDeviceIdChanged(String deviceId);

    void showLoading();

    void onDeviceRemoved(IDeviceInfo deviceInfo);

    void onRefresh();

    void onDataLoaded();

    void refreshDeviceStatus();

    void onResumed();

    /**
     * Supplies the list of row objects the view displays.
     */
    List<Object> getDevices();
  }

  /**
   * View 接口
   */
  public interface ChannelListFragmentView extends TouristLoginContract.View {
    void setRefreshEnabled(boolean enabled);

    void hideEmptyView();

    void showEmptyView();

    void onDataChanged();

    void onListScrolled();

    void onListRefreshed();

    Context getContext();

    void onFragmentResume();

    void onLoadStart();

    void onLoadFinish();

    boolean isEditMode();

    boolean isSelectMode();
  }
}
