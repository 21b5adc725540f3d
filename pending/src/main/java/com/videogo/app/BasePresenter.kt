package com.videogo.app

import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import unnamed.AndroidSchedulers
import unnamed.BaseContract
import unnamed.Observable
import unnamed.RxSubscription
import unnamed.Subscriber

open class BasePresenter : BaseContract.Presenter {
    /**
     * Every subscription made here is collected in this one composite so unsubscribeAll can end
     * them together.
     */
    private val subscriptions = CompositeSubscription()

    private fun addSubscription(subscription: RxSubscription) {
        subscriptions.a(subscription)
    }

    fun <T> subscribe(observable: Observable<T>, subscriber: Subscriber<T>) {
        addSubscription(Observable.a(subscriber, observable))
    }

    fun <T> subscribeIoObserveMain(observable: Observable<T>, subscriber: Subscriber<T>) {
        val subscribedOn = observable.b(Schedulers.io())
        val result = subscribedOn.a(AndroidSchedulers.a())
        subscribe(result, subscriber)
    }

    override fun unsubscribeAll() {
        // A CompositeSubscription stays unsubscribed after this call; it is not reset for reuse.
        subscriptions.unsubscribe()
    }
}
