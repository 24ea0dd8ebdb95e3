package com.calbelor.utils.kotlin

import io.reactivex.Observable

/** Runs [action] on each value that differs from the one before it; every value still goes on. */
fun <T> Observable<T>.doOnNextUnique(action: (T) -> Unit): Observable<T> = Observable.defer {
    var last: Any? = NONE
    doOnNext { value ->
        if (value != last) {
            last = value
            action(value)
        }
    }
}

private val NONE = Any()
