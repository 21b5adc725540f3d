/*
 * Lists the received shares, keeping two lists in step: shares holds the objects and the adapter
 * holds one display string per share at the same position, and showShares always rebuilds both
 * together so a clicked position indexes shares. Both network calls run on the io scheduler and
 * deliver on the main thread. A loading dialog is shown before each call and dismissed in both
 * onNext and onError. Leaving a share succeeds only through the cloud, after which the whole list
 * is loaded again rather than edited locally.
 */
package com.hikvision.hikconnect.share;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.share.ShareReceiveListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.share.ShareReceiveInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The shares the account has received: device name, owner and time of each, loaded from the cloud.
 * A tap on a share asks whether to leave it, and leaves it through the cloud.
 */
public class ShareReceiveListActivity extends RootActivity implements AdapterView.OnItemClickListener {

    /**
     * Row i of the adapter always describes shares.get(i).
     */
    private final List<ShareReceiveInfo> shares = new ArrayList<ShareReceiveInfo>();
    private ArrayAdapter<String> adapter;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_receive_list_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.channel_list_shared);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = findViewById(R.id.share_receive_empty);
        ListView listView = (ListView) findViewById(R.id.share_receive_lv);
        // The one-text-per-row layout; the row strings are built in showShares.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The first load starts as soon as the views are set up.
        loadShares();
    }

    private void loadShares() {
        // Dismissed in onError or onNext; onCompleted does nothing because onNext has already
        // dismissed it.
        showLoadingIndefinite();
        RetrofitFactory.getDefaultRetrofit().create(ShareApi.class).getShareReceiveList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShareReceiveListResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // A VideoGoNetSDKException carries a server error code for the toast; any
                        // other failure gets the generic network message.
                        if (e instanceof VideoGoNetSDKException) {
                            showErrorToast(R.string.load_fail, ((VideoGoNetSDKException) e).getErrorCode());
                        } else {
                            showToast(R.string.load_fail_networkexception);
                        }
                        // On failure the old rows are cleared and the empty view shown.
                        showShares(null);
                    }

                    @Override
                    public void onNext(ShareReceiveListResp resp) {
                        dismissLoading();
                        // showShares treats a null list in the response as empty.
                        showShares(resp.shares);
                    }
                });
    }

    private void showShares(List<ShareReceiveInfo> received) {
        // Both lists are cleared together so their positions stay aligned.
        shares.clear();
        adapter.clear();
        if (received != null) {
            for (ShareReceiveInfo share : received) {
                shares.add(share);
                adapter.add(share.getDeviceName() + "\n" + share.getOwner() + "  " + share.getShareTime());
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view shows only when there are no shares.
        emptyView.setVisibility(shares.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The share object is captured now, so the dialog still acts on it even if the list is
        // rebuilt before confirm.
        final ShareReceiveInfo share = shares.get(position);
        new AlertDialog.Builder(this)
                .setMessage(R.string.quite_share_tips)
                .setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quitShare(share);
                    }
                })
                .setNegativeButton(R.string.kCancel, null)
                .show();
    }

    private void quitShare(ShareReceiveInfo share) {
        showLoadingIndefinite();
        // The numeric share id is sent as a string.
        RetrofitFactory.getDefaultRetrofit().create(ShareApi.class).quitShare(String.valueOf(share.getShareId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is not reloaded, so the share stays shown.
                        dismissLoading();
                        if (e instanceof VideoGoNetSDKException) {
                            showErrorToast(R.string.load_fail, ((VideoGoNetSDKException) e).getErrorCode());
                        } else {
                            showToast(R.string.load_fail_networkexception);
                        }
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                        dismissLoading();
                        // Success reloads the full list from the cloud instead of removing the row
                        // locally.
                        loadShares();
                    }
                });
    }
}
