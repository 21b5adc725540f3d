/*
 * Shows a list of areas read from a bundled XML asset and lets the user pick one. The request mode
 * passed in the launching intent decides what happens next: the choice is returned to the caller,
 * saved to the account, used to register a weak user, or used to resolve a domain and refresh
 * several capability flags. onCreate reads the intent extras, wires the list, title bar and side
 * index bar, then starts LoadAreasTask, whose result fills the adapter and may pre-select an
 * entry. AreaCache parses the asset once and shares the parsed list with every later caller.
 */
package com.hikvision.hikconnect.accountmgt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.login.LoadingActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.data.variable.CommonVariables;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.areaSupport.IAreaSupportAbilityBiz;
import com.videogo.pre.biz.domain.IGetDomainBiz;
import com.videogo.pre.biz.tourist.ITouristBiz;
import com.videogo.pre.biz.weakUser.IWeakUserBiz;
import com.videogo.restful.bean.req.SaveArea;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.SaveAreaReq;
import com.videogo.restful.model.accountmgr.SaveAreaResp;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import rx.schedulers.Schedulers;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppConfig;
import unnamed.AreaAdapter;
import unnamed.CloudFileClient;
import unnamed.LoadingDialog;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import unnamed.UserInfoManager;

/**
 * The MODE_ values are compared with requestCode, which comes from the intent extra "requestCode".
 * The mode decides the title, which buttons are visible, what back does and what the confirm
 * button triggers.
 */
public class AreaSelectActivity extends RootActivity {
    public static int MODE_SET_COUNTRY_LIST = 1;
    public static int MODE_VIEW = 2;
    public static int MODE_FORWARD = 3;
    public static int MODE_WEAK_REGISTER = 4;
    public static int MODE_DOMAIN = 5;//请求域名
    private TitleBar titleBar;
    private ListView areaListView;
    private View leftButton;
    private View rightButton;
    AreaAdapter areaAdapter;
    private View emptyView;
    private View unmodifiableView;
    private TextView retryView;
    private SideBar sideBar;
    /**
     * MODE_VIEW is kept only when getIntent() returns null; otherwise the intent lookup below
     * falls back to MODE_FORWARD.
     */
    private int requestCode = MODE_VIEW;//请求代码
    /**
     * Set to -1 when the extra is absent. LoadAreasTask scrolls to this id only in MODE_FORWARD
     * and only when it is greater than zero.
     */
    private int regionalCountryId;//区域的国家ID
    /**
     * Read only when a MODE_DOMAIN flow completes, and only if needReloading is false. The
     * activity then returns the chosen name with result code 101010 instead of opening login.
     */
    boolean setCountry = false;//是否设置国家
    boolean needReloading = false;//是否需要重新加载
    /**
     * The activity started from the confirm dialog in modes other than MODE_VIEW and
     * MODE_WEAK_REGISTER. When it is null the dialog's positive button just finishes.
     */
    private Class<?> forwardClass = null;//转发类
    /**
     * Created in onCreate, so it is bound to the main thread's looper. The weakValidate subscriber
     * runs on an io thread and reaches the UI by posting what 1 or what 2 here.
     */
    AreaHandler handler = null;

    /**
     * Each of the three requests started in the MODE_DOMAIN confirm flow counts this down once,
     * from onNext or onError. The completion observable therefore resumes only after all three
     * have reported.
     */
    final CountDownLatch loadLatch = new CountDownLatch(3);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_select);
        handler = new AreaHandler();
        titleBar = (TitleBar) findViewById(R.id.area_title_bar);
        areaListView = (ListView) findViewById(R.id.area_list);//找到区域列表
        if (getIntent() != null) {
            // MODE_FORWARD is the default when the launching intent carries no mode.
            requestCode = getIntent().getIntExtra("requestCode", MODE_FORWARD);
            forwardClass = (Class<?>) getIntent().getSerializableExtra("forwardclass");
            regionalCountryId = getIntent().getIntExtra("regionalCountry", -1);
            setCountry = getIntent().getBooleanExtra("SET_COUNTRY_REQUEST", false);
            needReloading = getIntent().getBooleanExtra("KEY_NEED_RELOADING", false);
        }
        // The adapter receives the mode so it can adapt its rows to it.
        areaAdapter = new AreaAdapter(requestCode);//适配区域
        areaListView.setAdapter(areaAdapter);
        emptyView = findViewById(R.id.areaEmptyView);
        unmodifiableView = findViewById(R.id.unModifiableArea);
        retryView = (TextView) findViewById(R.id.areaRetry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The retry view disables itself before reloading so repeated taps do not start
                // parallel loads. LoadAreasTask makes it clickable again in onPostExecute or
                // onCancelled.
                retryView.setClickable(false);
                new LoadAreasTask().execute();
            }
        });
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AreaAdapter clickedAdapter = (AreaAdapter) adapterView.getAdapter();
                clickedAdapter.setSelectedPosition(i);//设置适配区域的位置
                // The confirm button is fully opaque when the adapter reports the tapped row as
                // selected and half transparent otherwise.
                if (areaAdapter.isItemSelected(i)) {
                    rightButton.setAlpha(1.0f);
                } else {
                    rightButton.setAlpha(0.5f);
                }
                //如果课操作模式身份：只用于选择区域列表
                if (requestCode == MODE_FORWARD) {
                    // In MODE_FORWARD a single tap ends the screen, because the confirm button is
                    // hidden in this mode. The item is returned under "areaItem" with RESULT_OK,
                    // or RESULT_CANCELED is set when the adapter has no selected item.
                    if (areaAdapter.getSelectedItem() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("areaItem", areaAdapter.getSelectedItem());
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                    }
                    finish();
                }
            }
        });
        leftButton = this.titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        rightButton = this.titleBar.addRightTextButton(getText(R.string.account_area_complete_txt), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!ConnectionDetector.isNetworkAvailable(AreaSelectActivity.this)) {//首先判断网络是否可用
                    showToast(R.string.offline_warn_text);
                    // When offline the screen shows a toast and closes without saving anything.
                    finish();
                } else {
                    //如果区位适配器被选择
                    if (AreaAdapter.hasSelection) {
                        if (requestCode == MODE_VIEW) {
                            // SaveAreaTask receives the selected item as the only element of its
                            // argument array.
                            new SaveAreaTask().execute(new AreaItem[]{areaAdapter.getSelectedItem()});
                        } else if (requestCode == MODE_WEAK_REGISTER) {
                            // The loading indicator is dismissed in onCompleted or onError of the
                            // register call, not in onNext. The follow-up validation therefore
                            // runs after the indicator may already be gone.
                            showLoadingIndefinite();
                            Observable weakObserver = BizFactory.create(IWeakUserBiz.class)
                                    .weakRegister(areaAdapter.getSelectedItem().getId()).compose(Utils.applySchedulers());
                            weakObserver.subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {
                                    dismissLoading();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissLoading();
                                    finish();
                                }

                                @Override
                                public void onNext(Object o) {
                                    // weakValidate is subscribed on an io thread with no
                                    // observeOn, so its callbacks run off the main thread. Results
                                    // therefore go through handler messages: what 1 on success,
                                    // and what 2 with the SDK error code in arg1. An error that is
                                    // not a VideoGoNetSDKException sends no message.
                                    Observable weakVerify = BizFactory.create(IWeakUserBiz.class).weakValidate().subscribeOn(Schedulers.io());
                                    weakVerify.subscribe(new Subscriber() {
                                        @Override
                                        public void onError(Throwable e) {
                                            if (e instanceof VideoGoNetSDKException) {
                                                Message message = handler.obtainMessage(2, ((VideoGoNetSDKException) e).getErrorCode(), 0, null);
                                                message.sendToTarget();
                                            }
                                        }

                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            Message message = handler.obtainMessage(1, null);
                                            message.sendToTarget();
                                        }
                                    });

                                }
                            });
                        } else {
                            // This branch covers the remaining modes. Confirming passes the OAuth
                            // extra and the selected item on to forwardClass. Cancelling does
                            // nothing and leaves the screen open.
                            new AlertDialog.Builder(AreaSelectActivity.this).setMessage(R.string.account_area_unmodifiable_toast)
                                    .setPositiveButton(R.string.localmgt_affirm_txt, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (forwardClass != null) {
                                                Intent intent = new Intent(AreaSelectActivity.this, forwardClass);
                                                intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent()
                                                        .getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
                                                intent.putExtra("areaItem", areaAdapter.getSelectedItem());
                                                startActivity(intent);
                                            }
                                            finish();
                                        }
                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
                        }
                    } else {
                        showToast(R.string.account_area_choose_toast);
                    }
                }
            }

        });
        if (requestCode == MODE_DOMAIN) {
            // MODE_DOMAIN swaps the text confirm button for an image button. rightButton is
            // reassigned, so later visibility and alpha changes act on the new button.
            titleBar.rightButtonLayout.removeAllViews();
            rightButton = titleBar.addRightImageButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AreaAdapter.hasSelection) {
                        showToast(R.string.account_area_choose_toast);
                        return;
                    }
                    // The loading indicator stays up until completeObservable finishes. A
                    // getDomain error is the other path that dismisses it, after which it shows a
                    // server-link toast.
                    showLoadingIndefinite();
                    Observable domainObserver = BizFactory.create(IGetDomainBiz.class)
                            .getDomain(areaAdapter.getSelectedItem().getId()).compose(Utils.applySchedulers());
                    domainObserver.subscribe(new Subscriber() {
                        @Override
                        public void onError(Throwable e) {
                            dismissLoading();
                            showToast(R.string.can_not_link_server);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(Object o) {
                            // cache the selected area
                            AppConfig.areaName.set(areaAdapter.getSelectedItem().getName());
                            AppConfig.areaId.set(areaAdapter.getSelectedItem().getId());
                            AppConfig.telephoneCode.set(areaAdapter.getSelectedItem().getTelephoneCode());
                            // The three requests below run in parallel on io threads and deliver
                            // their callbacks on the main thread. Each callback counts loadLatch
                            // down once.
                            Observable openUserObservable = BizFactory.create(IWeakUserBiz.class)
                                    .openWeakUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                            openUserObservable.subscribe(new Subscriber() {
                                @Override
                                public void onError(Throwable e) {
                                    // A failed openWeakUser call defaults weakUserEnabled to false
                                    // only when no value is stored yet; an existing value is kept.
                                    if (AppConfig.weakUserEnabled.get() == null) {
                                        AppConfig.weakUserEnabled.set(Boolean.valueOf(false));
                                    }
                                    loadLatch.countDown();
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onNext(Object o) {
                                    loadLatch.countDown();
                                }
                            });


                            Observable touristObservable = BizFactory.create(ITouristBiz.class)
                                    .getEnable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                            touristObservable.subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onNext(Object o) {
                                    Boolean enable = (Boolean) o;
                                    // Stores the tourist flag before counting down, so it is set
                                    // before the completion step runs.
                                    CommonVariables.supportTourist.update(enable);
                                    loadLatch.countDown();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    loadLatch.countDown();
                                }
                            });

                            Observable unbindObservable = BizFactory.create(IAreaSupportAbilityBiz.class)
                                    .isSupportUnbindDevice().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                            unbindObservable.subscribe(new Subscriber() {

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onNext(Object o) {
                                    Boolean isSupport = (Boolean) o;
                                    // The countdown happens before the flag update, but both run
                                    // in the same main-thread callback. The completion's
                                    // onCompleted is posted to the main thread afterwards, so it
                                    // still sees the updated flag.
                                    loadLatch.countDown();
                                    CommonVariables.supportAppUnbindDevice.update(isSupport);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    loadLatch.countDown();
                                }
                            });
                            // waits until the three requests above have finished
                            Observable completeObservable = Observable.create(new Observable.OnSubscribe() {
                                @Override
                                public void call(Object o) {
                                    // await blocks an io thread, not the UI thread. An interrupt
                                    // is only printed, and the observable still emits and
                                    // completes, so the flow continues.
                                    Subscriber subscriber = (Subscriber) o;
                                    try {
                                        loadLatch.await();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                            completeObservable.subscribe(new Subscriber() {
                                @Override
                                public void onError(Throwable e) {
                                    dismissLoading();
                                }

                                @Override
                                public void onCompleted() {
                                    dismissLoading();
                                    // Three outcomes follow: needReloading opens LoadingActivity,
                                    // setCountry returns the chosen name with result code 101010,
                                    // and otherwise login opens. The screen finishes in every
                                    // case.
                                    if (needReloading) {
                                        openActivity(LoadingActivity.class);
                                    } else if (setCountry) {
                                        Intent intent = new Intent();
                                        intent.putExtra("com.videogo.EXTRA_LOGIN_COUNTRY_NAME",
                                                areaAdapter.getSelectedItem().getName());
                                        setResult(101010, intent);
                                    } else {
                                        ActivityUtils.openLogin(AreaSelectActivity.this);
                                    }
                                    finish();
                                }

                                @Override
                                public void onNext(Object o) {
                                }
                            });
                        }
                    });

                }
            });
        }
        sideBar = (SideBar) findViewById(R.id.areaSelectSideBar);
        TextView dialog = (TextView) findViewById(R.id.indexText);
        // The side bar is given the index text view and the list so that it can move the list to a
        // chosen index.
        sideBar.setTextView(dialog);
        sideBar.setListView(areaListView);
        if (requestCode == MODE_VIEW) {
            // Back is hidden in MODE_VIEW because onBackPressed refuses to leave in that mode
            // anyway.
            leftButton.setVisibility(View.INVISIBLE);
        } else if (requestCode == MODE_SET_COUNTRY_LIST || requestCode == MODE_WEAK_REGISTER) {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            this.titleBar.setTitle(R.string.hint_login_country);
        } else if (requestCode == MODE_FORWARD) {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
            this.titleBar.setTitle(R.string.hint_login_country);
            unmodifiableView.setVisibility(View.GONE);
        } else if (requestCode == MODE_DOMAIN) {
            unmodifiableView.setVisibility(View.GONE);
        }
        // Loading starts only after every listener is wired, because the task's result updates
        // rightButton and the adapter.
        new LoadAreasTask().execute();
    }


    @Override
    public void onBackPressed() {
        // MODE_VIEW refuses to leave and asks for a choice. MODE_FORWARD, MODE_DOMAIN and
        // MODE_WEAK_REGISTER leave directly. Any other mode, such as MODE_SET_COUNTRY_LIST, asks
        // for confirmation and then finishes with RESULT_CANCELED.
        if (requestCode == MODE_VIEW) {
            showToast(R.string.account_area_choose_toast);
        } else if (requestCode == MODE_FORWARD || requestCode == MODE_DOMAIN || requestCode == MODE_WEAK_REGISTER) {
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(AreaSelectActivity.this).setTitle(R.string.account_area_choose_hint)
                    .setMessage(R.string.account_confirm_cancel_choose)
                    .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        }
    }

    /**
     * Reads the area list from AreaCache on a background thread; the first call also parses the
     * XML asset. On the main thread it fills the adapter, sets the view visibilities for the mode
     * and pre-selects or scrolls to an entry.
     */
    final class LoadAreasTask extends HikAsyncTask {
        private LoadingDialog dialog = new LoadingDialog(AreaSelectActivity.this);

        @Override
        public final void onPostExecute(final Object o) {
            super.onPostExecute(o);
            List<AreaItem> areaList = (List<AreaItem>) o;
            // The cast holds because AreaCache stores its items in an ArrayList.
            areaAdapter.setAreaList((ArrayList<AreaItem>) areaList);
            if (areaList.size() == 0) {
                // An empty list, for example after the asset failed to parse, shows the empty view
                // and hides the unmodifiable-area notice.
                areaListView.setEmptyView(emptyView);
                unmodifiableView.setVisibility(View.INVISIBLE);
            } else {
                // 显示地区无法更改部分视图
                unmodifiableView.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
            }
            // MODE_FORWARD and MODE_DOMAIN override the visibility set just above and always hide
            // the notice.
            if (requestCode == MODE_FORWARD) {
                unmodifiableView.setVisibility(View.GONE);
                //显示侧边索引栏
                sideBar.setVisibility(View.VISIBLE);
            }
            if (requestCode == MODE_DOMAIN) {
                unmodifiableView.setVisibility(View.GONE);
            }
            areaAdapter.notifyDataSetChanged();
            dialog.dismiss();
            retryView.setClickable(true);
            // These modes pre-select the area name saved in AppConfig. If the saved name equals
            // the third item's name, index becomes 2 and the adapter selects and the list scrolls
            // to position 2. A name not in the list leaves index at -1, which is passed to both
            // calls.
            if (requestCode == MODE_WEAK_REGISTER || requestCode == MODE_DOMAIN ||
                    requestCode == MODE_SET_COUNTRY_LIST) {
                if (!TextUtils.isEmpty(AppConfig.areaName.get())) {
                    rightButton.setAlpha(1.0f);
                    String areaName = AppConfig.areaName.get();
                    int index = -1;
                    for (int i = 0; i < areaList.size(); i++) {
                        if (areaList.get(i).getName().equals(areaName)) {
                            index = i;
                            break;
                        }
                    }
                    areaAdapter.setSelectedPosition(index);
                    areaListView.setSelection(index);
                } else {
                    rightButton.setAlpha(0.5f);
                }
            }
            if (requestCode == MODE_FORWARD) {
                // MODE_FORWARD only scrolls and does not select. With regionalCountryId 7 the list
                // scrolls to the first item whose id is 7, or to position 0 if none matches.
                if (regionalCountryId > 0) {
                    int selectPos = 0;
                    for (int i = 0; i < areaList.size(); i++) {
                        if (areaList.get(i).getId() == regionalCountryId) {
                            selectPos = i;
                            break;
                        }
                    }
                    areaListView.setSelection(selectPos);
                } else {
                    areaListView.setSelection(0);
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Shows the loading dialog and blocks retry while the load runs.
            dialog.show();
            retryView.setClickable(false);
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            // A cancelled load closes the dialog and makes retry usable again.
            dialog.cancel();
            retryView.setClickable(true);
        }

        @Override
        public final Object doInBackground(Object[] objs) {
            // The first call parses the asset on this background thread; later calls return the
            // same list.
            return AreaCache.getInstance(
                    AreaSelectActivity.this).areaItems;//返回支持的地区列表
        }
    }

    /**
     * Saves the chosen area to the account on a background thread. On success the screen finishes;
     * otherwise a toast is chosen from the recorded error code.
     */
    final class SaveAreaTask extends HikAsyncTask {
        private LoadingDialog dialog = new LoadingDialog(AreaSelectActivity.this);
        /**
         * Stays Integer.MIN_VALUE when no VideoGoNetSDKException was caught, which leads to the
         * default toast branch.
         */
        private int errorCode = Integer.MIN_VALUE;

        @Override
        public final void onPostExecute(final Object o) {
            final Boolean aBoolean = (Boolean) o;
            super.onPostExecute(aBoolean);
            dialog.dismiss();
            if (aBoolean) {
                finish();
            } else {
                // Error code 99999 shows the server-failure text and 99991 the network-failure
                // text. Any other code, including the MIN_VALUE default, shows the retry text.
                // Each toast is given the code as its count argument.
                switch (errorCode) {
                    case 99999:
                        showToastWithCount(R.string.account_area_failed_server, errorCode);
                        break;
                    case 99991:
                        showToastWithCount(R.string.account_area_failed_network, errorCode);
                        break;
                    default:
                        showToastWithCount(R.string.account_area_failed_retry, errorCode);
                        break;
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        /**
         * Only the first item is used, and an empty array returns false. The result is true only
         * when the server returns a non-empty string and responseHandler.handle does not throw.
         * The local user info is updated whenever no exception occurs, even when the result is
         * empty. A VideoGoNetSDKException skips that update and records its code in errorCode.
         */
        private Boolean saveArea(AreaItem... objs) {
            boolean saved = false;
            if (objs.length != 0) {
                AreaItem areaItem = objs[0];
                try {
                    CloudFileClient cloudFileClient = CloudFileClient.getInstance();
                    int areaId = areaItem.getId();
                    String areaName = areaItem.getName();
                    SaveArea saveArea = new SaveArea();
                    saveArea.setAreaId(areaId);
                    saveArea.setAreaName(areaName);
                    // Posts the area id and name, built into request parameters, to the area-save
                    // endpoint.
                    String result = (String) cloudFileClient.restClient.request(new SaveAreaReq().buidParams(saveArea),
                            "/api/user/area/save", new SaveAreaResp());
                    if (!TextUtils.isEmpty(result)) {
                        cloudFileClient.responseHandler.handle(result);
                        saved = true;
                    }
                    UserInfoManager.getInstance().getUserInfo().setAreaId(areaItem.getId());
                    UserInfoManager.getInstance().getUserInfo().setAreaInfo(areaItem.getName());
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    errorCode = e.getErrorCode();
                }
            }

            return Boolean.valueOf(saved);
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            return saveArea((AreaItem[]) objects);
        }
    }

    /**
     * Turns what 1 and what 2, posted from the io thread, into UI actions on the main thread. what
     * 1 opens MainTabActivity with the selected item and FLAG_ACTIVITY_CLEAR_TOP, then finishes.
     * what 2 shows a failure toast.
     */
    final class AreaHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent;
                    intent = new Intent(AreaSelectActivity.this, MainTabActivity.class);
                    intent.putExtra("areaItem", areaAdapter.getSelectedItem());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    showToast(R.string.operational_fail);

            }
        }
    }

    /**
     * A lazily created, shared holder for the areas parsed from the "area.xml" asset, used both to
     * fill the list and to look up an area by telephone code.
     */
    public static class AreaCache {
        private static AreaCache instance;

        List<AreaItem> areaItems = new ArrayList<AreaItem>();

        /**
         * The parsing, configuration and IO errors caught here are only printed. A failure before
         * the loop leaves areaItems empty, which LoadAreasTask then shows as the empty view.
         */
        private AreaCache(Context context) {
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(context.getAssets().open("area.xml"));
                Element parentNode = doc.getDocumentElement();
                NodeList nodes = parentNode.getElementsByTagName("bean");
                // Each "bean" element becomes one AreaItem built from its "property" children.
                // Only the names id, name and telephoneCode are read, each from its value
                // attribute; others are ignored and missing ones leave the item's defaults. For
                // example, a property with name "id" and value "12" sets id 12. A non-numeric id
                // throws NumberFormatException, which these catch blocks do not handle.
                for (int i = 0; i < nodes.getLength(); i++) {
                    AreaItem areaItem = new AreaItem();
                    NodeList propertyNodes = ((Element) nodes.item(i)).getElementsByTagName("property");
                    for (int j = 0; j < propertyNodes.getLength(); j++) {
                        Element property = (Element) propertyNodes.item(j);
                        String name = property.getAttribute("name");
                        if ("id".equals(name)) {
                            areaItem.setId(Integer.valueOf(property.getAttribute("value")));
                        }
                        if ("name".equals(name)) {
                            areaItem.setName(property.getAttribute("value"));
                        }
                        if ("telephoneCode".equals(name)) {
                            areaItem.setTelephoneCode(property.getAttribute("value"));
                        }
                    }
                    areaItems.add(areaItem);
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }

        /**
         * Double-checked creation under the class lock means only the first caller's context is
         * used to read the asset. Later calls ignore the context they pass.
         */
        public static AreaCache getInstance(Context context) {
            if (instance == null) {
                synchronized (AreaCache.class) {
                    if (instance == null) {
                        instance = new AreaCache(context);
                    }
                }
            }
            return instance;

        }

        /**
         * A linear search that returns the first item whose telephone code equals the argument, or
         * null when none matches.
         */
        public final AreaItem findByTelephoneCode(String telephoneCode) {
            if (areaItems != null) {
                for (int i = 0; i < areaItems.size(); i++) {
                    AreaItem areaItem = areaItems.get(i);
                    if (areaItem.getTelephoneCode().equals(telephoneCode)) {
                        return areaItem;
                    }
                }
            }
            return null;
        }
    }
}
