/*
 * Checks under Robolectric that RemoteListUtil.findDeviceKey picks whichever of a device's two
 * keys produces a given double-MD5 checksum, and how getEncryptedPicUrl adds a key to a cover
 * picture URL.
 */
package com.videogo.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.videogo.device.DeviceInfoEx;
import com.videogo.util.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which key of a device decrypts a file with a given checksum, and the cover address built with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's CustomApplication waits in pending/
public class RemoteListUtilTest {

    /**
     * The checksum the tests pass is the MD5 of the MD5 of the key, so checksum(k) should match
     * key k and no other.
     */
    private static String checksum(String key) {
        return MD5Util.md5(MD5Util.md5(key));
    }

    @Test
    public void keyOfChecksum() {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceKey("ABCDEF");
        device.cachedKey = "typed123";
        // The checksum is upper-cased for the device key, so this case expects the comparison to
        // ignore letter case.
        assertEquals("ABCDEF", RemoteListUtil.findDeviceKey(device, checksum("ABCDEF").toUpperCase()));
        assertEquals("typed123", RemoteListUtil.findDeviceKey(device, checksum("typed123")));
        assertNull(RemoteListUtil.findDeviceKey(device, checksum("other")));
        // An empty checksum is expected to give null rather than match either key.
        assertNull(RemoteListUtil.findDeviceKey(device, ""));
    }

    @Test
    public void coverAddress() {
        // With an empty checksum the URL is expected back unchanged even though the key is null;
        // with a checksum but a null key, null is expected instead.
        assertEquals("http://h/p.jpg", RemoteListUtil.getEncryptedPicUrl("http://h/p.jpg", "", null));
        // The key is expected URL-encoded ("a&b" becomes "a%26b") and joined with & because the
        // URL already has a query.
        assertEquals("http://h/p.jpg?x=1&encryptKey=a%26b", RemoteListUtil.getEncryptedPicUrl("http://h/p.jpg?x=1", "sum", "a&b"));
        assertNull(RemoteListUtil.getEncryptedPicUrl("http://h/p.jpg", "sum", null));
    }
}
