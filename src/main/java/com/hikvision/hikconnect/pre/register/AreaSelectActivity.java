/*
 * Lets a user pick an area from a list loaded by a local XML loader, in one of three modes read
 * from the launching intent. In pick-result mode a row tap returns the item to the caller. In
 * select-forward mode the complete button starts the class passed as "forwardclass" with the item.
 * In modify mode it saves the area through the presenter's register business object and closes on
 * success. The mode also sets which title buttons show, what back does and how showAreaList lays
 * out the list.
 */
package com.hikvision.hikconnect.pre.register;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.SideBar;
import com.videogo.app.BaseActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import androidx.appcompat.app.AlertDialog;
import unnamed.AreaAdapter;
import unnamed.AreaRepository;
import unnamed.AreaSelectContract;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.UserInfoManager;

/**
 * 区域选择（可修改界面）
 */
public class AreaSelectActivity extends BaseActivity implements AreaSelectContract.View {
    /**
     * Mode values compared with requestCode; a value matching none of them takes the else branches
     * of the complete button and of onBackPressed.
     */
    public static int modeSelectForward = 1;   //注册时选择国家,完成后跳转到下一个界面
    public static int modeModify = 2; //选择国家并保存,保存成功后finish界面
    public static int modePickResult = 3; //选择国家后返回结果到启动界面
    @BindView(R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.area_list)
    public ListView areaList;
    @BindView(R.id.areaEmptyView)
    public View emptyView;
    @BindView(R.id.unModifiableArea)
    public View unModifiableArea;
    @BindView(R.id.areaRetry)
    public TextView areaRetry;
    @BindView(R.id.areaSelectSideBar)
    public SideBar sideBar;
    @BindView(R.id.indexText)
    public TextView indexText;

    public View titleLeftButton;
    public Button titleRightButton;
    public AreaAdapter areaAdapter;
    public AreaSelectPresent presenter;

    /**
     * Integer.MAX_VALUE means no user type was supplied; only other values are passed on to the
     * forward class.
     */
    int userType = Integer.MAX_VALUE;
    Class<?> forwardClass = null;
    /**
     * Replaced in onCreate, where a missing "requestCode" extra gives modePickResult rather than
     * this initial modeModify.
     */
    int requestCode = modeModify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_select);
        ButterKnife.bind(this);
        //1 获取启动参数，设置打开的模式，未传入时默认为返回结果的方式
        if (getIntent() != null) {
            requestCode = getIntent().getIntExtra("requestCode", modePickResult);
            forwardClass = (Class<?>) getIntent().getSerializableExtra("forwardclass");
            userType = getIntent().getIntExtra("usertype", Integer.MAX_VALUE);
        }

        //2 区域完成，如果需要跳转就判断forwardclass传过来的类切换界面或者finish掉
        titleLeftButton = mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With nothing selected only a toast shows; modeModify saves; every other mode starts the
        // forward class, if one was given, and finishes.
        titleRightButton = mTitleBar.addRightButton(getText(R.string.account_area_complete_txt), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (areaAdapter.getSelectedItem() == null) {
                    showToast(R.string.account_area_choose_toast);
                } else if (requestCode == modeModify) {
                    final AreaItem item = areaAdapter.getSelectedItem();
                    //保存区域
                    presenter.view.showLoading();
                    // The cached user info takes the chosen id and name before the save request
                    // starts.
                    UserInfoManager.getInstance().getUserInfo().setAreaId(item.getId());
                    UserInfoManager.getInstance().getUserInfo().setAreaInfo(item.getName());
                    // The save runs on the io scheduler and reports on the main thread, so these
                    // callbacks can touch views; onNext closes the screen through close().
                    presenter.subscribe(presenter.registerBiz.saveArea(String.valueOf(item.getId())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new Subscriber() {
                        @Override
                        public void onCompleted() {
                            presenter.view.hideLoading();
                        }

                        @Override
                        public void onError(Throwable exception) {
                            presenter.view.hideLoading();
                            // The failure is read as VideoGoNetSDKException, and its error code
                            // picks the toast in showError.
                            VideoGoNetSDKException e = (VideoGoNetSDKException) exception;
                            presenter.view.showError(e.getErrorCode());
                        }

                        @Override
                        public void onNext(Object keyResp) {
                            presenter.view.close();
                        }
                    });
                } else {
                    // Without a forward class the screen just finishes, and no result is set here.
                    if (forwardClass != null) {
                        Intent intent = new Intent(AreaSelectActivity.this, forwardClass);
                        intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
                        intent.putExtra("areaItem", areaAdapter.getSelectedItem());
                        // Example: started with usertype 1, the next screen gets "usertype" 1;
                        // started without it, the field stays Integer.MAX_VALUE and no extra is
                        // added.
                        if (userType != Integer.MAX_VALUE) {
                            Bundle extras = new Bundle();
                            extras.putInt("usertype", userType);
                            intent.putExtras(extras);
                        }
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });
        //3 初始化列表
        areaAdapter = new AreaAdapter(requestCode);
        areaList.setAdapter(areaAdapter);

        //4 获取失败，重新获取区域
        areaRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.view.showLoading();
                // Reloads synchronously from the same loader as the first load; the Context cast
                // holds because presenter.view is this activity.
                List<AreaItem> areas = AreaRepository.AreaXmlLoader.Companion.getInstance((Context) presenter.view).getAreas();
                presenter.view.hideLoading();
                presenter.view.showAreaList(areas);
            }
        });

        //5 列表点击事件响应，如果为返回结果的方式启动，选择后直接回调
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectItem runs first so getSelectedItem sees the tapped row; outside
                // pick-result mode a tap only marks the row for the complete button.
                AreaAdapter adapter = (AreaAdapter) parent.getAdapter();
                adapter.selectItem(position);
                if (requestCode == modePickResult) {
                    if (areaAdapter.getSelectedItem() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("areaItem", areaAdapter.getSelectedItem());
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                }
            }
        });
        //6 初始化侧边栏
        sideBar.setTextView(indexText);
        sideBar.setListView(areaList);
        //7 根据状态，隐藏按钮
        if (requestCode == modeModify) {
            titleLeftButton.setVisibility(View.INVISIBLE);
        } else if (requestCode == modeSelectForward) {
            titleLeftButton.setVisibility(View.VISIBLE);
            titleRightButton.setVisibility(View.VISIBLE);
            mTitleBar.setTitle(R.string.hint_login_country);
        } else if (requestCode == modePickResult) {
            titleLeftButton.setVisibility(View.VISIBLE);
            titleRightButton.setVisibility(View.INVISIBLE);
            mTitleBar.setTitle(R.string.hint_login_country);
            unModifiableArea.setVisibility(View.GONE);
        }

        //加载区域列表
        presenter = new AreaSelectPresent(this);
        presenter.view.showLoading();
        List<AreaItem> areas = AreaRepository.AreaXmlLoader.Companion.getInstance((Context) presenter.view).getAreas();
        presenter.view.hideLoading();
        presenter.view.showAreaList(areas);
    }


    @Override
    public void onBackPressed() {
        // Back only repeats the toast, so in modeModify the screen is left through a successful
        // save.
        if (requestCode == modeModify) {
            showToast(R.string.account_area_choose_toast);
        } else if (requestCode == modePickResult) {
            super.onBackPressed();
        } else {
            // Any other mode, select-forward included, asks first; confirming sets RESULT_CANCELED
            // and finishes, while the negative button has no listener and only closes the dialog.
            new AlertDialog.Builder(this).setTitle(R.string.account_area_choose_hint).setMessage(R.string.account_confirm_cancel_choose)
                    .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        }
    }

    @Override
    public void showAreaList(List<AreaItem> list) {
        // The cast requires the loader's list to be an ArrayList at runtime.
        areaAdapter.setData((ArrayList) list);
        // Example: an empty list installs emptyView as the list's empty view and hides
        // unModifiableArea, leaving sideBar as it was.
        if (list.size() == 0) {
            areaList.setEmptyView(emptyView);
            unModifiableArea.setVisibility(View.INVISIBLE);
        } else {
            unModifiableArea.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
        }
        // Overrides the branch above: in pick-result mode unModifiableArea is gone and sideBar
        // visible even for an empty list.
        if (requestCode == modePickResult) {
            unModifiableArea.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);
        }
        areaAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode) {
        // Only 99991 and 99999 get their own message resources; any other code gets the retry
        // message, and each toast also receives the code.
        switch (errorCode) {
            case 99991:
                showErrorToast(R.string.account_area_failed_network, errorCode);
                break;
            case 99999:
                showErrorToast(R.string.account_area_failed_server, errorCode);
                break;
            default:
                showErrorToast(R.string.account_area_failed_retry, errorCode);
                break;
        }
    }

    @Override
    public void close() {
        finish();
    }
}
