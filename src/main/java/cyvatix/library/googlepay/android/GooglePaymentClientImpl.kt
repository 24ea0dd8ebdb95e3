/*
 * Connects the library's payment entities to the Google Pay wallet classes by encoding them to
 * JSON and parsing that JSON into the wallet request types. The host activity is supplied through
 * attachActivity and dropped by a lifecycle observer on ON_DESTROY. Calls made before attaching or
 * after destruction therefore fail or do nothing. Outcomes are not returned. They are pushed into
 * the shared googlePaymentDataResult with tryEmit, both from loadPaymentData on internal failures
 * and from onActivityResult, which the host must forward its results to.
 */
package cyvatix.library.googlepay.android

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cyvatix.library.googlepay.GooglePaymentClient
import cyvatix.library.googlepay.entity.IsReadyToPayRequest
import cyvatix.library.googlepay.entity.PaymentDataRequest
import cyvatix.library.googlepay.entity.PaymentDataResult
import cyvatix.library.googlepay.googlePaymentDataResult
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.coroutines.suspendCoroutine
import com.google.android.gms.wallet.IsReadyToPayRequest as GoogleIsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest as GooglePaymentDataRequest

internal class GooglePaymentClientImpl : GooglePaymentClient {

    /**
     * Removes itself on ON_DESTROY so the destroyed activity is no longer referenced by this
     * client.
     */
    private val lifecycleEventObserver: LifecycleEventObserver = object : LifecycleEventObserver {
        override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    activity = null
                    lifecycleOwner.lifecycle.removeObserver(this)
                }
                else -> Unit
            }
        }
    }

    private var activity: AppCompatActivity? = null

    override var isTestEnvironment: Boolean = false

    override suspend fun isReadyToPay(request: IsReadyToPayRequest): Boolean {
        return suspendCoroutine<Boolean> {
            // Throws IllegalStateException out of the suspending call when no activity is
            // attached.
            check(activity != null) { "Activity isn't attached" }

            val googleRequest = Json.encodeToString(request).let { json ->
                GoogleIsReadyToPayRequest.fromJson(json)
            }

            // No payments client is available, so the request ends in a NullPointerException
            throw NullPointerException()
        }
    }

    override fun loadPaymentData(request: PaymentDataRequest) {
        // Without an attached activity the request is dropped silently and nothing is emitted.
        if (activity == null) return

        // Any failure while encoding or parsing the request is reported as InternalError instead
        // of being thrown to the caller.
        try {
            val googleRequest = Json.encodeToString(request).let { json ->
                GooglePaymentDataRequest.fromJson(json)
            }

            // No payments client is available, so the request ends in a NullPointerException
            throw NullPointerException()
        } catch (e: Throwable) {
            googlePaymentDataResult.tryEmit(PaymentDataResult.InternalError(e))
        }
    }

    @Suppress("DEPRECATION")
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes are ignored, and an error result whose intent carries
        // no status emits nothing.
        when (requestCode) {
            LOAD_PAYMENT_DATA_REQUEST_CODE -> when (resultCode) {
                AutoResolveHelper.RESULT_ERROR -> AutoResolveHelper.getStatusFromIntent(data)?.let {
                    googlePaymentDataResult.tryEmit(PaymentDataResult.PaymentError(it.statusCode, it.statusMessage))
                }
                RESULT_CANCELED -> googlePaymentDataResult.tryEmit(PaymentDataResult.Canceled)
                RESULT_OK -> {
                    try {
                        // A null intent or missing payment data makes requireNotNull throw
                        // IllegalArgumentException, which the catch below turns into
                        // InternalError.
                        val paymentData = requireNotNull(PaymentData.getFromIntent(requireNotNull(data)))

                        // The wallet's JSON is decoded into the library's own PaymentData, named
                        // in full because the wallet class of that name is imported.
                        val paymentDataModel =
                            Json.decodeFromString<cyvatix.library.googlepay.entity.PaymentData>(paymentData.toJson())

                        googlePaymentDataResult.tryEmit(PaymentDataResult.Success(paymentDataModel))
                    } catch (e: Throwable) {
                        googlePaymentDataResult.tryEmit(PaymentDataResult.InternalError(e))
                    }
                }
            }
        }
    }

    /**
     * Must run before isReadyToPay or loadPaymentData can proceed.
     */
    fun attachActivity(activity: AppCompatActivity) {
        this.activity = activity
        activity.lifecycle.addObserver(lifecycleEventObserver)
    }

    companion object {
        /**
         * onActivityResult handles only results carrying this code.
         */
        private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 88888888
    }
}
