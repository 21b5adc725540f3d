/*
 * Runs the requests of the device settings screen and reports each outcome to the ContractView
 * given at construction. Most operations wrap a blocking client call in a Callable and pass it to
 * run. run turns the Callable into an Observable, hands it to BasePresenter's
 * subscribeIoObserveMain, and dispatches onNext to a Result's onSuccess and onError to onFailure
 * with a numeric code from errorCode. The channel update, voice prompt and video mode reads
 * subscribe to existing Observables instead and handle errors themselves.
 */
package com.hikvision.hikconnect.devicemgt.setting;

import com.videogo.app.BasePresenter;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.pre.model.device.ChanelUpdateInfo;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.hikvision.hikconnect.widget.timepiker.TimePaternData;

import java.util.List;
import java.util.concurrent.Callable;

import be.quanovik.accesscontrol.utils.TimeZoneData;
import rx.Observable;
import rx.Subscriber;
import unnamed.CasClientManager;
import unnamed.CloudFileClient;
import unnamed.DeviceContract;
import unnamed.DeviceHolder;
import unnamed.W2sDeviceRepository;

/**
 * Sends the changes of the device settings screen to the server (or through it to the device) and
 * reports each result, or the error code of a failure, to the view for the row that asked.
 */
public class DeviceSettingPresenter extends BasePresenter implements DeviceContract.ContractPresenter {

    /** Switch types of the device switch list. */
    private static final int SWITCH_DEFENCE_PLAN = 6;
    /**
     * Passed as the switch type by setVoicePrompt.
     */
    private static final int SWITCH_SOUND_PROMPT = 7;
    /**
     * Passed as the switch type by setAlarmStatus.
     */
    private static final int SWITCH_ALARM_MSG = 8;
    /**
     * Passed as the switch type by setSoundCollect.
     */
    private static final int SWITCH_SOUND_COLLECT = 22;
    /** A device armed while a setting it guards is changed. */
    private static final int ERROR_IN_DEFENCE = 1205;
    /**
     * The fallback code errorCode gives for any throwable that carries no code of its own.
     */
    private static final int ERROR_NETWORK = 99991;

    /**
     * Receives every result; each request method names the callbacks it uses.
     */
    private final DeviceContract.ContractView view;

    public DeviceSettingPresenter(DeviceContract.ContractView view) {
        this.view = view;
    }

    /** The first holder of the given class in the list, or null. */
    public static <T> T findHolder(Class<T> holderClass, List<DeviceHolder> holders) {
        // A null list gives null, as does a list with no match. Null elements are skipped because
        // isInstance is false for null.
        if (holders == null) {
            return null;
        }
        for (DeviceHolder holder : holders) {
            if (holderClass.isInstance(holder)) {
                return holderClass.cast(holder);
            }
        }
        return null;
    }

    /**
     * Sends the zone, the summer-time value and a time pattern for the device. On success the view
     * gets onTimeZoneUpdated with the holder, zone and summer time; on failure it gets
     * onDeleteProgress with the code.
     */
    public void setTimeZone(final DeviceHolder holder, final TimeZoneData timeZone, final String deviceSerial,
                            final TimePaternData timePattern, final int summerTime, final int storedPattern) {
        // A chosen pattern wins over the stored one; with timePattern null and storedPattern 2,
        // the value 2 is sent.
        final int pattern = timePattern != null ? timePattern.getPatternInt() : storedPattern;
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                CloudFileClient.getInstance().setTimeZone(deviceSerial, timeZone.getTzCode(), timeZone.getTzValue(),
                        summerTime, pattern);
                return Boolean.TRUE;
            }
        }, new Result<Object>() {
            @Override
            void onSuccess(Object value) {
                view.onTimeZoneUpdated(holder, timeZone, summerTime);
            }

            @Override
            void onFailure(int errorCode) {
                view.onDeleteProgress(errorCode);
            }
        });
    }

    /**
     * Makes the same client call as setTimeZone, but the summer-time value comes from
     * deviceInfo.daylightSaving. A null timePattern throws inside the callable and so reaches
     * onFailure with ERROR_NETWORK. Success only calls showLoading.
     */
    public void setTimePattern(final DeviceInfoEx deviceInfo, final TimeZoneData timeZone,
                               final TimePaternData timePattern) {
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                CloudFileClient.getInstance().setTimeZone(deviceInfo.getDeviceSerial(), timeZone.getTzCode(),
                        timeZone.getTzValue(), deviceInfo.daylightSaving, timePattern.getPatternInt());
                return Boolean.TRUE;
            }
        }, new Result<Object>() {
            @Override
            void onSuccess(Object value) {
                view.showLoading();
            }

            @Override
            void onFailure(int errorCode) {
                view.onDeleteProgress(errorCode);
            }
        });
    }

    /**
     * On success the view's showMessage receives the language string that was sent; a failure goes
     * to onDeleteProgress.
     */
    public void setLanguage(final String deviceSerial, final String language) {
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                CloudFileClient.getInstance().setLanguage(deviceSerial, language);
                return Boolean.TRUE;
            }
        }, new Result<Object>() {
            @Override
            void onSuccess(Object value) {
                view.showMessage(language);
            }

            @Override
            void onFailure(int errorCode) {
                view.onDeleteProgress(errorCode);
            }
        });
    }

    /**
     * Hands the whole switch list to showSwitchStatuses; failures go to showErrorCode.
     */
    public void getSwitchStatus(final String deviceSerial) {
        run(new Callable<List<DeviceSwitchStatus>>() {
            @Override
            public List<DeviceSwitchStatus> call() throws Exception {
                return CloudFileClient.getInstance().getSwitchStatus(deviceSerial);
            }
        }, new Result<List<DeviceSwitchStatus>>() {
            @Override
            void onSuccess(List<DeviceSwitchStatus> value) {
                view.showSwitchStatuses(value);
            }

            @Override
            void onFailure(int errorCode) {
                view.showErrorCode(errorCode);
            }
        });
    }

    /**
     * Sets the sound-collect switch of one channel to status. Success reports the new status
     * through onDeviceUpdated; failure reports the code, with the status that was attempted,
     * through showChannelState.
     */
    public void setSoundCollect(final DeviceHolder holder, final String deviceSerial, final int status,
                                final int channelNo) {
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                CasClientManager.getInstance().setDeviceSwitch(deviceSerial, status, SWITCH_SOUND_COLLECT, channelNo);
                return Boolean.TRUE;
            }
        }, new Result<Object>() {
            @Override
            void onSuccess(Object value) {
                view.onDeviceUpdated(holder, status);
            }

            @Override
            void onFailure(int errorCode) {
                view.showChannelState(errorCode, status);
            }
        });
    }

    public void getDefencePlanStatus(final DeviceHolder holder, final String deviceSerial) {
        run(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The first entry of type SWITCH_DEFENCE_PLAN decides. A null list, or one without
                // that type, yields 0, which still counts as success.
                List<DeviceSwitchStatus> statuses = CloudFileClient.getInstance().getSwitchStatus(deviceSerial);
                if (statuses != null) {
                    for (DeviceSwitchStatus status : statuses) {
                        if (status.getType() == SWITCH_DEFENCE_PLAN) {
                            return status.getStatus();
                        }
                    }
                }
                return 0;
            }
        }, new Result<Integer>() {
            @Override
            void onSuccess(Integer value) {
                // The status value, 0 when not found, goes to onDeviceRemoved; errors go to
                // onSwitchChanged with the code.
                view.onDeviceRemoved(holder, value);
            }

            @Override
            void onFailure(int errorCode) {
                view.onSwitchChanged(holder, errorCode);
            }
        });
    }

    public void getChannelUpdateInfo(final DeviceHolder holder, String deviceSerial) {
        // Reads the per-channel update info from the repository's remote source instead of going
        // through run. Errors are not turned into codes: onError only calls onDeviceSelected with
        // the holder.
        subscribeIoObserveMain(W2sDeviceRepository.getChanelUpdateInfo(deviceSerial).rxRemote(),
                new Subscriber<List<ChanelUpdateInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onDeviceSelected(holder);
                    }

                    @Override
                    public void onNext(List<ChanelUpdateInfo> infoList) {
                        // The flag is true only for a non-empty list. A null or empty list gives
                        // false, and the list is still passed as it came.
                        view.onChannelListUpdated(holder, infoList, infoList != null && !infoList.isEmpty());
                    }
                });
    }

    public void setDefence(final DeviceHolder holder, final String deviceSerial, final int state) {
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                DeviceInfoEx deviceInfo = CasClientManager.getInstance().getDeviceBySerial(deviceSerial);
                // The flag is 1 when CasClientManager does not know the device or it has at most
                // one channel, otherwise 0. For example, 4 channels gives 0 and a single channel
                // gives 1.
                int channelFlag = deviceInfo == null || deviceInfo.getChannelCount() <= 1 ? 1 : 0;
                CasClientManager.getInstance().setDefence(deviceSerial, channelFlag, "Global", state);
                return Boolean.TRUE;
            }
        }, new Result<Object>() {
            @Override
            void onSuccess(Object value) {
                view.onDeviceStatusChanged(holder, state);
            }

            @Override
            void onFailure(int errorCode) {
                // ERROR_IN_DEFENCE alone goes to showChannelSwitch; every other code goes to
                // onSaveProgress together with the state that was attempted.
                if (errorCode == ERROR_IN_DEFENCE) {
                    view.showChannelSwitch(errorCode);
                } else {
                    view.onSaveProgress(errorCode, state);
                }
            }
        });
    }

    /**
     * Sets the alarm-message switch of one channel. Success and failure both pass switchVal back,
     * and failure adds the code.
     */
    public void setAlarmStatus(final DeviceHolder holder, final String deviceSerial, final int switchVal,
                               final int channelNo) {
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                CasClientManager.getInstance().setDeviceSwitch(deviceSerial, switchVal, SWITCH_ALARM_MSG, channelNo);
                return Boolean.TRUE;
            }
        }, new Result<Object>() {
            @Override
            void onSuccess(Object value) {
                view.onStatusChanged(holder, switchVal);
            }

            @Override
            void onFailure(int errorCode) {
                view.showChannelError(errorCode, switchVal);
            }
        });
    }

    public void setEncrypt(final DeviceHolder holder, final String deviceSerial, final int isEncrypt) {
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Only the flag varies between calls; the other two arguments are always an empty
                // string and null.
                CasClientManager.getInstance().setDeviceEncrypt(deviceSerial, isEncrypt, "", null);
                return Boolean.TRUE;
            }
        }, new Result<Object>() {
            @Override
            void onSuccess(Object value) {
                view.onItemUpdated(holder, isEncrypt);
            }

            @Override
            void onFailure(int errorCode) {
                // Failure is reported through showChannelState, the same callback setSoundCollect
                // uses.
                view.showChannelState(errorCode, isEncrypt);
            }
        });
    }

    public void getVoicePromptStatus(final DeviceHolder holder, String deviceSerial) {
        // Reads the sound enable and status values through the alarm-host business interface. An
        // error calls onDeviceDeleted with only the holder and no code.
        IAlarmHostBiz biz = BizFactory.create(IAlarmHostBiz.class);
        subscribeIoObserveMain(biz.getVoiceState(deviceSerial), new Subscriber<GetVoiceStateResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.onDeviceDeleted(holder);
            }

            @Override
            public void onNext(GetVoiceStateResp resp) {
                view.onChannelUpdated(holder, resp.getSoundEnable(), resp.getSoundStatus());
            }
        });
    }

    public void setVoicePrompt(final DeviceHolder holder, final String deviceSerial, final int status) {
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The sound-prompt switch is always set on channel 1.
                CasClientManager.getInstance().setDeviceSwitch(deviceSerial, status, SWITCH_SOUND_PROMPT, 1);
                return Boolean.TRUE;
            }
        }, new Result<Object>() {
            @Override
            void onSuccess(Object value) {
                // Success passes only the holder, not the status.
                view.onDeviceSelectedForEdit(holder);
            }

            @Override
            void onFailure(int errorCode) {
                // The view gets the opposite of the requested value: status 1 gives 0, and any
                // other status, 0 included, gives 1.
                view.onItemRemoved(holder, status == 1 ? 0 : 1);
            }
        });
    }

    public void getVideoMode(final DeviceHolder holder, String deviceSerial) {
        // A received mode goes to onItemChecked; an error calls onDeviceRefresh with the holder
        // only.
        subscribeIoObserveMain(W2sDeviceRepository.getVideoMode(deviceSerial).rxRemote(), new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.onDeviceRefresh(holder);
            }

            @Override
            public void onNext(Integer mode) {
                view.onItemChecked(holder, mode);
            }
        });
    }

    public void deleteDevice(final String deviceSerial) {
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Success only calls hideLoading; failure sends the code to onSwitchError.
                CasClientManager.getInstance().deleteDevice(deviceSerial);
                return Boolean.TRUE;
            }
        }, new Result<Object>() {
            @Override
            void onSuccess(Object value) {
                view.hideLoading();
            }

            @Override
            void onFailure(int errorCode) {
                view.onSwitchError(errorCode);
            }
        });
    }

    /**
     * Shared path of the Callable-based requests: the request's value goes to onSuccess, and a
     * thrown exception goes to onFailure with the code from errorCode.
     */
    private <T> void run(Callable<T> request, final Result<T> result) {
        // fromCallable runs the request only when subscribed. An exception it throws arrives as
        // onError instead of reaching the caller of run.
        subscribeIoObserveMain(Observable.fromCallable(request), new Subscriber<T>() {
            // Nothing to do on completion; the value was already delivered in onNext.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                result.onFailure(errorCode(e));
            }

            @Override
            public void onNext(T value) {
                result.onSuccess(value);
            }
        });
    }

    /**
     * The SDK exception is checked before BaseException. Any other throwable, such as a
     * NullPointerException from a null argument, gets ERROR_NETWORK.
     */
    private static int errorCode(Throwable e) {
        if (e instanceof VideoGoNetSDKException) {
            return ((VideoGoNetSDKException) e).getErrorCode();
        }
        if (e instanceof BaseException) {
            return ((BaseException) e).getErrorCode();
        }
        return ERROR_NETWORK;
    }

    /**
     * A pair of callbacks for each request; run calls onSuccess with the request's value or
     * onFailure with the mapped code.
     */
    private abstract static class Result<T> {
        abstract void onSuccess(T value);

        abstract void onFailure(int errorCode);
    }
}
