/*
 * Presenter base that collects every subscription it starts in one CompositeSubscription, so
 * unsubscribeAll cancels them together. Once cancelled, the composite also unsubscribes at once
 * anything added later.
 */
package com.videogo.app

import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import rx.android.schedulers.AndroidSchedulers
import unnamed.BaseContract
import rx.Observable
import rx.Subscription as RxSubscription
import rx.Subscriber

open class BasePresenter : BaseContract.Presenter {
    private val subscriptions = CompositeSubscription()

    private fun addSubscription(subscription: RxSubscription) {
        subscriptions.add(subscription)
    }

    fun <T> subscribe(observable: Observable<T>, subscriber: Subscriber<in T>) {
        addSubscription(observable.subscribe(subscriber))
    }

    fun <T> subscribeIoObserveMain(observable: Observable<T>, subscriber: Subscriber<in T>) {
        // Upstream work runs on the IO scheduler and the subscriber receives items on the Android
        // main thread.
        val subscribedOn = observable.subscribeOn(Schedulers.io())
        val result = subscribedOn.observeOn(AndroidSchedulers.mainThread())
        subscribe(result, subscriber)
    }

    override fun unsubscribeAll() {
        subscriptions.unsubscribe()
    }
}
