/*
 * Races a request against a timer: the first of an answer or the timer firing wins a
 * compare-and-set on a shared state, so the subscriber gets either the request's events or one
 * TimeoutException, never both.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;

/**
 * Fails a request with a TimeoutException when it gives no answer within the time limit (counted in
 * the given unit on the given scheduler); once it has answered it passes through unchanged.
 */
public final class TimeLimitOperator<T> implements Observable.Operator<T, T> {

    /** Time limit of a request, in the operator's unit. */
    private static final long TIME_LIMIT = 10;

    /**
     * Each subscription leaves WAITING for exactly one of the other two states and then stays
     * there.
     */
    private static final int WAITING = 0;
    private static final int ANSWERED = 1;
    private static final int TIMED_OUT = 2;

    private final TimeUnit unit;
    private final Scheduler scheduler;

    public TimeLimitOperator(TimeUnit unit, Scheduler scheduler) {
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {
        final AtomicInteger state = new AtomicInteger(WAITING);
        final Scheduler.Worker worker = scheduler.createWorker();
        // With the worker added to the child, unsubscribing the child also cancels the pending
        // timer.
        child.add(worker);
        final Subscriber<T> parent = new Subscriber<T>() {
            @Override
            public void onNext(T t) {
                if (answer()) {
                    child.onNext(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (answer()) {
                    child.onError(e);
                }
            }

            @Override
            public void onCompleted() {
                if (answer()) {
                    child.onCompleted();
                }
            }

            // The first event moves WAITING to ANSWERED and cancels the timer; later events still
            // pass because the state stays ANSWERED, while after a timeout every event is dropped.
            private boolean answer() {
                if (state.compareAndSet(WAITING, ANSWERED)) {
                    worker.unsubscribe();
                }
                return state.get() == ANSWERED;
            }
        };
        child.add(parent);
        worker.schedule(new Action0() {
            @Override
            public void call() {
                if (state.compareAndSet(WAITING, TIMED_OUT)) {
                    child.onError(new TimeoutException());
                    // Unsubscribing parent after the error ends the upstream request, whose late
                    // answer would be dropped anyway.
                    parent.unsubscribe();
                }
            }
        }, TIME_LIMIT, unit);
        return parent;
    }
}
