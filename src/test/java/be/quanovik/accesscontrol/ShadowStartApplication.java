package be.quanovik.accesscontrol;

import android.app.Application;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.util.HttpUtils;

import unnamed.AppConfig;
import unnamed.AppManager;
import unnamed.LocalInfo;
import unnamed.RestfulUtils;
import unnamed.UrlConfig;

/**
 * Puts the stand-in's address into the app's domain setting (file "videoGo", key "domain_address")
 * when the Application's onCreate reaches Application.onCreate, before the app reads any setting.
 * While the app's own Application does not compile yet (StartRunner then runs a plain one), it also
 * takes the steps of the app's onCreate that the start screens need, in the same order.
 */
@Implements(Application.class)
public class ShadowStartApplication extends ShadowApplication {

    @RealObject
    private Application application;

    @Implementation
    protected void onCreate() {
        String domain = System.getProperty(StartSupport.DOMAIN_PROPERTY);
        if (domain != null) {
            application.getSharedPreferences("videoGo", Context.MODE_PRIVATE).edit()
                    .putString("domain_address", domain).commit();
        }
        if (!application.getClass().getName().equals(StartSupport.APPLICATION)) {
            LocalInfo.init(application);
            AppManager appManager = AppManager.getInstance();
            appManager.application = application;
            appManager.appContext = application.getApplicationContext();
            ARouter.init(application);
            HttpUtils.init(application);
            appManager.localInfo = LocalInfo.getInstance();
            AppConfig.init(application);
            RestfulUtils.init(application);
            UrlConfig.init(application);
        }
    }
}
