/*
 * Wraps a Retrofit Call so API requests are timed and reported through EzvizLog. For paths ending
 * in one of the tracked suffixes, both execute and enqueue record the HTTP code, the business
 * result code from BaseResp or BaseRespV3 bodies and the elapsed milliseconds, and also print a
 * LogUtil line. Other paths write a reduced ApiCallLog only when they fail with an IO,
 * illegal-argument or illegal-state error. The remaining Call methods forward to the delegate, and
 * clone wraps the cloned delegate so copies keep logging.
 */
package unnamed;

import com.ezviz.ezvizlog.EzvizLog;
import com.google.gson.JsonParseException;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.util.LogUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoggingCall<T> implements Call<T> {
    private static final String TAG = "apg";
    /**
     * Matched with endsWith against the encoded path, so any prefix before these segments still
     * counts and query strings never affect the match.
     */
    private static final String[] TRACKED_PATHS = {
            "/api/users/login",
            "/api/weakuser/validate",
            "/api/other/email/regist",
            "/api/other/smscode/regist",
            "/api/users/regist",
            "/api/device/pagelist",
            "/api/camera/infos",
            "/api/message/alarms/get",
            "/api/device/add"
    };

    private Call<T> delegate;

    public LoggingCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    @Override public Response<T> execute() throws IOException {
        Response<T> res = null;
        HttpUrl url = request().url();
        String encoded = url.encodedPath();
        boolean tracked = isTrackedUrl(url);
        if (tracked) {
            // The synchronous path logs the full URI string, query included, while enqueue logs
            // only the encoded path.
            ApiCallLog l = new ApiCallLog(url.uri().toString(), request().method().toLowerCase());
            long start = System.nanoTime();
            try {
                res = delegate.execute();
                l.httpCode = res.code();
                // A null body fails both instanceof tests, so resultCode keeps its default for
                // such responses.
                if (res.body() instanceof BaseResp) {
                    l.resultCode = ((BaseResp) res.body()).resultCode;
                } else if (res.body() instanceof BaseRespV3) {
                    l.resultCode = ((BaseRespV3) res.body()).meta.code;
                }
                logRequest(l, start);
                return res;
            } catch (Exception e) {
                // JSON parse failures become -2 and the IO, argument or state failures become -1;
                // any other exception leaves httpCode unset, is still logged with its time and is
                // rethrown.
                if (e instanceof JsonParseException) {
                    l.httpCode = -2;
                } else if (e instanceof IOException
                        || e instanceof IllegalArgumentException
                        || e instanceof IllegalStateException) {
                    l.httpCode = -1;
                }
                logRequest(l, start);
                throw e;
            }
        } else {
            try {
                return delegate.execute();
            } catch (Exception e) {
                if (e instanceof IOException
                        || e instanceof IllegalArgumentException
                        || e instanceof IllegalStateException) {
                    // Untracked calls log only these three failure kinds, built with the
                    // constructor that takes a byte, and with no timing or LogUtil output.
                    ApiCallLog l = new ApiCallLog(encoded, request().method().toLowerCase(), (byte) 0);
                    EzvizLog.log(l);
                }
                throw e;
            }
        }
    }

    @Override public void enqueue(final Callback<T> responseCallback) {
        final HttpUrl url = request().url();
        final String encoded = url.encodedPath();
        boolean tracked = isTrackedUrl(url);
        if (tracked) {
            final ApiCallLog l = new ApiCallLog(encoded, request().method().toLowerCase());
            final long start = System.nanoTime();
            // The start time is taken at enqueue, so the cost includes any wait in the dispatcher
            // queue until the callback runs.
            delegate.enqueue(new Callback<T>() {
                @Override public void onResponse(Call<T> call, Response<T> response) {
                    l.httpCode = response.code();
                    if (response.body() instanceof BaseResp) {
                        l.resultCode = ((BaseResp) response.body()).resultCode;
                    } else if (response.body() instanceof BaseRespV3) {
                        l.resultCode = ((BaseRespV3) response.body()).meta.code;
                    }
                    // Logging happens before the caller's callback, so a callback that throws
                    // cannot skip the record; a null callback is allowed.
                    logRequest(l, start);
                    if (responseCallback != null) responseCallback.onResponse(call, response);
                }

                @Override public void onFailure(Call<T> call, Throwable e) {
                    if (e instanceof JsonParseException) {
                        l.httpCode = -2;
                    } else if (e instanceof IOException
                            || e instanceof IllegalArgumentException
                            || e instanceof IllegalStateException) {
                        l.httpCode = -1;
                    }
                    logRequest(l, start);
                    if (responseCallback != null) responseCallback.onFailure(call, e);
                }
            });
        } else {
            delegate.enqueue(new Callback<T>() {
                @Override public void onResponse(Call<T> call, Response<T> response) {
                    if (responseCallback != null) responseCallback.onResponse(call, response);
                }

                @Override public void onFailure(Call<T> call, Throwable e) {
                    if (e instanceof IOException
                            || e instanceof IllegalArgumentException
                            || e instanceof IllegalStateException) {
                        // request() is read again from the delegate at failure time rather than
                        // captured when the call was enqueued.
                        ApiCallLog l = new ApiCallLog(encoded, request().method().toLowerCase(), (byte) 0);
                        EzvizLog.log(l);
                    }
                    if (responseCallback != null) responseCallback.onFailure(call, e);
                }
            });
        }
    }

    @Override public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override public void cancel() {
        delegate.cancel();
    }

    @Override public boolean isCanceled() {
        return delegate.isCanceled();
    }

    /**
     * Cloning the delegate and rewrapping it keeps the copy tracked; returning the delegate's
     * clone directly would bypass all logging.
     */
    @Override public Call<T> clone() {
        return new LoggingCall<T>(delegate.clone());
    }

    @Override public Request request() {
        return delegate.request();
    }

    @Override public okio.Timeout timeout() {
        return delegate.timeout();
    }

    /**
     * Scans all nine suffixes and returns on the first match.
     */
    private static boolean isTrackedUrl(HttpUrl url) {
        String encoded = url.encodedPath();
        for (String path : TRACKED_PATHS) {
            if (encoded.endsWith(path)) {
                return true;
            }
        }
        return false;
    }

    private static void logRequest(ApiCallLog logObj, long start) {
        // Nanoseconds are integer-divided to milliseconds and cast to int, e.g. 1,234,567,890 ns
        // gives 1234 ms.
        logObj.costTime = (int) ((System.nanoTime() - start) / 1000000L);
        LogUtil.log(TAG, "log > url=" + logObj.url
                + " m=" + logObj.method
                + " ct=" + logObj.costTime
                + " rc=" + logObj.httpCode
                + " brc=" + logObj.resultCode);
        EzvizLog.log(logObj);
    }
}
