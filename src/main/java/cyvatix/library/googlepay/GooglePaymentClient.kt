package cyvatix.library.googlepay

import cyvatix.library.googlepay.entity.IsReadyToPayRequest
import cyvatix.library.googlepay.entity.PaymentDataRequest
import cyvatix.library.googlepay.entity.PaymentDataResult
import kotlinx.coroutines.flow.MutableSharedFlow

/** Google Pay: whether it can pay, and the payment sheet, whose result comes through [googlePaymentDataResult]. */
interface GooglePaymentClient {

    var isTestEnvironment: Boolean

    suspend fun isReadyToPay(request: IsReadyToPayRequest): Boolean

    fun loadPaymentData(request: PaymentDataRequest)
}

/** The payment sheet's results, one per loadPaymentData, for whoever collects them then. */
val googlePaymentDataResult = MutableSharedFlow<PaymentDataResult>(extraBufferCapacity = 1)
