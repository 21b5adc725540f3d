package unnamed;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import com.videogo.data.variable.CommonVariables;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.ILoginBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登陆失效失败回调失效，需要重新登录
 */
public final class RetryingCallback extends RetryingCall.ResponseCallback{

	final RetryingCall retryingCall;
	final Callback userCallback;

	/**
	 * callback becomes the inherited delegate, used by onFailure. mcallBack receives this class's
	 * response results and, through LoginRetrySubscriber, the retried call's results.
	 */
	public RetryingCallback(RetryingCall retrycall, Callback callback, final Callback mcallBack){
		retrycall.super(callback);
        userCallback = mcallBack;
        retryingCall = retrycall;
    }

	/**
     * <p>Invoked for a received HTTP response.
     * The {@link retrofit2.Response} may represent an HTTP response with an error code.
     * It is the responsibility of the caller to verify the response is successful by checking
     * {@link retrofit2.Response#isSuccessful()}.
     *
     * @param call     Initiating call
     * @param response The {@link retrofit2.Response} from the server (may or may not represent an error)
     */
    @Override
    public final void onResponse(Call call, final Response response){
        // On 99997 with stored credentials, the login runs on the io scheduler and is observed on
        // the main thread, and LoginRetrySubscriber then re-enqueues the call. Otherwise the user
        // callback gets the mapped exception.
        try{
            RetryingCall.checkResponse(response);
            if (userCallback != null){
                userCallback.onResponse(call, response);
            }
        }catch(VideoGoNetSDKException e){
        	// 99997: login expired, log in again and re-enqueue the call
        	if (e.getErrorCode() == 99997) {
            String userName = CommonVariables.userLoginName.getValue();
            String password = CommonVariables.userLoginPassword.getValue();
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            	String username = LocalInfo.getInstance().getAccessToken();
            	String passwd = LocalInfo.getInstance().getSessionKey();
    			ILoginBiz loginBiz = BizFactory.create(ILoginBiz.class);
    			Observable loginInfoObservable = loginBiz.login(userName, password, null, false)
    					.subscribeOn(Schedulers.io())
        				.observeOn(AndroidSchedulers.mainThread());
                loginInfoObservable.subscribe(new LoginRetrySubscriber(retryingCall, userCallback, call));
            }else{
                userCallback.onFailure(call, e);
            }
        	}else if (userCallback != null){
                userCallback.onFailure(call, e);
            }
        }
    }

}
