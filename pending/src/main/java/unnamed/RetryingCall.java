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

/**
 * Wraps a Retrofit call so every response is checked by checkResponse and failures surface as
 * VideoGoNetSDKException codes. On code 99997 it logs in again with the stored credentials and
 * retries.
 */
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
     * Runs the call once. On 99997 with a stored name and password it subscribes to a login, then
     * retries once only if the client token is non-empty. Any other failure, or an empty token,
     * rethrows the original exception.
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
                          LogUtil.b(LOG_TAG, "loginBiz \u767b\u5f55\u5931\u8d25");
                      }

                      @Override
                      public final void onNext(Object obj1)
                      {
                          LogUtil.b(LOG_TAG, "loginBiz \u767b\u5f55\u6210\u529f");
                      }


                  });
                    
                }else{
                    // Without stored credentials the token is cleared, so the check below fails
                    // and the exception is rethrown.
                    CloudFileClient.getInstance().setToken("");
                }
                // The retry runs at most once; a second 99997 from executeOnce reaches the caller.
                if (!TextUtils.isEmpty(CloudFileClient.getInstance().getToken())) {
                    return executeOnce();
                }
            }
            throw e;
        }

    }

    private final Response<T> executeOnce()
            throws VideoGoNetSDKException {
        Response<T> response = null;
        try {
            // A Retrofit call runs only once, so a used or cancelled call is replaced by its clone
            // first. This lets the same wrapper execute again for the retry above.
            if (call.isExecuted() || call.isCanceled()) {
                call = call.clone();
            }
            response = call.execute();
            checkResponse(response);
        } catch (IOException e) {
            try{
                // An IOException always maps to 99991 here, so this rethrows it with that code.
                checkThrowable(e);
            }catch(VideoGoNetSDKException | RuntimeException exp){
                throw exp;
            }catch (Throwable throwable) {
                LogUtil.a(LOG_TAG, throwable);
            }
        }
        return response;
    }

    /**
     * Null maps to 99995. A successful response returns normally only for a BaseResp with
     * resultCode 0, a BaseRespV3 with meta.code 200, or any other body type.
     */
    static void checkResponse(Response response) throws VideoGoNetSDKException{
        if (response == null){
            throw new VideoGoNetSDKException("Server Exception", 99995);
        }
        if (response.isSuccessful()){
            if (response.body() instanceof BaseResp){
               BaseResp b_resp = (BaseResp)response.body();
                int resultCode = b_resp.resultCode;
                if (resultCode != 0){
                    String desc = b_resp.resultDes;
                    int errCodeNum;
                    // 10148686 keeps its raw code. Other codes are reduced by the largest offset
                    // they exceed and then shifted. For example, 1324300 - 1324256 = 44, plus
                    // 100000 gives 100044; 120000 exceeds no offset and becomes 1120000.
                    if (resultCode == 10148686)
                        throw new VideoGoNetSDKException("Server Exception", resultCode, desc);
                    if (resultCode > 1324256)
                        errCodeNum = resultCode - 1324256;
                    else if (resultCode > 1259720)
                        errCodeNum = resultCode - 1259720;
                    else if (resultCode > 1064112)
                        errCodeNum = resultCode - 1064112;
                    else
                        errCodeNum = resultCode;
                    if (errCodeNum >= 100000)
                        errCodeNum += 1000000;
                    else errCodeNum += 100000;
                    throw new VideoGoNetSDKException("Server Exception",errCodeNum, desc, 1, b_resp);
                }
                return;
            }
            if (response.body() instanceof BaseRespV3){
                BaseRespV3 bv3_resp = (BaseRespV3)response.body();
                // The HTTP status is stored in the body before any throw, so the exception's
                // attached body carries it.
                bv3_resp.httpCode = response.code();
                if(bv3_resp.meta == null){
                    throw new VideoGoNetSDKException("Server Exception", -1);
                }else{
                    int meta_code = bv3_resp.meta.code;
                    if(meta_code != 200){
                        String msg = bv3_resp.meta.message;
                        int errCodeNum;
                        // Codes of 10000000 and above pass through unchanged.
                        if (meta_code >= 10000000){
                            errCodeNum = meta_code;
                            throw new VideoGoNetSDKException("Server Exception",errCodeNum,msg, 1, bv3_resp);
                        }
                        if (meta_code == 10148686)
                        {
                            errCodeNum = meta_code;
                            throw new VideoGoNetSDKException("Server Exception",errCodeNum,msg, 1, bv3_resp);
                        }
                        // Same reduction and shift as for BaseResp, e.g. 404 becomes 100404.
                        if (meta_code > 1324256)
                            errCodeNum = meta_code - 1324256;
                        else if (meta_code > 1259720)
                            errCodeNum = meta_code - 1259720;
                        else if (meta_code > 1064112)
                            errCodeNum = meta_code - 1064112;
                        else
                            errCodeNum = meta_code;
                        if (errCodeNum >= 100000){
                            errCodeNum += 1000000;
                        }else{
                            errCodeNum += 100000;
                        }
                        // A meta code of 500 always ends as 99995, overriding the mapped 100500.
                        if (bv3_resp.meta.code == 500){
                            errCodeNum = 99995;
                        }
                        throw new VideoGoNetSDKException("Server Exception",errCodeNum, msg, 1, bv3_resp);
                    }
                }
            }
        }else{
            // Non-2xx statuses map as 400 to 99994, 401 to 99997 (which triggers re-login), 403 to
            // 99990, and anything else to 99995. A body of a known type is attached along with its
            // message.
            int httpCode = response.code();
            int errCodeString;
            switch(httpCode){
                case 400:
                    errCodeString = 99994;
                    break;
                case 401:
                    errCodeString = 99997;
                    break;
                case 403:
                    errCodeString = 99990;
                    break;
                default:
                    errCodeString = 99995;
            }

            if (response.body() instanceof BaseResp){
                BaseResp b_resp2 = (BaseResp)response.body();
                String desc2 = b_resp2.resultDes;
                throw new VideoGoNetSDKException("Server Exception", errCodeString, desc2, 1, b_resp2);
            }
            if (response.body() instanceof BaseRespV3){
                BaseRespV3 bv3_resp2 = (BaseRespV3)response.body();
                bv3_resp2.httpCode = response.code();
                String msg = bv3_resp2.meta.message;
                throw new VideoGoNetSDKException("Server Exception", errCodeString, msg, 1, bv3_resp2);
            }
            throw new VideoGoNetSDKException("Server Exception", errCodeString);
        }

    }

    /** 检查各类常失败，没有找到对应类型直接抛出 */
    private static void checkThrowable(Throwable t) throws Throwable{
        // Never returns normally. Anything that is not one of these types is rethrown unchanged.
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
     * Clones the inner call, so the copy has not been executed even if this one has.
     */
    public final RetryingCall<T> copy(){
       return new RetryingCall<T>(call.clone());
    }


    /**
     * The delegate's onResponse only sees responses that passed checkResponse. Error responses and
     * transport failures reach onFailure as mapped exceptions. A null delegate drops the result.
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
                // checkThrowable always throws, so the delegate only ever receives the mapped or
                // rethrown throwable.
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
