package com.calbelor.sdk.engine

import io.reactivex.Observable

// Emits the given observable's items until the source emits, then continues with the source.
fun <T> Observable<T>.startWithDefault(observable: Observable<T>): Observable<T> {
    // publish shares one source subscription; concatEager buffers source items while the default
    // is still emitting.
    return publish { original -> Observable.concatEager(listOf(observable.takeUntil(original), original)) }
}
