/*
 * Base presenter for channel lists built on TouristLoginPresenter, with most contract callbacks
 * left empty so subclasses override only what they need. It adds three pieces of shared behaviour.
 * It refreshes the keep-alive value of W2S devices from their extended status. It fetches the
 * share count and posts it on the default EventBus. It also appends a text row to a list.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.base;

import android.content.Context;
import android.text.TextUtils;

import com.ezviz.ezdatasource.AsyncListener;
import com.ezviz.ezdatasource.From;
import com.hikvision.hikconnect.cameralist.channellistfragment.base.BaseChannelListFragmentContact.ChannelListFragmentView;
import com.hikvision.hikconnect.cameralist.channellistfragment.base.BaseChannelListFragmentContact.ChannelListPresenterView;
import com.hikvision.hikconnect.tourist.TouristLoginPresenter;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.IDeviceInfo;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.bean.share.ShareCountResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.DeviceExtStatusInfo;
import com.videogo.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlarmOutputRequest;
import unnamed.DeviceManager;
import unnamed.FavoriteGroup;
import rx.Observable;
import unnamed.ShareCountEvent;
import rx.Subscriber;
import unnamed.TextHolder;

/**
 * 设备列表Presenter基类
 */
public abstract class BaseChannelListFragmentPresent extends TouristLoginPresenter implements ChannelListPresenterView {

    public BaseChannelListFragmentPresent(ChannelListFragmentView view, Context context) {
        super(view, context);
    }

    @Override
    public void onEventUpdated(FavoriteGroup favoriteGroup) {}

    @Override
    public void onDeviceSelected(IDeviceInfo deviceInfo) {}

    @Override
    public void onDeviceIdChanged(String deviceId) {}

    @Override
    public void showLoading() {}

    @Override
    public void onDeviceRemoved(IDeviceInfo deviceInfo) {}

    @Override
    public void onRefresh() {}

    @Override
    public void onDataLoaded() {}

    @Override
    public final void refreshDeviceStatus() {
        // Issues one asynchronous remote request per W2S device in the sorted list; each result
        // later writes keepAlive on the captured device object, and nothing here waits for it.
        for (final DeviceInfoEx device : DeviceManager.getInstance().getSortedDeviceList()) {
            if (device.getDeviceModel() == DeviceModel.W2S) {
                AlarmOutputRequest.getDeviceExtStatus(device.getDeviceSerial()).asyncRemote(new AsyncListener() {
                    @Override
                    public final void onResult(Object request, From from) {
                        // A null result still reaches parseKeepAlive, which maps it to -1.
                        DeviceExtStatusInfo deviceExtStatusInfo = (DeviceExtStatusInfo) request;
                        device.keepAlive = parseKeepAlive(deviceExtStatusInfo);
                    }
                });
            }
        }
    }

    @Override
    public void onResumed() {}

    public final void loadShareCount() {
        // The request runs on Utils.getScheduler with no observeOn, so onNext and the EventBus
        // post happen on the thread that delivers the response.
        Observable<ShareCountResp> observable = RetrofitFactory.getDefaultRetrofit().create(ShareApi.class).getShareCount()
                .subscribeOn(Utils.getScheduler());
        observable.subscribe(new Subscriber<ShareCountResp>() {
            @Override
            public final void onCompleted() {

            }

            // Errors are ignored, so a failed request posts no ShareCountEvent and listeners keep
            // whatever count they had.
            @Override
            public final void onError(Throwable e) {

            }

            @Override
            public final void onNext(ShareCountResp shareCountResp) {
                EventBus.getDefault().post(new ShareCountEvent(shareCountResp.count));
            }
        });
    }

    /**
     * Appends a TextHolder row; indexOfDevice skips such rows because they are neither device
     * type.
     */
    public static void addGroupItem(List<Object> dataList, String textValue) {
        dataList.add(new TextHolder(textValue));
    }

    /**
     * Returns the KeepAlive integer from the batteryWorkStatus JSON, or -1 when the info is null,
     * the string is empty, the JSON is malformed or the key is absent; for example {"KeepAlive":1}
     * gives 1 and {} gives -1.
     */
    private static int parseKeepAlive(DeviceExtStatusInfo deviceExtStatusInfo) {
        if (deviceExtStatusInfo == null) {
            return -1;
        }
        String batteryWorkStatus = deviceExtStatusInfo.batteryWorkStatus;
        if (TextUtils.isEmpty(batteryWorkStatus)) {
            return -1;
        }
        try {
            JSONObject jSONObject = new JSONObject(batteryWorkStatus);
            return jSONObject.optInt("KeepAlive", -1);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
