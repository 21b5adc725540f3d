package com.hikvision.hikconnect.localmgt.about;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.update.UpdateActivity;
import com.videogo.constant.Config;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import androidx.appcompat.app.AlertDialog;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;
import unnamed.UrlConfig;
import unnamed.VersionCheckCallback;
import unnamed.VersionCheckTask;
import unnamed.VersionManager;

public class AboutActivity extends RootActivity implements View.OnClickListener, VersionCheckCallback {

    private TitleBar titleBar;
    private ViewGroup shareLayout;// 分享
    private ViewGroup serviceWebLayout;// 应用官方网址
    private ViewGroup servicePhoneLayout;// 服务热线(电话)
    private TextView securityCertificateTv;// 安全证书
    private TextView copyrightTv;
    private UrlConfig urlConfig;
    private GroupLayout servicePrivacyLayout;
    /**
     * Non-cancelable loading dialog, dismissed in onVersionCheckResult for results 100, 1000, 0
     * and -1 but not for 1.
     */
    private LoadingDialog loadingDialog10 = null;
    /**
     * 服务条款
     */
    private LinearLayout serviceTermsLayout;
    /**
     * 隐私声明
     */
    private LinearLayout privacyStatementLayout;
    /** Redraws the update hint when a version check stores a newer version (onVersionCheckResult). */
    private final BroadcastReceiver versionUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUpdateHint();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        TextView versionTxt = (TextView) findViewById(R.id.version_text);
        shareLayout = (ViewGroup) findViewById(R.id.share_to_friend_layout);
        serviceWebLayout = (ViewGroup) findViewById(R.id.service_web_layout);
        servicePhoneLayout = (ViewGroup) findViewById(R.id.service_phone_layout);
        serviceTermsLayout = (LinearLayout) findViewById(R.id.service_terms_layout);
        privacyStatementLayout = (LinearLayout) findViewById(R.id.privacy_statement_layout);
        copyrightTv = (TextView) findViewById(R.id.copy_right_tv);
        // copyright年份取自日期的年
        String date = "2021-11-10";
        String[] dates = date.split("-");
        String copyright = dates[0];
        copyrightTv.setText(getString(R.string.copyright_txt, copyright));

        securityCertificateTv = (TextView) findViewById(R.id.security_certificate_tv);
        if (Config.HIDE_LEGAL_INFO)
            securityCertificateTv.setVisibility(View.GONE);
        // 用户服务与隐私政策
        servicePrivacyLayout = (GroupLayout) findViewById(R.id.service_privacy_layout);
        if (Config.HIDE_LEGAL_INFO) {
            copyrightTv.setVisibility(View.GONE);
            servicePrivacyLayout.setVisibility(View.GONE);
        }
        // Shows "V" plus the stored version name, or "New" when LocalInfo returns no instance.
        LocalInfo appSettings = LocalInfo.getInstance();
        if (appSettings != null)
            versionTxt.setText("V" + appSettings.versionName);
        else
            versionTxt.setText("New");
        urlConfig = UrlConfig.getInstance();
        loadingDialog10 = new LoadingDialog(this);
        loadingDialog10.setCancelable(false);
        // These three rows are hidden here and not made visible anywhere in this class.
        shareLayout.setVisibility(View.GONE);
        serviceWebLayout.setVisibility(View.GONE);
        servicePhoneLayout.setVisibility(View.GONE);

        TextView aboutPageWwwTxt = (TextView)findViewById(R.id.about_page_web_tv);
        // Shows the WWW_TYPE address as text; the web row's click opens the same URL.
        aboutPageWwwTxt.setText(UrlConfig.getUrl(UrlConfig.WWW_TYPE));

        // Draws the hint from any version already stored, before registering for later updates.
        showUpdateHint();
        // Paired with unregisterReceiver in onDestroy; the action string must match the one sent
        // in onVersionCheckResult.
        registerReceiver(versionUpdateReceiver, new IntentFilter("com.vedeogo.action.VERSION_UPDATE_BROADCAST_ACTION"));

        // 返回按钮
        titleBar.setTitle(R.string.about_vstone_txt);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reveals the update text and icon only when a stored RemoteVersion has update type 1. The
     * label gets the latest version name appended when there is one; otherwise it keeps its layout
     * text. Nothing here hides them again, so once shown they stay visible.
     */
    private void showUpdateHint() {
        RemoteVersion version = VersionManager.getInstance().remoteVersion;
        if (version != null) {
            if (version.getUpdateType() == 1) {
                // 服务器版本
                String serverVersion = version.getLatestVersionName();
                if (serverVersion != null) {
                    String verTxt = getResources().getString(R.string.version_update_to) + serverVersion;
                    ((TextView)findViewById(R.id.version_update_to)).setText(verTxt);
                }
                ((TextView)findViewById(R.id.version_update_to)).setVisibility(View.VISIBLE);
                ((ImageView)findViewById(R.id.update_iv)).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the receiver from onCreate does not outlive the
        // activity.
        unregisterReceiver(versionUpdateReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 服务条款
            case R.id.service_terms_layout:
                HikStat.onEvent(HikAction.ABOUT_termOfService);
                // Opens the shared web route with the service terms URL, back navigation allowed
                // and empty postData; the privacy branch below differs only in URL and in sending
                // no stat event.
                ARouter.getInstance().build("/main/common/web")
                        .withString("url", getString(R.string.service_url))
                        .withBoolean("cangoBack", true)
                        .withString("postData", "")
                        .navigation();
                break;
            // 隐私声明
            case R.id.privacy_statement_layout:
                ARouter.getInstance().build("/main/common/web")
                        .withString("url", getString(R.string.privacy_url))
                        .withBoolean("cangoBack", true)
                        .withString("postData", "")
                        .navigation();
                break;
            // 版本检查
            case R.id.version_check_layout:
                HikStat.onEvent(HikAction.ABOUT_checkVersion);
                // The task is given this activity, the VersionCheckCallback whose
                // onVersionCheckResult handles the outcome.
                new VersionCheckTask(this).execute(new Void[]{});
                break;
            case R.id.promotion_layout:
                startActivity(new Intent(this, PromotionActivity.class));
                break;
            // 服务热线
            case R.id.service_phone_layout:
                HikStat.onEvent(HikAction.ABOUT_telephone);
                Uri uri = Uri.parse("tel:" + getString(R.string.about_page_phone_text));
                // ACTION_CALL places the call directly instead of opening the dialer.
                Intent intent1 = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent1);
                break;
            // 官方网址
            case R.id.service_web_layout:
                HikStat.onEvent(HikAction.ABOUT_gotoshipin7);
                Uri uri2 = Uri.parse(UrlConfig.getUrl(UrlConfig.WWW_TYPE));
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(intent2);
                break;
            // 介绍
            case R.id.service_intro_layout:
                HikStat.onEvent(HikAction.ABOUT_servIntroduce);
                startActivity(new Intent(this, HikServiceIntroActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更新版本检查回调
     */
    @Override
    public final void onVersionCheckResult(int resultCode, RemoteVersion remoteVersion, boolean isNewUpdate) {
        // Handled codes: 100 shows the offline toast, 1 handles a newer version, 1000 shows the
        // check-failed toast, and 0 or -1 show the no-update dialog; any other code does nothing.
        switch (resultCode) {
            case 100:
                loadingDialog10.dismiss();
                showToast(R.string.offline_warn_text);
                break;
            case 1:
                // The version is stored before the broadcast so the receiver's showUpdateHint
                // finds it. UpdateActivity then opens as a non-forced update, given isNewUpdate.
                VersionManager.getInstance().setRemoteVersion(remoteVersion);
                Intent intent2 = new Intent();
                intent2.setAction("com.vedeogo.action.VERSION_UPDATE_BROADCAST_ACTION");
                sendBroadcast(intent2);
                Intent intent1 = new Intent(this, UpdateActivity.class);
                intent1.putExtra("client_version_info", remoteVersion);
                intent1.putExtra("update_force", false);
                intent1.putExtra("update_is_exist", isNewUpdate);
                startActivity(intent1);
                break;
            case 1000:
                loadingDialog10.dismiss();
                showToast(R.string.version_check_fail);
                break;
            case 0:
            case -1:
                loadingDialog10.dismiss();
                Dialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.about_page_version_no_update)).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }).create();
                // The dialog is shown only while the activity is not finishing.
                if (dialog != null && !isFinishing())
                    dialog.show();
                break;
        }

    }
}
