/*
 * Exercises the app's networking classes, not its screens, against a CloudStandIn server. Before
 * each test, the saved domain is pointed at the server and the app's singletons are initialised
 * from the Robolectric application. A new account is then made by registering a tourist,
 * requesting a check code and formalizing with the code the server last issued. The session is
 * cleared afterwards, so each test logs in through LoginBiz itself before using CameraMgtCtrl or
 * the device repository. Results are read synchronously with toBlocking.
 */
package com.videogo.pre.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.user.impl.LoginBiz;
import com.videogo.pre.http.bean.isapi.niko.DeviceLanguage;
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus;
import com.videogo.pre.http.bean.tourist.TouristFormalizeResp;
import com.videogo.pre.http.bean.tourist.TouristRegisterResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.LoginInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.MD5Util;

import java.util.UUID;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CloudStandIn;
import unnamed.AppConfig;
import unnamed.CloudFileClient;
import unnamed.LocalInfo;
import unnamed.NikoDeviceRepository;
import unnamed.RestfulUtils;

/**
 * The app's own client (LoginBiz and UserApi, CameraMgtCtrl, NikoDeviceRepository and IsapiRequests) against
 * the stand-in, which the app reaches through its saved domain setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's CustomApplication waits in pending/
public class CloudStandInAppClientTest {

    // One stand-in for the class: the app keeps its Retrofit instances for the address it was given.
    private static CloudStandIn standIn;
    /**
     * Both are new for each test, so accounts do not clash on the shared server.
     */
    private String account;
    private String password;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Started with 0 as its argument; baseUrl then gives the address stored below as the
        // domain.
        standIn = CloudStandIn.start(0);
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the domain is in place before the init calls that follow
        // read the app's settings.
        app.getSharedPreferences("videoGo", 0).edit().putString("domain_address", standIn.baseUrl()).commit();
        AppConfig.init(app);
        LocalInfo.init(app);
        RestfulUtils.init(app);
        account = UUID.randomUUID() + "@example.com";
        password = "pw-" + UUID.randomUUID();
        TouristApi tourist = RetrofitFactory.getDefaultRetrofit().create(TouristApi.class);
        // Registration takes the MD5 of the password. The returned session is set on
        // CloudFileClient so the check-code and formalize calls that follow run as that tourist.
        TouristRegisterResp registered = tourist.regist(MD5Util.md5(password), "0", "test").toBlocking().single();
        CloudFileClient.getInstance().setSessionId(registered.sessionId);
        tourist.getCheckcode(account).toBlocking().single();
        // lastCode reads from the server the code it issued for this address, which formalize
        // needs in order to turn the tourist into that account.
        TouristFormalizeResp formal = tourist.formalize(account, standIn.lastCode(account), MD5Util.md5(password))
                .toBlocking().single();
        assertNotNull(formal.userId);
        // Clearing the session makes each test log in on its own, so logsInThroughLoginBiz really
        // checks that login sets it.
        CloudFileClient.getInstance().setSessionId(null);
    }

    @Test
    public void logsInThroughLoginBiz() {
        LoginInfo info = new LoginBiz().login(account, password, null, false).toBlocking().single();
        assertFalse(info.getSessionId().isEmpty());
        // Login must leave its new session on CloudFileClient, where later calls pick it up.
        assertEquals(info.getSessionId(), CloudFileClient.getInstance().getSessionId());
    }

    @Test
    public void wrongPasswordIsRefused() {
        try {
            new LoginBiz().login(account, "wrong", null, false).toBlocking().single();
            fail("a wrong password logged in");
        } catch (RuntimeException e) {
            // toBlocking rethrows the failure as a RuntimeException whose cause is the
            // VideoGoNetSDKException; its error code must be 101014.
            assertEquals(101014, ((VideoGoNetSDKException) e.getCause()).getErrorCode());
        }
    }

    @Test
    public void listsTheDeviceItAdded() throws Exception {
        new LoginBiz().login(account, password, null, false).toBlocking().single();
        // D plus eight uppercase characters of a random UUID gives a serial that differs per test.
        String serial = "D" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        CameraMgtCtrl.addCamera(serial, "ABCDEF", 1);
        DeviceInfoEx listed = CameraMgtCtrl.getDeviceInfo(serial);
        assertNotNull(listed);
        assertEquals(serial, listed.getDeviceSerial());
    }

    @Test
    public void changesTheDoorStationLanguageAndReadsItBack() throws Exception {
        new LoginBiz().login(account, password, null, false).toBlocking().single();
        String serial = "D" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        CameraMgtCtrl.addCamera(serial, "ABCDEF", 1);
        String language = "Lang-" + UUID.randomUUID().toString().substring(0, 4);
        ResponseStatus status = NikoDeviceRepository.INSTANCE.setDeviceLanguage(serial, language).rxRemote()
                .toBlocking().single();
        // A status code of 1 is what the test accepts from the language change.
        assertEquals(1, status.getStatusCode());
        // The language is random per run, so only a value the server stored in this test can match
        // on the read-back.
        DeviceLanguage read = NikoDeviceRepository.INSTANCE.getDeviceLanguage(serial).rxRemote().toBlocking().single();
        assertEquals(language, read.getLanguage());
    }
}
