/*
 * A Realm-stored snapshot of how to connect to one camera, keyed by camera id. It is filled from a
 * CameraInfoEx and later checked against a fresher CameraInfoEx through compare.
 */
package com.videogo.pre.model.camera;

import com.videogo.camera.CameraInfoEx;
import com.videogo.util.Utils;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;

@RealmClass
public class CameraConnectionInfo implements RealmModel {

    /**
     * Realm primary key: two objects with the same cameraId map to one stored row.
     */
    @PrimaryKey
    String cameraId;

    int channelNo;

    String deviceSerial;

    String streamBizUrl;

    int videoLevel;

    String capability;

    public CameraConnectionInfo() {
        // An unset video level reads -1, and an unset capability reads an empty string rather than
        // null.
        setVideoLevel(-1);
        setCapability("");
    }

    public CameraConnectionInfo(CameraInfoEx cameraInfoEx) {
        setVideoLevel(-1);
        setCapability("");
        this.setCameraId(cameraInfoEx.getCameraId());
        this.setDeviceSerial(cameraInfoEx.getDeviceSerial());
        this.setChannelNo(cameraInfoEx.getChannelNo());
        // The stream URL is read from the public field J instead of through a getter.
        this.setStreamBizUrl(cameraInfoEx.J);
        this.setVideoLevel(cameraInfoEx.getVideoLevel());
        this.setCapability(cameraInfoEx.getCapability());
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getStreamBizUrl() {
        return streamBizUrl;
    }

    public void setStreamBizUrl(String streamBizUrl) {
        this.streamBizUrl = streamBizUrl;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    /**
     * 根据最新的缓存信息，和已经拉取的最新信息，对比确认当前信息是否需要更新
     */
    public boolean compare(CameraInfoEx cameraInfoEx) {
        // Only the stream URL, video level and capability are compared; id, channel and serial are
        // ignored. Example: a stored level of 2 against a fetched level of 1 returns false even
        // when both strings match.
        if (Utils.isEqual(this.getStreamBizUrl(), cameraInfoEx.J) &&
                this.getVideoLevel() == cameraInfoEx.getVideoLevel() &&
                Utils.isEqual(this.getCapability(), cameraInfoEx.getCapability())) {
            return true;
        } else {
            return false;
        }
    }
}
