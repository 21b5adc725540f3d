/*
 * Receives the result of a re-login started for an expired session. On success it enqueues the
 * original call again, wrapped in a ResponseCallback around the caller's callback. On failure it
 * clears the client token and reports the error to that callback.
 */
package unnamed;

import rx.Subscriber;
import com.videogo.pre.model.user.LoginInfo;
import com.videogo.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;

final class LoginRetrySubscriber extends Subscriber{
	final Callback callback;
	final Call call;
	final RetryingCall retryingCall;
	LoginRetrySubscriber(RetryingCall retryingCall,Callback callback,Call call){
		this.retryingCall= retryingCall;
		this.callback= callback;
		this.call = call;
	}

	@Override
	public final void onCompleted(){
	}

	@Override
	public final void onError(Throwable e){
	      CloudFileClient.getInstance().setToken("");
	      LogUtil.debugLog(RetryingCall.LOG_TAG, "loginBiz \u767b\u5f55\u5931\u8d25");
	      if(callback != null){
	    	  callback.onFailure(call, e);
	      }
	}

	@Override
	public final void onNext(Object objects){
		LoginInfo info = (LoginInfo) objects;
		LogUtil.debugLog(RetryingCall.LOG_TAG, "loginBiz \u767b\u5f55\u6210\u529f");
		// A null login result ends here without retrying or notifying the callback.
		if (info != null) {
			Call mcall = call;
			// A Retrofit Call runs at most once, so a used or canceled call is cloned into a fresh
			// one with the same request before enqueueing.
			if (call.isExecuted() || call.isCanceled()) {
				mcall = call.clone();
			}
			mcall.enqueue(retryingCall.new ResponseCallback(callback));
		}
	}

}
