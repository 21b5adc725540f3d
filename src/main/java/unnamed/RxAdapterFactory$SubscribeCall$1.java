package unnamed;

import rx.functions.Action0;
/**
 * Unsubscribe action that cancels the in-flight copy of the call it was created with.
 */
final class RxAdapterFactory$SubscribeCall$1 implements Action0 {
    final RxAdapterFactory.SubscribeCall subscribeCall;
    final RetryingCall retryingCall;

    RxAdapterFactory$SubscribeCall$1(RxAdapterFactory.SubscribeCall subscribeCall, RetryingCall retryingCall) {
        this.subscribeCall = subscribeCall;
        this.retryingCall = retryingCall;
    }

    @Override
    public final void call() {
        retryingCall.cancel();
    }
}
