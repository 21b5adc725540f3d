/*
 * Feeds JSON answers to GetBindCameraListResp.parse and checks both outcomes: a resultCode of "0"
 * gives the BindCameraItem list built from cameraList, in order, and a failing code throws
 * VideoGoNetSDKException carrying a mapped code and the server's description.
 */
package com.videogo.restful.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.deviceconnect.GetBindCameraListResp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's CustomApplication waits in pending/
public class RestResponseParseTest {

    @Test
    public void fillsTheItemsOfASuccessfulAnswer() throws Exception {
        // parse's result is not typed as a list of items, so the cast to it is unchecked.
        @SuppressWarnings("unchecked")
        List<BindCameraItem> list = (List<BindCameraItem>) new GetBindCameraListResp()
                .parse("{\"resultCode\":\"0\",\"cameraList\":[{\"devSubSerial\":\"C1\"},{\"devSubSerial\":\"C2\"}]}");
        assertEquals(2, list.size());
        assertEquals("C2", list.get(1).getDevSubSerial());
    }

    @Test
    public void turnsAServerErrorIntoItsMappedCode() throws Exception {
        try {
            // Here resultCode is a JSON number, not a string as in the successful answer, so parse
            // is expected to read both forms.
            new GetBindCameraListResp().parse("{\"resultCode\":2003,\"resultDes\":\"offline\"}");
            fail("no exception");
        } catch (VideoGoNetSDKException e) {
            // The server's 2003 is expected to come out as 102003, that is with 100000 added.
            assertEquals(102003, e.getErrorCode());
            assertEquals("offline", e.getResultDes());
        }
    }
}
