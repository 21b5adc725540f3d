/*
 * A Realm data-access object for CameraConnectionInfo with a String key. Its model holder
 * registers a getter/setter pair by name for each of the six model fields and marks cameraId as
 * the key. It also supplies a copy method that rebuilds a detached instance field by field. Adding
 * a field to the model means adding a matching ModelField here and a line in copy, or this holder
 * will neither expose nor copy that field.
 */
package com.videogo.pre.model.camera;

import com.ezviz.ezdatasource.db.DbSession;
import com.ezviz.ezdatasource.db.RealmDao;
import com.ezviz.ezdatasource.db.model.ModelField;
import com.ezviz.ezdatasource.db.model.ModelHolder;

public class CameraConnectionInfoDao extends RealmDao<CameraConnectionInfo, String> {

    public CameraConnectionInfoDao(DbSession dbSession) {
        // Passes the model class and the session up to RealmDao; the String type argument matches
        // the type of cameraId.
        super(CameraConnectionInfo.class, dbSession);
    }

    @Override
    public ModelHolder<CameraConnectionInfo, String> newModelHolder() {
        return new ModelHolder<CameraConnectionInfo, String>() {
            {
                ModelField<CameraConnectionInfo, String> cameraId = new ModelField<CameraConnectionInfo, String>("cameraId") {
                    @Override
                    public String getFieldValue(CameraConnectionInfo m) {
                        return m.getCameraId();
                    }

                    @Override
                    public void setFieldValue(CameraConnectionInfo m, String value) {
                        m.setCameraId(value);
                    }
                };
                fields.put(cameraId.getFieldName(), cameraId);
                // cameraId is the only field set as keyField, matching the @PrimaryKey on the
                // model.
                keyField = cameraId;

                // Integer-typed for an int property: reads autobox, and setFieldValue unboxes, so
                // passing null throws NullPointerException.
                ModelField<CameraConnectionInfo, Integer> channelNo = new ModelField<CameraConnectionInfo, Integer>("channelNo") {
                    @Override
                    public Integer getFieldValue(CameraConnectionInfo m) {
                        return m.getChannelNo();
                    }

                    @Override
                    public void setFieldValue(CameraConnectionInfo m, Integer value) {
                        m.setChannelNo(value);
                    }
                };
                fields.put(channelNo.getFieldName(), channelNo);

                ModelField<CameraConnectionInfo, String> deviceSerial = new ModelField<CameraConnectionInfo, String>("deviceSerial") {
                    @Override
                    public String getFieldValue(CameraConnectionInfo m) {
                        return m.getDeviceSerial();
                    }

                    @Override
                    public void setFieldValue(CameraConnectionInfo m, String value) {
                        m.setDeviceSerial(value);
                    }
                };
                fields.put(deviceSerial.getFieldName(), deviceSerial);

                ModelField<CameraConnectionInfo, String> streamBizUrl = new ModelField<CameraConnectionInfo, String>("streamBizUrl") {
                    @Override
                    public String getFieldValue(CameraConnectionInfo m) {
                        return m.getStreamBizUrl();
                    }

                    @Override
                    public void setFieldValue(CameraConnectionInfo m, String value) {
                        m.setStreamBizUrl(value);
                    }
                };
                fields.put(streamBizUrl.getFieldName(), streamBizUrl);

                // Follows the same boxing rule as channelNo: a null value fails on unboxing into
                // setVideoLevel.
                ModelField<CameraConnectionInfo, Integer> videoLevel = new ModelField<CameraConnectionInfo, Integer>("videoLevel") {
                    @Override
                    public Integer getFieldValue(CameraConnectionInfo m) {
                        return m.getVideoLevel();
                    }

                    @Override
                    public void setFieldValue(CameraConnectionInfo m, Integer value) {
                        m.setVideoLevel(value);
                    }
                };
                fields.put(videoLevel.getFieldName(), videoLevel);

                ModelField<CameraConnectionInfo, String> capability = new ModelField<CameraConnectionInfo, String>("capability") {
                    @Override
                    public String getFieldValue(CameraConnectionInfo m) {
                        return m.getCapability();
                    }

                    @Override
                    public void setFieldValue(CameraConnectionInfo m, String value) {
                        m.setCapability(value);
                    }
                };
                // Six entries in total, one for each stored property of CameraConnectionInfo.
                fields.put(capability.getFieldName(), capability);

            }

            @Override
            public CameraConnectionInfo copy(CameraConnectionInfo source) {
                CameraConnectionInfo dest = new CameraConnectionInfo();
                dest.setCameraId(source.getCameraId());
                dest.setChannelNo(source.getChannelNo());
                dest.setDeviceSerial(source.getDeviceSerial());
                dest.setStreamBizUrl(source.getStreamBizUrl());
                dest.setVideoLevel(source.getVideoLevel());
                dest.setCapability(source.getCapability());
                return dest;
            }
        };
    }
}
