package unnamed;

import rx.Subscriber;
import rx.Observable;
/**
 * Holds no state, so one shared instance serves every element type.
 */
final class ResponseUnwrapOperator<T> implements Observable.Operator {
    private static final ResponseUnwrapOperator<Object> INSTANCE = new ResponseUnwrapOperator<>();

    @Override
    public final Object call(Object obj) {
        Subscriber subscriber = (Subscriber) obj;
        return new ResponseUnwrapOperator$1(this, subscriber, subscriber);
    }

    /**
     * The unchecked cast is sound because the operator keeps no type-specific state.
     */
    static <R> ResponseUnwrapOperator<R> getInstance() {
        return (ResponseUnwrapOperator<R>) INSTANCE;
    }
}
