package com.hikvision.hikconnect.accountmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hikvision.hikconnect.R;
import com.videogo.accountmgt.UserInfo;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;
import unnamed.UserInfoManager;

/** A contact name changed on the modify screen is what the cloud keeps for the account. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountModifyTest {

    private static CloudStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StartSupport.startStandIn();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void changedContactIsSaved() throws Exception {
        String account = StartSupport.signIn(standIn);
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        userInfo.setFlag(10);
        userInfo.setContact("Old Name"); // the screen puts the cursor after the stored contact
        Intent intent = new Intent().putExtra("userInfo", userInfo);
        AccountModifyActivity screen = Robolectric.buildActivity(AccountModifyActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.inputEt)).setText("Anna Peeters");
        screen.findViewById(R.id.save_btn).performClick();
        assertTrue("not saved", StartSupport.idleUntil(screen::isFinishing));

        String sessionId = StartSupport.standInSession(standIn, account);
        String user = new OkHttpClient().newCall(new Request.Builder().url(standIn.baseUrl() + "/api/user/get").post(new FormBody.Builder()
                .add("sessionId", sessionId).build()).build()).execute().body().string();
        JsonObject held = JsonParser.parseString(user).getAsJsonObject().getAsJsonObject("user");
        assertEquals("Anna Peeters", held.get("contact").getAsString());
    }
}
