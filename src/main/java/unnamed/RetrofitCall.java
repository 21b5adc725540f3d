/*
 * Wraps a RetryingCall and runs it in three ways. executeBody blocks and returns the body or null,
 * and toObservable runs the same blocking execute on subscribe. MainThreadCallback turns an async
 * Retrofit callback into a ResultCallback delivered on the main thread. A non-2xx response and a
 * transport failure both reach callers as null, while a VideoGoNetSDKException from execute goes
 * to the caller or to onError.
 */
package unnamed;

import rx.Subscriber;
import rx.Observable;
import android.os.Handler;
import android.os.Looper;

import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

import okio.Buffer;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class RetrofitCall<T> {
    /**
     * One Handler bound to the main Looper, shared by all callbacks to post results onto the UI
     * thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    public RetryingCall<T> request;
    private static final String TAG = "aqc";

    public RetrofitCall(RetryingCall<T> retryingCall) {
        request = retryingCall;
    }

    private String getUrl() {
        return request.request().url().toString();
    }

    private Response<T> execute() throws VideoGoNetSDKException {
        // The log messages below are built but never written out.
        try {
            // The body is copied into a buffer only for the message below; any failure while doing
            // so is caught, so the request still runs.
            final Buffer buffer = new Buffer();
            // Requests without a body skip the copy.
            if (request.request().body() != null) {
                request.request().body().writeTo(buffer);
            }
            AppLogger logger = AppLogger.instance;
            new StringBuilder("handleExecute start request.url=").append(request.request().url()).append("header=")
                    .append(request.request().headers().toString()).append("body=").append(buffer.readUtf8());
        } catch (Exception ex) {
            AppLogger logger = AppLogger.instance;
            new StringBuilder("handleExecute start request log on error.url=").append(getUrl());
        }
        // The actual request; everything before it only prepares messages.
        Response<T> response = request.execute();
        if (response.isSuccessful()) {
            if (response.body() instanceof TransmissionResp) {
                TransmissionResp res = (TransmissionResp) response.body();
                AppLogger logger = AppLogger.instance;
                new StringBuilder("Response = ").append(res.data);
            }
        } else {
            AppLogger logger = AppLogger.instance;
            new StringBuilder("response.isSuccessful = false  response.code()=").append(response.code()).append("url=")
                    .append(getUrl());
        }

        return response;
    }

    /**
     * Returns null for a non-2xx response as well as for a successful empty body, so callers
     * cannot tell the two apart.
     */
    public final T executeBody() throws VideoGoNetSDKException {
        Response<T> response = execute();
        if (response != null && response.isSuccessful()) {
            return response.body();
        }
        return null;
    }

    public final Observable<T> toObservable() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public final void call(Object obj) {
                Subscriber subscriber = (Subscriber) obj;
                // A subscriber already gone at subscription triggers no request.
                if (!subscriber.isUnsubscribed()) {
                    try {
                        Response response = RetrofitCall.this.execute();
                        // A non-2xx response is emitted as a null item followed by completion, not
                        // as an error.
                        subscriber.onNext((response == null || !response.isSuccessful()) ? null : response.body());
                        subscriber.onCompleted();
                    } catch (VideoGoNetSDKException vgEx) {
                        // Only this exception type goes to onError; unchecked exceptions propagate
                        // out of call.
                        subscriber.onError(vgEx);
                    }
                }
            }
        });
    }

    public static final class MainThreadCallback implements Callback {
        final RetrofitCall retrofitCall;
        final ResultCallback resultCallback;

        public MainThreadCallback(RetrofitCall retrofitCall, ResultCallback resultCallback) {
            this.retrofitCall = retrofitCall;
            this.resultCallback = resultCallback;
        }

        @Override
        public final void onResponse(Call call, final Response response) {
            // Posting keeps resultCallback on the main thread whichever thread Retrofit answers
            // on; with a null resultCallback the result is dropped.
            RetrofitCall.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultCallback != null) {
                        resultCallback.onResult((response != null && response.isSuccessful()) ? response.body() : null);
                    }
                }
            });
        }

        /**
         * A failure reaches the result callback as null.
         */
        @Override
        public final void onFailure(Call call, Throwable error) {
            RetrofitCall.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultCallback != null) {
                        resultCallback.onResult(null);
                    }
                }
            });
        }
    }
}
