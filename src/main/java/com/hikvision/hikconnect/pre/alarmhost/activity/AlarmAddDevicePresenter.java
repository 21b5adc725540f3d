/*
 * Carries out add-device requests for AlarmAddDeviceActivity and reports back through its View2
 * callbacks. Defend requests go through the IAlarmHostBiz observable from BizFactory, subscribed
 * through the base presenter. Other device types go through AlarmHostRepository after
 * mapDeviceType converts the selection code. Both paths show a waiting dialog first and dismiss it
 * when the request ends.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.text.TextUtils;

import com.ezviz.ezdatasource.AsyncListener;
import com.ezviz.ezdatasource.From;
import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.AlarmAddDeviceContract;
import unnamed.AlarmHostRepository;
import rx.Observable;
import rx.Subscriber;

public class AlarmAddDevicePresenter extends BasePresenter implements AlarmAddDeviceContract.Presenter {
	public AlarmAddDeviceContract.View2 view;

	/**
	 * Accepts only non-empty strings of exactly nine characters, without checking their content;
	 * "ABC123456" passes, while null or an eight-character string does not.
	 */
	public static boolean isSerialValid(String serial) {
		if ( TextUtils.isEmpty(serial)){
			return false;
		}
		return 9 == serial.length();
	}


	IAlarmHostBiz alarmHostBiz;
	public AlarmAddDevicePresenter(AlarmAddDeviceContract.View2 view) {
		super();
		this.view = view;
		alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
	}

	public void addDefend(String systemId, int subSystemId, String serial) {
		Observable observable = alarmHostBiz.addDefend(systemId, subSystemId, serial);
		view.showWaitingDialog();
		subscribe(observable, new Subscriber() {
			@Override
			public void onCompleted() {
				view.dismissWaitingDialog();
			}

			@Override
			public void onError(Throwable e) {
				view.dismissWaitingDialog();
				// The error code is taken from AlarmHostException or VideoGoNetSDKException; any
				// other throwable reports 0.
				int errorCode = e instanceof AlarmHostException ? ((AlarmHostException) e).getErrorCode()
						: e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0;
				view.onAddDefendFail(errorCode);
			}

			@Override
			public void onNext(Object o) {
				view.onAddDefendSuccess();
			}
		});
	}

	public void addSubDevice(String systemId, int subSystemId, String serial, final int deviceType) {
		view.showWaitingDialog();
		int type = mapDeviceType(deviceType);
		if (type == -1) {
			view.dismissWaitingDialog();
			return;
		}
		AlarmHostRepository.addDevice(systemId, subSystemId, serial, type).asyncRemote(new AsyncListener() {
			@Override
			public void onError(Object o) {
				BaseException e = (BaseException) o;
				super.onError(e);
				view.dismissWaitingDialog();
				// Only AlarmHostException failures reach the view; other errors just close the
				// dialog.
				if (e instanceof AlarmHostException) {
					view.onAddDeviceFail(e.getErrorCode(), deviceType);
				}
			}

			@Override
			public void onResult(Object o, From from) {
				view.dismissWaitingDialog();
				view.onAddDeviceSuccess();
			}
		});
	}

	/**
	 * Maps selection codes 2 to 5 to 263, 265, 267 and 269; code 3, for example, becomes 265.
	 * Anything else, including 1, returns -1, which addSubDevice treats as nothing to send.
	 */
	static int mapDeviceType(final int deviceType) {
		switch (deviceType) {
			case 5:return 269;
			case 4:return 267;
			case 3:return 265;
			case 2:return 263;
			default:
				return -1;
		}
	}

}
