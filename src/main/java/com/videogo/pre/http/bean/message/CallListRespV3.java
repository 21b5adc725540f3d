/*
 * Models a response whose data is a list of calling messages, each a serializable bag of strings
 * and ints with getters and setters. An alarm variant adds an AlarmLogInfoEx on top of the same
 * fields. Because data is typed as the base class, one list can mix plain and alarm entries, and
 * readers must check the runtime type before reaching for the alarm object.
 */
package com.videogo.pre.http.bean.message;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.pre.http.bean.BaseRespV3;

import java.io.Serializable;
import java.util.List;

public class CallListRespV3 extends BaseRespV3 {

    /**
     * Public and uninitialised, so it is null until assigned; code that iterates it should handle
     * both null and an empty list.
     */
    public List<CallingMessageVO> data;

    /**
     * Inherits every CallingMessageVO field and Serializable. Serialising an instance whose alarm
     * object is non-null therefore also needs AlarmLogInfoEx to be serializable, or the write
     * throws NotSerializableException.
     */
    public static class CallingMessageAlarm extends CallingMessageVO {
        /**
         * Starts null, so a message built without an alarm record returns null from the getter.
         */
        private AlarmLogInfoEx alarmLogInfoEx = null;

        public AlarmLogInfoEx getAlarmLogInfoEx() {
            return alarmLogInfoEx;
        }

        public void setAlarmLogInfoEx(AlarmLogInfoEx alarmLogInfoEx) {
            this.alarmLogInfoEx = alarmLogInfoEx;
        }
    }

    /**
     * Status, type and flag fields are plain ints, so any value never set stays 0. The string
     * fields, callingTime included, stay null until set and are kept as raw text with no parsing.
     */
    public static class CallingMessageVO implements Serializable {
        private String analysisResult;
        private int analysisType;
        private String callingId;
        private String callingMessage;
        private int callingStatus;
        private String callingTime;
        private int channelNo;
        /**
         * checksum and crypt are held as-is; nothing in this class reads or validates them.
         */
        private String checksum;
        private int crypt;
        private String deviceSerial;
        private int msgStatus;
        private String picUrl;
        private int shareStatus;
        private String showHumanName;

        public String getAnalysisResult() {
            return this.analysisResult;
        }

        public void setAnalysisResult(String analysisResult) {
            this.analysisResult = analysisResult;
        }

        public int getAnalysisType() {
            return this.analysisType;
        }

        public void setAnalysisType(int analysisType) {
            this.analysisType = analysisType;
        }

        public String getCallingId() {
            return this.callingId;
        }

        public void setCallingId(String callingId) {
            this.callingId = callingId;
        }

        public String getCallingMessage() {
            return this.callingMessage;
        }

        public void setCallingMessage(String callingMessage) {
            this.callingMessage = callingMessage;
        }

        public int getCallingStatus() {
            return this.callingStatus;
        }

        public void setCallingStatus(int callingStatus) {
            this.callingStatus = callingStatus;
        }

        public String getCallingTime() {
            return this.callingTime;
        }

        public void setCallingTime(String callingTime) {
            this.callingTime = callingTime;
        }

        public int getChannelNo() {
            return this.channelNo;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }

        public String getChecksum() {
            return this.checksum;
        }

        public void setChecksum(String checksum) {
            this.checksum = checksum;
        }

        public int getCrypt() {
            return this.crypt;
        }

        public void setCrypt(int crypt) {
            this.crypt = crypt;
        }

        public String getDeviceSerial() {
            return this.deviceSerial;
        }

        public void setDeviceSerial(String deviceSerial) {
            this.deviceSerial = deviceSerial;
        }

        public int getMsgStatus() {
            return this.msgStatus;
        }

        public void setMsgStatus(int msgStatus) {
            this.msgStatus = msgStatus;
        }

        public String getPicUrl() {
            return this.picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getShareStatus() {
            return this.shareStatus;
        }

        public void setShareStatus(int shareStatus) {
            this.shareStatus = shareStatus;
        }

        public String getShowHumanName() {
            return this.showHumanName;
        }

        public void setShowHumanName(String showHumanName) {
            this.showHumanName = showHumanName;
        }
    }
}
