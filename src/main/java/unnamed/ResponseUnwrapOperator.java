/*
 * RxJava 1 operator that turns a stream of Retrofit Response objects into their bodies. A
 * successful response passes its body to onNext, any other becomes an HttpException error, and
 * completion and upstream errors are forwarded as they come. One shared instance serves every
 * type.
 */
package unnamed;

import rx.Subscriber;
import rx.Observable;
import com.videogo.pre.http.core.adapter.rxjava.HttpException;
import retrofit2.Response;
final class ResponseUnwrapOperator<T> implements Observable.Operator {
    private static final ResponseUnwrapOperator<Object> INSTANCE = new ResponseUnwrapOperator<>();

    @Override
    public final Object call(Object obj) {
        Subscriber subscriber = (Subscriber) obj;
        // Both subscriber arguments are the same downstream subscriber.
        return new UnwrapSubscriber(this, subscriber, subscriber);
    }

    static <R> ResponseUnwrapOperator<R> getInstance() {
        // The unchecked cast holds because the operator keeps no typed state.
        return (ResponseUnwrapOperator<R>) INSTANCE;
    }

    static final class UnwrapSubscriber extends Subscriber {
        final ResponseUnwrapOperator operator;
        final Subscriber subscriber;

        UnwrapSubscriber(ResponseUnwrapOperator responseUnwrapOperator, Subscriber subscriber, Subscriber subscriber2) {
            // Passing the downstream to super shares its subscription list, so unsubscribing
            // downstream also unsubscribes this subscriber.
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
}
