/*
 * Writes an access record for the account "alice" into the SharedPreferences file named
 * "VIDEOGO_OPEN_" plus the account name. It then checks that OpenAccessInfoKeeper.loadAccessInfo
 * reads back its uid, token and expiry, and returns null for "bob", who has no record.
 */
package com.hikvision.hikconnect.open.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's CustomApplication waits in pending/
public class OpenAccessInfoKeeperTest {

    @Test
    public void loadsTheStoredTokenOfThatAccountOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the load right after it sees these values.
        context.getSharedPreferences("VIDEOGO_OPEN_alice", Context.MODE_PRIVATE).edit()
                .putString("auth_type", "hik").putString("uid", "u1")
                .putString("access_token", "tok").putLong("expire_time", 42L).commit();

        OpenAccessInfo info = OpenAccessInfoKeeper.loadAccessInfo(context, "alice");
        assertEquals("u1", info.uid);
        assertEquals("tok", info.accessToken);
        assertEquals(42L, info.expireTime);
        assertNull(OpenAccessInfoKeeper.loadAccessInfo(context, "bob"));
    }
}
