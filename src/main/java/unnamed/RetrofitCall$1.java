package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that moves delivery onto the main thread. An unsuccessful response reaches the
 * result callback as null.
 */
public final class RetrofitCall$1 implements Callback {
    final RetrofitCall retrofitCall;
    final ResultCallback resultCallback;

    public RetrofitCall$1(RetrofitCall retrofitCall, ResultCallback resultCallback) {
        this.retrofitCall = retrofitCall;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onResponse(Call call, final Response response) {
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
