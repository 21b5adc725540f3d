package com.videogo.restful.bean.resp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import com.videogo.restful.ReflectionUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The version the server offers reaches the update screen with every field it was read with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's CustomApplication waits in pending/
public class RemoteVersionParcelTest {

    @Test
    public void fieldsSurviveTheParcel() throws Exception {
        RemoteVersion version = new RemoteVersion();
        ReflectionUtils.convertJsonObject(new JSONObject("{\"updateType\":2,\"latestVersionName\":\"3.1.0\","
                + "\"apkUrl\":\"http://updates.invalid/app.apk\",\"apkSize\":5242880,\"changLog\":\"Fixes\"}"), version);

        Parcel parcel = Parcel.obtain();
        RemoteVersion copy;
        try {
            version.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            copy = RemoteVersion.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }

        assertEquals(2, copy.getUpdateType());
        assertEquals("3.1.0", copy.getLatestVersionName());
        assertEquals("http://updates.invalid/app.apk", copy.getApkUrl());
        assertEquals(5242880L, copy.getApkSize());
        assertEquals("Fixes", copy.getChangLog());
    }
}
