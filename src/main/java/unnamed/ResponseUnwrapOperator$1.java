package unnamed;

import rx.Subscriber;
import com.videogo.pre.http.core.adapter.rxjava.HttpException;

import retrofit2.Response;

/**
 * Unwraps a Response: a 2xx status emits its body. Completion and errors are passed straight
 * through.
 */
final class ResponseUnwrapOperator$1 extends Subscriber {
    final ResponseUnwrapOperator operator;
    final Subscriber subscriber;

    ResponseUnwrapOperator$1(ResponseUnwrapOperator responseUnwrapOperator, Subscriber subscriber, Subscriber subscriber2) {
        super(subscriber);
        this.operator = responseUnwrapOperator;
        this.subscriber = subscriber2;
    }

    @Override
    public final void onNext(Object obj) {
        Response response = (Response) obj;
        if (response.isSuccessful()) {
            this.subscriber.onNext(response.body());
        } else {
            // A non-2xx response ends the stream with an HttpException instead of emitting a
            // value.
            this.subscriber.onError(new HttpException(response));
        }
    }

    @Override
    public final void onCompleted() {
        this.subscriber.onCompleted();
    }

    @Override
    public final void onError(Throwable th) {
        this.subscriber.onError(th);
    }
}
