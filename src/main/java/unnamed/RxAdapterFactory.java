/*
 * Adapts each Retrofit Call into an RxJava 1 Completable, optionally subscribed on a scheduler.
 * Every subscription executes its own copy of the wrapped call synchronously. It completes or
 * errors unless it was unsubscribed meanwhile, and unsubscribing cancels that copy.
 */
package unnamed;

import rx.Completable;
import rx.CompletableSubscriber;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

import rx.Scheduler;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

final class RxAdapterFactory {

    /**
     * Call adapter that wraps each call in LoggingCall and then RetryingCall, exposed as an
     * Completable.
     */
    static final class RxCallAdapter implements CallAdapter {
        private final Scheduler scheduler;

        RxCallAdapter(Scheduler scheduler) {
            this.scheduler = scheduler;
        }

        @Override
        public final Type responseType() {
            // Void tells Retrofit that no body value is wanted, matching a Completable that emits
            // no item.
            return Void.class;
        }

        @Override
        public final Object adapt(Call call) {
            Completable observable = Completable.create(new SubscribeCall(new RetryingCall(new LoggingCall(call))));
            // With a scheduler, the blocking execute runs on it; without one, it runs on the
            // subscribing thread.
            if (this.scheduler != null) {
                return observable.subscribeOn(this.scheduler);
            }
            return observable;
        }
    }

    static final class SubscribeCall implements Completable.OnSubscribe {
        private final RetryingCall retryingCall;

        @Override
        public final void call(CompletableSubscriber obj) {
            CompletableSubscriber rxEmitter = obj;
            // A Retrofit Call can be executed only once, so each subscription runs a fresh copy.
            final RetryingCall copy = this.retryingCall.copy();
            // The subscription is handed over before the blocking execute, so unsubscribing during
            // the request cancels the copy.
            Subscription subscription = Subscriptions.create(new CancelCallAction(this, copy));
            rxEmitter.onSubscribe(subscription);
            try {
                copy.execute();
                // These checks keep a subscriber that has unsubscribed from getting a late signal.
                if (!subscription.isUnsubscribed()) {
                    rxEmitter.onCompleted();
                }
            } catch (Throwable th) {
                // Fatal errors such as VirtualMachineError are rethrown instead of being delivered
                // to onError.
                Exceptions.throwIfFatal(th);
                if (!subscription.isUnsubscribed()) {
                    rxEmitter.onError(th);
                }
            }
        }

        SubscribeCall(RetryingCall retryingCall) {
            this.retryingCall = retryingCall;
        }

        static final class CancelCallAction implements Action0 {
            final RxAdapterFactory.SubscribeCall subscribeCall;
            final RetryingCall retryingCall;

            CancelCallAction(RxAdapterFactory.SubscribeCall subscribeCall, RetryingCall retryingCall) {
                this.subscribeCall = subscribeCall;
                this.retryingCall = retryingCall;
            }

            @Override
            public final void call() {
                retryingCall.cancel();
            }
        }
    }
}
