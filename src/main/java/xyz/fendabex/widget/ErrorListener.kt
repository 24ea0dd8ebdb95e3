/*
 * Passes a Volley request failure to an RxJava Single as an error, and skips the emitter once it
 * is disposed.
 */
package xyz.fendabex.widget

import com.android.volley.Response
import com.android.volley.VolleyError
import io.reactivex.rxjava3.core.SingleEmitter

internal class ErrorListener(private val emitter: SingleEmitter<*>) : Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError) {
        emitter.takeIf { !it.isDisposed }?.onError(error.fillInStackTrace())
    }
}
