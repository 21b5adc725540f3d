/*
 * Lists the users bound to one device, for the serial and password handed over by
 * GuestSettingActivity. onCreate sets up the screen and calls loadTerminals. After a one-second
 * delay that method checks the network, then fetches the list with WeakUserBiz on an I/O thread
 * and delivers it on the main thread into the adapter. The loading, failure and content layouts
 * are switched by hand at each step, and the failure layout's refresh text starts the same load
 * again. onDestroy cancels both the pending delayed load and the subscription, so neither reaches
 * the views after the screen is gone.
 */
package com.hikvision.hikconnect.devicemgt.guest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.discovery.CommonWebActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.constant.Config;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.weakUser.impl.WeakUserBiz;
import com.videogo.pre.model.weakUser.WeakCameraUser;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import unnamed.AppConfig;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import unnamed.TerminalAdapter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 设备使用人数
 *
 */
public class TerminalBingingDetailActivity extends RootActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.lv_terminal)
    ListView lvTerminal;
    @BindView(R.id.tv_add_terminal_help)
    TextView tvAddTerminalHelp; // 提示文字
    @BindView(R.id.btn_binding_terminal)
    Button btnBindingTerminal;// 绑定终端按钮
    @BindView(R.id.iv_binding_help)
    ImageView ivBindingHelp;
    @BindView(R.id.loading_layout)
    LinearLayout loadingLayout;
    @BindView(R.id.loading_fail)
    LinearLayout loadingFail;
    @BindView(R.id.refresh_loading_tv)
    TextView refreshLoadingTv;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.sl_content)
    ScrollView slContent;
    @BindView(R.id.tv_binding_help)
    TextView tvBindingHelp;

    /**
     * Built once when the class is first initialized, from the API base URL LocalInfo returns at
     * that moment; both help taps open it in CommonWebActivity.
     */
    public static final String changePassGuideUrl = LocalInfo.getInstance().getApiBaseUrl(false) + "/ysMobile/view/changePassGuide.html";
    /**
     * Created in onCreate over weakCameraUsers; onNext refills its items list in place rather than
     * building a new adapter.
     */
    TerminalAdapter terminalAdapter;
    private List<WeakCameraUser> weakCameraUsers = new ArrayList<>();
    private String deviceId;
    private String logTag = "tdbActivty";
    /**
     * Kept so onDestroy can remove the delayed load if the screen closes within the one-second
     * wait.
     */
    private Runnable loadRunnable;
    /**
     * Set when the load subscribes and null until then, which is why onDestroy checks it.
     */
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourist_terminal);
        ButterKnife.bind(this);
        titleBar.setNavListener(new TitleBar.AddImageNavListener() {
            @Override
            public void onBackClick() {
             finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // Only the loading layout is shown at start; loadTerminals later decides whether the
        // content or the failure layout replaces it.
        loadingLayout.setVisibility(View.VISIBLE);
        DeviceManager dm = DeviceManager.getInstance();
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        DeviceInfoEx deviceInfo  = dm.getDeviceBySerial(deviceId);
        // The bind button appears only for an online device. deviceInfo is used without a null
        // check, so the serial must be in the device manager's list.
        btnBindingTerminal.setVisibility(deviceInfo.isOnline()?View.VISIBLE:View.GONE);

        terminalAdapter = new TerminalAdapter(this,weakCameraUsers);
        // Config.hideBindingHelp turns off the help image and hint text; the tv_binding_help link
        // stays visible.
        if (Config.hideBindingHelp) {
            ivBindingHelp.setVisibility(View.GONE);
            tvAddTerminalHelp.setVisibility(View.GONE);
        }
        loadTerminals();
    }
    private void loadTerminals() {
        // The work is posted on loadingLayout with a 1000 ms delay, so the loading layout shows
        // for that long first. The Runnable is stored in the same expression for onDestroy.
        loadingLayout.postDelayed(loadRunnable = new Runnable() {
            @Override
            public void run() {
                // Without network the fetch never starts: the failure layout replaces both loading
                // and content, and its refresh text is the way to try again.
                if(!ConnectionDetector.isNetworkAvailable(TerminalBingingDetailActivity.this)){
                    showToast(R.string.local_network_exception);
                    loadingLayout.setVisibility(View.GONE);
                    loadingFail.setVisibility(View.VISIBLE);
                    slContent.setVisibility(View.GONE);
                    return;
                }

                // Loading is hidden and the list attached before the request finishes, so the list
                // shows the adapter's current items until onNext replaces them.
                loadingLayout.setVisibility(View.GONE);
                lvTerminal.setVisibility(View.VISIBLE);
                lvTerminal.setAdapter(terminalAdapter);
                // subscribeOn runs the request on the I/O scheduler, and observeOn brings onNext
                // and onError back to the main thread, where views may be touched.
                Observable observable  = new WeakUserBiz().weakUserList(deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                subscription = observable.subscribe(new Subscriber<List<WeakCameraUser>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        loadingLayout.setVisibility(View.GONE);
                        loadingFail.setVisibility(View.VISIBLE);
                        slContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(List<WeakCameraUser> weakCameraUsers1) {
                        loadingLayout.setVisibility(View.GONE);
                        llContent.setVisibility(View.VISIBLE);
                        slContent.setVisibility(View.VISIBLE);
                        lvTerminal.setVisibility(View.VISIBLE);
                        terminalAdapter.items.clear();
                        terminalAdapter.items.addAll(weakCameraUsers1);
                        terminalAdapter.notifyDataSetChanged();
                    }
                });
            }
        },1000);

    }

    @Override
    public void onDestroy() {
        // Removing the callback covers a close during the delay, and unsubscribing covers a close
        // while the request is in flight.
        loadingLayout.removeCallbacks(loadRunnable);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_binding_terminal://绑定设备
                // Same hand-off as GuestSettingActivity's bind button. The serial comes from this
                // screen's extra and the password from the password extra, which is null if the
                // caller did not pass one.
                AppConfig.bindingFlag.set(true);
                AppConfig.deviceSerial.set(deviceId);
                AppConfig.devicePassword.set(getIntent().getStringExtra("password"));
                AppConfig.bindingConfirmed.set(true);
                ActivityUtils.openLoginWithoutQuickAdd(this);
                break;
            case R.id.tv_binding_help://绑定帮助
            case R.id.iv_binding_help://绑定帮助
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("com.videogo.EXTRA_URL", changePassGuideUrl);
                startActivity(intent);
                break;
            // Retry puts the screen back into its loading state before calling loadTerminals,
            // which again waits one second.
            case R.id.refresh_loading_tv:
                loadingLayout.setVisibility(View.VISIBLE);
                loadingFail.setVisibility(View.GONE);
                slContent.setVisibility(View.GONE);
                loadTerminals();
                break;
        }
    }
}
