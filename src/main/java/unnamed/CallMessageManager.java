/*
 * Keeps call messages in one shared synchronized list. insertCallMessages appends messages not
 * already present, then re-sorts the whole list by calling time. getCallMessages hands out that
 * same list rather than a copy.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.cameralist.CameraUtil;
import com.videogo.pre.http.bean.message.CallListRespV3.CallingMessageVO;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * 呼叫消息管理
 *
 */
public final class CallMessageManager {

	/**
	 * 本类实例对象
	 */
	private static CallMessageManager instance;
	private List<CallingMessageVO> callMessages = null;

	private CallMessageManager() {

		callMessages = Collections
				.synchronizedList(new ArrayList<CallingMessageVO>());
	}

	/**
	 * 单例模式获取实例对象
	 * 
	 * @return 返回本类实例对象
	 */
	public static CallMessageManager getInstance() {

		if (instance == null) {
			instance = new CallMessageManager();
		}

		return instance;
	}

	public final List<CallingMessageVO> getCallMessages() {
		return callMessages;
	}

	/**
	 * 插入呼叫消息列表并按时间排序.
	 * 
	 * @param arraylist
	 */
	public final void insertCallMessages(List<CallingMessageVO> arraylist) {

		if (arraylist == null) {
			LogUtil.d("CallMsgManager", "insertAlarmLog, alarmLogList is null");
			return;
		}
		for (int i = 0; i < arraylist.size(); ++i) {
			CallingMessageVO alarminfo = arraylist.get(i);
			boolean existing = false;
			// An incoming message with an empty callingId matches any stored message with the same
			// serial and channel; otherwise it matches on callingId ignoring case. A match drops
			// the incoming message and never replaces the stored one.
			for (int j = 0; j < callMessages.size(); ++j) {
				CallingMessageVO alarminfo2 = callMessages.get(j);
				if (TextUtils.isEmpty(alarminfo.getCallingId())) {
					if (alarminfo.getDeviceSerial().equals(
							alarminfo2.getDeviceSerial())
							&& alarminfo.getChannelNo() == alarminfo2
									.getChannelNo()) {
						existing = true;
						break;
					}
				} else {
					if (alarminfo.getCallingId().equalsIgnoreCase(
							alarminfo2.getCallingId())) {
						existing = true;
						break;
					}
				}
			}

			if (!existing) {
				callMessages.add(alarminfo);
			}
		}

		// The sort runs after every insert, even when nothing was added, ordering the list by
		// CameraUtil.compareTime on callingTime.
		Collections.sort(callMessages, new Comparator() {
			@Override
			public final int compare(Object obj, Object obj1) {
				CallingMessageVO alarminfo = (CallingMessageVO) obj;
				CallingMessageVO alarminfo1 = (CallingMessageVO) obj1;
				return CameraUtil.compareTime(alarminfo.getCallingTime(),
				        alarminfo1.getCallingTime());
			}
		});
	}

	/**
	 * 清除呼叫消息列表
	 */
	public final void clearCallMessages() {
		callMessages.clear();
	}

}
