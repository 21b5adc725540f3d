/*
 * Wraps a Retrofit Call to run it synchronously. Transport errors and error responses become
 * VideoGoNetSDKException, and a 99997 error gets one retry after a re-login. Before each run, a
 * used call field is replaced by a clone, so one wrapper can execute repeatedly. ResponseCallback
 * applies the same checks on the asynchronous path before handing results to a caller's callback.
 */
package unnamed;

import rx.Subscriber;
import rx.Observable;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.videogo.data.variable.CommonVariables;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.ILoginBiz;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetryingCall<T> {
    static final String LOG_TAG = "aqn";


    public Call<T> call;

    public RetryingCall(Call<T> call){
        this.call = call;
    }
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
    /**
     * Stored credentials count only when both the login name and the password are non-empty.
     * Without them the token is cleared. The second run happens only if the client token is
     * non-empty when read after subscribing; otherwise the first exception is rethrown.
     */
    public final Response<T> execute() throws VideoGoNetSDKException {
        try{
            return executeOnce();
        }catch(VideoGoNetSDKException e){
            // 99997: login expired, log in again with the stored credentials and retry once
            if (e.getErrorCode() == 99997) {
                String username = CommonVariables.userLoginName.getValue();
                String passwd = CommonVariables.userLoginPassword.getValue();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(passwd)) {
                    ILoginBiz loginBiz = BizFactory.create(ILoginBiz.class);
                  Observable obs =   loginBiz.login(username, passwd, null, false);
                  // This subscriber only logs, and on error clears the token; any retry depends on
                  // the token read just below.
                  obs.subscribe(new Subscriber()
                  {
                      @Override
                      public final void onCompleted()
                      {
                      }

                      @Override
                      public final void onError(Throwable throwable)
                      {
                          CloudFileClient.getInstance().setToken("");
                          LogUtil.debugLog(LOG_TAG, "loginBiz \u767b\u5f55\u5931\u8d25");
                      }

                      @Override
                      public final void onNext(Object obj1)
                      {
                          LogUtil.debugLog(LOG_TAG, "loginBiz \u767b\u5f55\u6210\u529f");
                      }


                  });
                    
                }else{
                    CloudFileClient.getInstance().setToken("");
                }
                if (!TextUtils.isEmpty(CloudFileClient.getInstance().getToken())) {
                    // If this second attempt fails too, its exception leaves execute with no
                    // further retry.
                    return executeOnce();
                }
            }
            throw e;
        }

    }

    /**
     * Returns the checked response. An IOException from execute passes through checkThrowable,
     * which maps it to code 99991 and rethrows it.
     */
    private final Response<T> executeOnce()
            throws VideoGoNetSDKException {
        Response<T> response = null;
        try {
            if (call.isExecuted() || call.isCanceled()) {
                call = call.clone();
            }
            response = call.execute();
            // Error responses throw VideoGoNetSDKException here, which leaves directly because
            // only IOException is caught.
            checkResponse(response);
        } catch (IOException e) {
            try{
                checkThrowable(e);
            }catch(VideoGoNetSDKException | RuntimeException exp){
                throw exp;
            }catch (Throwable throwable) {
                LogUtil.debugLog(LOG_TAG, throwable);
            }
        }
        return response;
    }

    /**
     * Uses the same response-to-error mapping as the Observable adapter.
     */
    static void checkResponse(Response response) throws VideoGoNetSDKException{
        // The mapping is shared with the Observable adapter of the Retrofit APIs.
        ObservableCallAdapterFactory.checkResponse(response);
    }

    /** 检查各类常失败，没有找到对应类型直接抛出 */
    private static void checkThrowable(Throwable t) throws Throwable{
        // Always throws. For example, a socket timeout is an IOException and becomes code 99991,
        // and a Gson JsonParseException becomes 99993. Any other throwable is rethrown unchanged,
        // so callers read the result from their catch block.
        if (((t instanceof IOException)) || ((t instanceof IllegalStateException)) || ((t instanceof IllegalArgumentException)))
        {
            throw new VideoGoNetSDKException("Server Exception", 99991);
        }
        else if ((t instanceof JsonParseException))
        {
            throw new VideoGoNetSDKException("Server Exception", 99993);
        }else{
            throw t;
        }

    }


    public final void cancel(){
        call.cancel();
    }

    public final Request request(){
       return call.request(); 
    }

    /**
     * The copy holds a cloned call, so it executes independently of this wrapper; clone() returns
     * the same kind of copy.
     */
    public final RetryingCall<T> copy(){
       return new RetryingCall<T>(call.clone());
    }


    /**
     * Runs results through checkResponse or checkThrowable before the delegate sees them; with a
     * null delegate every outcome is dropped.
     */
    class ResponseCallback implements Callback<T>
    {
        private Callback<T> delegate;

        ResponseCallback(Callback<T> callback){
            delegate = callback;
        }

        /**
         * Invoked when a network exception occurred talking to the server or when an unexpected
         * exception occurred creating the request or processing the response.
         */
        @Override
        public void onFailure(Call<T> call, Throwable t){
            try{
                // checkThrowable never returns, so the catch always runs and the delegate receives
                // the mapped exception, not the raw one.
                checkThrowable(t);
            }catch(Throwable t2){
                if(delegate != null){
                    delegate.onFailure(call, t2);
                }
            }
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
        public void onResponse(Call<T> call, Response<T> response){
            try{
                // A response rejected by checkResponse reaches the delegate through onFailure,
                // never through onResponse.
                checkResponse(response);
                if (delegate != null){
                    delegate.onResponse(call, response);
                }
            }catch(VideoGoNetSDKException e){
                if (delegate != null){
                    delegate.onFailure(call, e);
                }
            }
        }
    }
}
