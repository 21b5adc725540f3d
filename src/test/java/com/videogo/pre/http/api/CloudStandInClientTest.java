package com.videogo.pre.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.videogo.pre.http.bean.domain.DomainResp;
import com.videogo.pre.http.bean.tourist.TouristFormalizeResp;
import com.videogo.pre.http.bean.tourist.TouristRegisterResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.LoginReq;
import com.videogo.restful.model.accountmgr.LoginResp;
import com.videogo.util.MD5Util;

import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Retrofit;
import standin.CloudStandIn;
import unnamed.GsonConverterFactory;
import unnamed.ObservableCallAdapterFactory;

/**
 * The app's cloud client against the stand-in, reached through the address the domain setting
 * holds. The steps whose client classes still wait in pending/ (LoginBiz and UserApi, CameraMgtCtrl,
 * IsapiRequests) are in pending/src/test/.../CloudStandInAppClientTest until those classes compile.
 */
public class CloudStandInClientTest {

    private CloudStandIn standIn;
    private String sessionId;
    private Retrofit retrofit;

    @Before
    public void setUp() throws Exception {
        standIn = CloudStandIn.start(0);
        // As RetrofitFactory builds it; the session header is what HttpClientProvider adds.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (sessionId != null) {
                request.header("sessionId", sessionId);
            }
            return chain.proceed(request.build());
        }).build();
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ObservableCallAdapterFactory.create())
                .client(client)
                .baseUrl(standIn.baseUrl())
                .build();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private String register(String account, String password) {
        TouristApi api = retrofit.create(TouristApi.class);
        TouristRegisterResp tourist = api.regist(MD5Util.md5(password), "0", "test").toBlocking().single();
        assertEquals(0, tourist.resultCode);
        sessionId = tourist.sessionId;
        GetVercodeResp vercode = api.getCheckcode(account).toBlocking().single();
        assertEquals(0, vercode.resultCode);
        String code = standIn.lastCode(account);
        assertNotNull(code);
        TouristFormalizeResp formal = api.formalize(account, code, MD5Util.md5(password)).toBlocking().single();
        assertEquals(0, formal.resultCode);
        return formal.userId;
    }

    private void login(String account, String password) throws Exception {
        LoginInfo info = new LoginInfo();
        info.setAccount(account);
        info.setPassword(MD5Util.md5(password));
        FormBody.Builder form = new FormBody.Builder();
        for (NameValuePair pair : new LoginReq().buidParams(info)) {
            form.add(pair.getName(), pair.getValue());
        }
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url(standIn.baseUrl() + "/api/users/login").post(form.build()).build()).execute().body().string();
        assertEquals(Boolean.TRUE, new LoginResp().parse(body));
    }

    @Test
    public void domainLookupGivesTheAddressTheSettingHolds() {
        DomainResp domain = retrofit.create(GetDomainApi.class).getServerDomain(1).toBlocking().single();
        assertEquals(0, domain.resultCode);
        assertEquals(standIn.baseUrl(), domain.domain);
    }

    @Test
    public void registersWithTheIssuedCodeAndLogsIn() throws Exception {
        String account = UUID.randomUUID() + "@example.com";
        String password = "pw-" + UUID.randomUUID();
        assertNotNull(register(account, password));
        login(account, password);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheCodeTheLoginScreenHandles() throws Exception {
        String account = UUID.randomUUID() + "@example.com";
        register(account, "right-" + UUID.randomUUID());
        try {
            login(account, "wrong");
            fail("a wrong password logged in");
        } catch (VideoGoNetSDKException e) {
            assertEquals(101014, e.getErrorCode());
        }
    }

    @Test
    public void serverErrorArrivesAsTheMappedException() {
        TouristApi api = retrofit.create(TouristApi.class);
        TouristRegisterResp tourist = api.regist(MD5Util.md5("pw"), "0", "test").toBlocking().single();
        sessionId = tourist.sessionId;
        String account = UUID.randomUUID() + "@example.com";
        api.getCheckcode(account).toBlocking().single();
        try {
            api.formalize(account, "not-the-code", MD5Util.md5("pw")).toBlocking().single();
            fail("a wrong code was taken");
        } catch (RuntimeException e) {
            // resultCode 1011 becomes 101011, as RetryingCall maps it
            assertTrue(e.getCause() instanceof VideoGoNetSDKException);
            assertEquals(101011, ((VideoGoNetSDKException) e.getCause()).getErrorCode());
        }
    }
}
