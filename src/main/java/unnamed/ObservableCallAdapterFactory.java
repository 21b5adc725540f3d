/*
 * Adapts Retrofit calls to RxJava 1 observables and turns server results into
 * VideoGoNetSDKException codes. get chooses an adapter from the declared return type. adapt wraps
 * each call so that it is cloned, executed synchronously and cancelled on unsubscribe.
 * checkResponse decides whether a response counts as success; if not, it maps the HTTP status or
 * the code inside the body to a number. Codes are read only from bodies of the BaseResp and
 * BaseRespV3 types. A body of any other type passes whenever the HTTP status succeeded.
 */
package unnamed;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Lets Retrofit API methods return rx.Observable: Observable&lt;T&gt; emits the body of a successful
 * response (a VideoGoNetSDKException mapped by checkResponse otherwise), Observable&lt;Response&lt;T&gt;&gt; emits the response itself. The
 * call runs when the observable is subscribed and is cancelled when the subscriber unsubscribes.
 */
public final class ObservableCallAdapterFactory extends CallAdapter.Factory {

    private ObservableCallAdapterFactory() {
    }

    public static ObservableCallAdapterFactory create() {
        return new ObservableCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit asks
        // the next registered factory.
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        // A raw Observable gives no element type to use as responseType, so it is rejected before
        // any request is made.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized as Observable<Foo>");
        }
        // getParameterUpperBound resolves wildcards, so Observable<? extends Foo> yields Foo as
        // the type to convert.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // For Observable<Response<Foo>> the converter still receives Foo. wholeResponse makes the
        // adapter emit the Response without calling checkResponse, so error statuses arrive as
        // items rather than as errors.
        if (getRawType(observableType) == Response.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parameterized as Response<Foo>");
            }
            return new ObservableCallAdapter(getParameterUpperBound(0, (ParameterizedType) observableType), true);
        }
        return new ObservableCallAdapter(observableType, false);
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
            // instanceof is false for a null body, so a successful response with no body fails
            // both type checks and returns normally.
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
                    // The threshold tests the reduced value. For example, 1424256 reduces by
                    // 1324256 to exactly 100000, reaches the threshold and becomes 1100000.
                    if (errCodeNum >= 100000)
                        errCodeNum += 1000000;
                    else errCodeNum += 100000;
                    throw new VideoGoNetSDKException("Server Exception",errCodeNum, desc, 1, b_resp);
                }
                // A BaseResp with resultCode 0 returns here, before the BaseRespV3 check.
                return;
            }
            if (response.body() instanceof BaseRespV3){
                BaseRespV3 bv3_resp = (BaseRespV3)response.body();
                // The HTTP status is stored in the body before any throw, so the exception's
                // attached body carries it.
                bv3_resp.httpCode = response.code();
                // A BaseRespV3 without meta is an error even on a 2xx status: code -1, with no
                // message or body attached.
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
            // When the body is of neither known type, only the mapped status code is thrown, with
            // no message and no body.
            throw new VideoGoNetSDKException("Server Exception", errCodeString);
        }

    }

    /**
     * Holds the type Retrofit converts the body into, and whether the Response itself is emitted
     * instead of its body.
     */
    private static final class ObservableCallAdapter implements CallAdapter<Object, Observable<?>> {
        private final Type responseType;
        private final boolean wholeResponse;

        ObservableCallAdapter(Type responseType, boolean wholeResponse) {
            this.responseType = responseType;
            this.wholeResponse = wholeResponse;
        }

        @Override
        public Type responseType() {
            // Retrofit picks the body converter from this type; for Response<Foo> it is Foo, not
            // the Response.
            return responseType;
        }

        @Override
        public Observable<?> adapt(final Call<Object> call) {
            // call() runs once for each subscriber, on the thread that subscribes. Because execute
            // blocks, the request runs on whatever scheduler the subscription is made on.
            return Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    // A call runs once, so every subscription gets its own copy.
                    final Call<Object> copy = call.clone();
                    // The cancel hook is registered before execute, so unsubscribing during the
                    // blocking request cancels it. Any exception that follows is then dropped by
                    // the isUnsubscribed check.
                    subscriber.add(Subscriptions.create(copy::cancel));
                    Response<Object> response;
                    try {
                        response = copy.execute();
                    } catch (IOException | RuntimeException e) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(e);
                        }
                        return;
                    }
                    // After unsubscription nothing more is sent, not even onCompleted.
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    if (wholeResponse) {
                        subscriber.onNext(response);
                    } else {
                        try {
                            // A 2xx response with a failing code becomes onError carrying the
                            // mapped number, and so does any non-2xx status. The body is emitted
                            // only when checkResponse returns normally.
                            checkResponse(response);
                        } catch (VideoGoNetSDKException e) {
                            subscriber.onError(e);
                            return;
                        }
                        // For a successful response with no body, this emits null as the item.
                        subscriber.onNext(response.body());
                    }
                    subscriber.onCompleted();
                }
            });
        }
    }
}
