// Stand-in for Apollo Android 2's apollo-rx2-support (not served here): the rxQuery extension
// that MinPricesServiceImpl calls, turning an Apollo query call into an RxJava 2 Observable.
package com.apollographql.apollo.rx2

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import io.reactivex.Observable

/**
 * Runs the query when subscribed: each response is emitted, a failure ends the stream with the
 * ApolloException, and the call's COMPLETED event completes it. Disposing cancels the call.
 */
fun <D : Operation.Data, T, V : Operation.Variables> ApolloClient.rxQuery(query: Query<D, T, V>): Observable<Response<T>> =
    Observable.create { emitter ->
        val call = query(query)
        emitter.setCancellable { call.cancel() }
        call.enqueue(object : ApolloCall.Callback<T>() {
            override fun onResponse(response: Response<T>) {
                if (!emitter.isDisposed) emitter.onNext(response)
            }

            override fun onFailure(e: ApolloException) {
                if (!emitter.isDisposed) emitter.tryOnError(e)
            }

            override fun onStatusEvent(event: ApolloCall.StatusEvent) {
                if (event == ApolloCall.StatusEvent.COMPLETED && !emitter.isDisposed) emitter.onComplete()
            }
        })
    }
