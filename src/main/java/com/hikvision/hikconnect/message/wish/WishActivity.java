/*
 * Shows a paged list of wishes fetched through IWishListBiz, ten per page, with pull-down reload
 * and pull-up paging once the first page has arrived. loadWishList moves the page index and
 * requests offset pageIndex*10. Its subscriber then switches among four view states: retry, empty,
 * list and loading. The retry button and a successful write in the dialog both lead back to a
 * first-page load. onDestroy unsubscribes the pending request and removes the delayed retry.
 */
package com.hikvision.hikconnect.message.wish;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.wishList.IWishListBiz;
import com.videogo.pre.model.wish.WishInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import com.videogo.widget.PullToRefreshHeader;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUserActionEvent;
import rx.Observable;
import unnamed.PullToRefreshLayout;
import rx.Subscriber;
import rx.Subscription;
import unnamed.WishAdapter;
import unnamed.WishWriteDialog;

/**
 * 功能实现 --许愿列表<br>
 */
public class WishActivity extends BaseActivity implements View.OnClickListener {
	/** 许愿列表 **/
	private PullToRefreshListView wishListView;
	/** 许愿列表 **/
	private List<WishInfo> wishList;
	/** 许愿列表的数据转换器 **/
	private WishAdapter wishAdapter;

	/** 标题栏 **/
	private TitleBar titleBar;
	/** 写愿望的对话框 **/
	private WishWriteDialog writeWishDialog;

	/** 许愿列表为空的界面 **/
	private RelativeLayout emptyWishLayout;
	/** 点击许愿的按钮 **/
	private ImageView writeWishView;
	/** 示例图片 **/
	private ImageView emptyReferenceView;

	/** 错误信息界面 **/
	private RelativeLayout retryLayout;
	/** 点击重新加载的按钮 **/
	private ImageView retryView;
	/**
	 * 请求失败后，点击重试，执行的动画（重新执行一次请求）<br>
	 */
	private Runnable retryRunnable;

	/**
	 * Zero-based page number. The request offset is pageIndex * 10, so page 2 asks for items 20 to
	 * 29.
	 */
	private int pageIndex;

	/** 当前的许愿列表请求 **/
	private Subscription wishSubscription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wishlist_activity);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		wishListView = (PullToRefreshListView) findViewById(R.id.wish_list);
		emptyWishLayout = ((RelativeLayout) findViewById(R.id.empty_wish_layout));
		writeWishView = ((ImageView) findViewById(R.id.write_wish_iv));
		emptyReferenceView = ((ImageView) findViewById(R.id.empty_reference));
		retryLayout = ((RelativeLayout) findViewById(R.id.retry_rl));
		retryView = ((ImageView) findViewById(R.id.retry_iv));

		titleBar.setTitle(R.string.wish_list);
		titleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View paramAnonymousView) {
				WishActivity.this.finish();
			}
		});

		wishList = new ArrayList();
		// Pull-down (true) gets the normal header, and pull-up gets the "more" footer.
		wishListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
			@Override
			public PullToRefreshLayout create(Context paramAnonymousContext,
					boolean paramAnonymousBoolean) {
				if (paramAnonymousBoolean)
					return new PullToRefreshHeader(paramAnonymousContext,
							PullToRefreshHeader.Style.NORMAL);
				return new PullToRefreshFooter(paramAnonymousContext,
						PullToRefreshFooter.Style.MORE);
			}
		});

		// Pulling stays disabled until the first onNext switches to BOTH. pullDown true reloads
		// from page 0, and false fetches the next page.
		wishListView.setMode(IPullToRefresh.Mode.DISABLED);
		wishListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener() {
			public void onRefresh(boolean pullDown) {
				WishActivity.this.loadWishList(pullDown);
			}
		});

		wishAdapter = new WishAdapter(this, wishList);
		wishListView.setAdapter(wishAdapter);

		// The retry runnable always reloads the first page.
		retryRunnable = new Runnable() {
			@Override
			public void run() {
				WishActivity.this.loadWishList(true);
			}
		};

		writeWishView.setOnClickListener(this);
		emptyReferenceView.setOnClickListener(this);
		retryView.setOnClickListener(this);
		loadWishList(true);
	}

	private void loadWishList(final boolean isLoadNew) {
		// Offline: a toast and the retry view, with pageIndex left unchanged.
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			Utils.showToast(this, R.string.offline_warn_text);
			updateViewState(1);
			return;
		}

		// The index moves before the request. onNext undoes the increment when a next page comes
		// back empty.
		if (isLoadNew)
			pageIndex = 0;
		else
			pageIndex++;

		// Checked first so a second loading indicator is not stacked on one already showing.
		if (!isLoading())
			showLoadingIndefinite();

		Observable observable = BizFactory
				.create(IWishListBiz.class)
				.getWishList(pageIndex * 10, 10)
				.subscribeOn(Utils.getScheduler());
		// Kept so onDestroy can unsubscribe.
		wishSubscription = observable.subscribe(new Subscriber<List<WishInfo>>() {
			@Override
			public void onCompleted() {
				if (isLoading())
					dismissLoading();
				if (wishList == null)
					updateViewState(1);
				LogUtil.logDebug("WishActivity", "wish onComplete");
			}

			@Override
			public void onError(Throwable throwable) {
				if (isLoading())
					dismissLoading();
				// Any error switches to the retry view, even if items are already listed.
				updateViewState(1);
				LogUtil.logDebug("WishActivity",
						"wish onError" + throwable);
			}

			@Override
			public void onNext(List<WishInfo> wishInfoList) {
				if (isLoading())
					dismissLoading();
				// Ends the pull animation and enables both pull directions from now on.
				wishListView.onRefreshComplete();
				wishListView.setMode(IPullToRefresh.Mode.BOTH);

				// An empty response while nothing is shown gives the empty view. For a next-page
				// request the increment is undone, so the same page is asked for again. An empty
				// next page with items already shown appends nothing and also undoes the increment.
				if ((wishList.size() == 0) && (wishInfoList.size() == 0)) {
					updateViewState(2);
					if (!isLoadNew) {
						pageIndex -= 1;
					}
					return;
				} else if (isLoadNew) {
					// A reload makes the response list the backing list, which the adapter is then
					// given.
					wishList.clear();
					wishList = wishInfoList;
				} else {
					if (wishInfoList.size() == 0) {
						pageIndex -= 1;
					}
					// Example: 10 shown and page 1 returns 4, giving 14 items.
					wishList.addAll(wishInfoList);
				}
				// The adapter is reset and refilled from the whole list each time, not just the
				// new page.
				wishAdapter.clearItems();
				wishAdapter.setItems(wishList);
				wishAdapter.notifyDataSetChanged();
				updateViewState(3);
			}
		});
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.empty_reference:
			showWriteWishDialog();
			break;
		case R.id.write_wish_iv:
			// The action event is logged before the dialog opens. The empty-view reference image
			// opens the same dialog without logging.
			EzvizLog.log(new AppUserActionEvent(160004));
			showWriteWishDialog();
			break;
		case R.id.retry_iv:
			// Shows the loading state at once. The first page is then reloaded 500 ms later
			// through retryRunnable, posted on this button.
			showLoadingIndefinite();
			updateViewState(4);
			paramView.postDelayed(retryRunnable, 500L);
			break;
		default:
			break;
		}
	}

	private void showWriteWishDialog() {
		// The dialog is created once and reused. Its success listener shows the list, enables the
		// footer, shows a toast and reloads page 0.
		if (writeWishDialog == null) {
			writeWishDialog = new WishWriteDialog(this);
			writeWishDialog.onWriteSuccessListener = new WishWriteDialog.OnWriteSuccessListener() {
				@Override
				public void onWriteSuccess() {
					updateViewState(3);
					wishListView.setFooterRefreshEnabled(true);
					showToastMessage(WishActivity.this
							.getString(R.string.localmgt_success_txt));
					loadWishList(true);
				}
			};
		}
		writeWishDialog.show();
	}

	/**
	 * States: 1 retry, 2 empty, 3 list with write button, 4 loading. Visibility 0 is VISIBLE and 8
	 * is GONE. Other values change nothing.
	 */
	private void updateViewState(int state) {
		switch (state) {
		case 4:
			// 显示正在加载
			emptyWishLayout.setVisibility(8);
			writeWishView.setVisibility(8);
			wishListView.setVisibility(0);
			this.retryLayout.setVisibility(8);
			break;
		case 1:
			retryLayout.setVisibility(0);
			writeWishView.setVisibility(8);
			wishListView.setVisibility(8);
			emptyWishLayout.setVisibility(8);
			break;
		case 2:
			emptyWishLayout.setVisibility(0);
			writeWishView.setVisibility(8);
			wishListView.setVisibility(8);
			this.retryLayout.setVisibility(8);
			break;
		case 3:
			emptyWishLayout.setVisibility(8);
			writeWishView.setVisibility(0);
			wishListView.setVisibility(0);
			this.retryLayout.setVisibility(8);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unsubscribing stops callbacks from touching the views after destroy.
		if (wishSubscription != null) {
			wishSubscription.unsubscribe();
		}
		if (retryRunnable != null) {
			// The retry is posted only on retryView, so removing it there cancels a pending
			// delayed reload.
			retryView.removeCallbacks(retryRunnable);
			retryRunnable = null;
		}
	}
}
