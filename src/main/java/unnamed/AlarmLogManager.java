/*
 * Keeps alarm records in one shared instance across four synchronized lists. insertAlarmLogs
 * merges into alarmLogs with duplicate detection, while callers fill recentAlarmLogs,
 * cachedAlarmLogs and videoAlarmLogs directly through the public fields. extractAlarmLogs moves
 * one device and channel's entries out of the recent and cached lists into a time-sorted result
 * and broadcasts a change. getCachedAlarmLogsByType only copies entries. containsAlarmLog lets
 * callers test for a record before adding it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.cameralist.CameraUtil;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 报警信息管理.
 */
public final class AlarmLogManager {

	private static AlarmLogManager instance;
	/**
	 * These lists are public and mutable, so outside code can add to or clear them, and the
	 * methods below see those changes.
	 */
	public List<AlarmLogInfoEx> alarmLogs = null;
	public List<AlarmLogInfoEx> recentAlarmLogs = null;
	public List<AlarmLogInfoEx> videoAlarmLogs = null;
	public List<AlarmLogInfoEx> cachedAlarmLogs = null;
	/**
	 * Each filter records the serial and channel of the latest extractAlarmLogs call of its type:
	 * history for type 2, live for type 1.
	 */
	private AlarmFilter historyFilter = null;
	private AlarmFilter liveFilter = null;

	private AlarmLogManager() {
		alarmLogs = Collections
				.synchronizedList(new ArrayList<AlarmLogInfoEx>());
		recentAlarmLogs = Collections
				.synchronizedList(new ArrayList<AlarmLogInfoEx>());
		cachedAlarmLogs = Collections
				.synchronizedList(new ArrayList<AlarmLogInfoEx>());
		videoAlarmLogs = Collections
				.synchronizedList(new ArrayList<AlarmLogInfoEx>());
		historyFilter = new AlarmFilter();
		liveFilter = new AlarmFilter();
	}

	public static AlarmLogManager getInstance() {
		if (instance == null) {
			instance = new AlarmLogManager();
		}

		return instance;
	}

	/**
	 * A stored entry without an alarmId matches on serial, channel, subType and alarmTime, and is
	 * then replaced in place by the incoming record. A stored entry with an alarmId matches on the
	 * id ignoring case and is kept unchanged. Unmatched records are appended, so arrival order is
	 * preserved.
	 */
	public final void insertAlarmLogs(List<AlarmLogInfoEx> arraylist) {

		if (arraylist == null) {
			LogUtil.d("AlarmLogInfoManager",
					"insertAlarmLog, alarmLogList is null");
			return;
		}
		for (int i = 0; i < arraylist.size(); ++i) {
			AlarmLogInfoEx alarminfo = arraylist.get(i);
			// 没有ID时判断设备序列号、通道号及时间等是否相同,相同则替换
			boolean existing = false;
			for (int j = 0; j < alarmLogs.size(); ++j) {
				AlarmLogInfoEx alarminfo2 = alarmLogs.get(j);
				if (TextUtils.isEmpty(alarminfo2.alarmId)) {
					if (alarminfo2.deviceSerial.equals(alarminfo.deviceSerial)
							&& alarminfo2.channelNo == alarminfo.channelNo
							&& alarminfo2.subType == alarminfo.subType
							&& alarminfo2.alarmTime.equals(alarminfo.alarmTime)) {
						alarmLogs.set(j, alarminfo);
						existing = true;
						break;
					}
				} else {
					if (alarminfo2.alarmId.equalsIgnoreCase(alarminfo.alarmId)) {
						existing = true;
						break;
					}
				}
			}

			if (!existing) {
				alarmLogs.add(alarminfo);
			}
		}
	}

	public final void clearAlarmLogs() {
		alarmLogs.clear();
	}

	/**
	 * Removes and returns the first alarmLogs entry whose id equals alarmId ignoring case, or
	 * returns null when alarmId is null or nothing matches. Reading the size once into k holds
	 * because the loop returns right after its single removal.
	 */
	public final AlarmLogInfoEx removeAlarmLog(String alarmId) {

		if (alarmId != null) {
			int k = alarmLogs.size();
			for (int i = 0; i < k; ++i) {
				AlarmLogInfoEx alarminfo = alarmLogs.get(i);
				if (alarminfo.alarmId.equalsIgnoreCase(alarmId)) {
					alarmLogs.remove(alarminfo);
					return alarminfo;
				}
			}
		}
		return null;
	}

	/**
	 * An entry matches when its serial equals deviceSerial ignoring case, its channel equals
	 * channelNo, and its type is alarmType or 5. Each match leaves its source list, so a repeated
	 * call does not return it again. Example: with recent = [A(X,1,type 1), B(Y,1,type 1),
	 * C(X,1,type 5)] and a call for X, 1, type 1, A is removed and i steps back to 0, B is
	 * skipped, and C is removed. The result holds A and C, and recent holds only B.
	 */
	public final List<AlarmLogInfoEx> extractAlarmLogs(Context context,
			String deviceSerial, int channelNo, int alarmType) {

		// 设备对应的报警消息
		List<AlarmLogInfoEx> targetAlarmLogs = new ArrayList<AlarmLogInfoEx>();

		// Other types update neither filter but are still extracted below.
		if (alarmType == 2) {
			historyFilter.deviceSerial = deviceSerial;
			historyFilter.channelNo = channelNo;
		} else if (alarmType == 1) {
			liveFilter.deviceSerial = deviceSerial;
			liveFilter.channelNo = channelNo;
		}
		boolean modified = false;
		for (int i = 0, k = recentAlarmLogs.size(); i < k; ++i) {

			AlarmLogInfoEx alarminfo = recentAlarmLogs.get(i);
			if (alarminfo.deviceSerial.equalsIgnoreCase(deviceSerial)
					&& alarminfo.channelNo == channelNo) {
				if (alarminfo.alarmType == alarmType || alarminfo.alarmType == 5) {
					targetAlarmLogs.add(0, alarminfo);
					// remove the matched entry and step the counters back
					recentAlarmLogs.remove(alarminfo);
					--i;
					--k;
					modified = true;
				}
			}
		}
		for (int i = 0, k = cachedAlarmLogs.size(); i < k; ++i) {

			AlarmLogInfoEx alarminfo = cachedAlarmLogs.get(i);
			if (alarminfo.deviceSerial.equalsIgnoreCase(deviceSerial)
					&& alarminfo.channelNo == channelNo) {
				if (alarminfo.alarmType == alarmType || alarminfo.alarmType == 5) {
					targetAlarmLogs.add(0, alarminfo);
					cachedAlarmLogs.remove(alarminfo);
					--i;
					--k;
					modified = true;
				}

			}
		}

		// The order is set by comparing p through CameraUtil.compareTime. The order built by add(0, ...)
		// above does not matter.
		Collections.sort(targetAlarmLogs, new Comparator() {
			@Override
			public final int compare(Object obj, Object obj1) {
				AlarmLogInfoEx alarminfo = (AlarmLogInfoEx) obj;
				AlarmLogInfoEx alarminfo1 = (AlarmLogInfoEx) obj1;
				return CameraUtil.compareTime(alarminfo.alarmTime, alarminfo1.alarmTime);
			}
		});

		// Sent only when some entry left the recent or cached list.
		if (context != null && modified) {
			Intent intent = new Intent();
            intent.setAction("com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION");
			context.sendBroadcast(intent);
		}

		return targetAlarmLogs;
	}

	/**
	 * Only the history filter is reset, with its channel set back to 0.
	 */
	public final void resetHistoryFilter() {
		historyFilter.deviceSerial = null;
		historyFilter.channelNo = 0;
	}

	public final void clearRecentAlarmLogs() {
		recentAlarmLogs.clear();
	}

	/**
	 * Touches only recentAlarmLogs; alarmLogs and cachedAlarmLogs keep entries of this type.
	 */
	public final void removeAlarmLogsByType(int alarmType) {
		int k = recentAlarmLogs.size();
		for (int i = 0; i < k; ++i) {
			AlarmLogInfoEx alarminfo = recentAlarmLogs.get(i);
			if (alarminfo.alarmType == alarmType) {
				recentAlarmLogs.remove(alarminfo);
				--i;
				--k;
			}
		}
	}

	public final void markAllRead(int alarmType) {
		for (int i = 0; i < alarmLogs.size(); ++i) {
			AlarmLogInfoEx alarminfo = alarmLogs.get(i);
			if (alarminfo.alarmType == alarmType) {
				alarminfo.readStatus = 1;
			}
		}
		removeAlarmLogsByType(alarmType);
	}

	public final void clearCachedAlarmLogs() {
		cachedAlarmLogs.clear();
	}

	/**
	 * Unlike extractAlarmLogs, this leaves cachedAlarmLogs unchanged and returns matches in stored
	 * order.
	 */
	public final List<AlarmLogInfoEx> getCachedAlarmLogsByType(int alarmType) {

		List<AlarmLogInfoEx> targetAlarmLogs = new ArrayList<AlarmLogInfoEx>();

		for (int i = 0; i < cachedAlarmLogs.size(); ++i) {
			AlarmLogInfoEx alarminfo = cachedAlarmLogs.get(i);
			if (alarminfo.alarmType == alarmType) {
				targetAlarmLogs.add(alarminfo);
			}
		}

		return targetAlarmLogs;
	}

	public final void clearVideoAlarmLogs() {
		videoAlarmLogs.clear();
	}

	/**
	 * A match needs the same deviceSerial (case-sensitive here), alarmOccurTime and subType;
	 * channel and alarmId are not compared. Types 1 and 2 search recent then cached, type 3
	 * searches video then cached, and any other type yields false.
	 */
	public final boolean containsAlarmLog(AlarmLogInfoEx alarminfo) {

		if (alarminfo == null) {
			return false;
		}

		switch (alarminfo.alarmType) {
		case 1:
		case 2:

			AlarmLogInfoEx alarminfo2;
			for (Iterator iterator = recentAlarmLogs.iterator(); iterator
					.hasNext();) {
				alarminfo2 = (AlarmLogInfoEx) iterator.next();
				if (alarminfo2.deviceSerial.equals(alarminfo.deviceSerial)
						&& alarminfo2.alarmOccurTime.equals(alarminfo.alarmOccurTime)
						&& alarminfo2.subType == alarminfo.subType) {
					return true;
				}
			}

			for (Iterator iterator1 = cachedAlarmLogs.iterator(); iterator1
					.hasNext();) {
				alarminfo2 = (AlarmLogInfoEx) iterator1.next();
				if (alarminfo2.deviceSerial.equals(alarminfo.deviceSerial)
						&& alarminfo2.alarmOccurTime.equals(alarminfo.alarmOccurTime)
						&& alarminfo2.subType == alarminfo.subType) {
					return true;
				}
			}

			return false;
		case 3:
			Iterator iterator;
			AlarmLogInfoEx alarminfo3;
			for (iterator = videoAlarmLogs.iterator(); iterator.hasNext();) {
				alarminfo3 = (AlarmLogInfoEx) iterator.next();
				if (alarminfo3.deviceSerial.equals(alarminfo.deviceSerial)
						&& alarminfo3.alarmOccurTime.equals(alarminfo.alarmOccurTime)
						&& alarminfo3.subType == alarminfo.subType) {
					return true;
				}
			}

			for (iterator = cachedAlarmLogs.iterator(); iterator.hasNext();) {
				alarminfo3 = (AlarmLogInfoEx) iterator.next();
				if (alarminfo3.deviceSerial.equals(alarminfo.deviceSerial)
						&& alarminfo3.alarmOccurTime.equals(alarminfo.alarmOccurTime)
						&& alarminfo3.subType == alarminfo.subType) {
					return true;
				}
			}
			return false;
		}

		return false;
	}


	static final class AlarmFilter {
		public String deviceSerial;
		public int channelNo;
	}

}
