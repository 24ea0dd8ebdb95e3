/*
 * Completes an RxJava Single with a Volley GetCampaignsResponse, unless the emitter is already
 * disposed, in which case the response is dropped.
 */
package xyz.fendabex.widget

import com.android.volley.Response
import io.reactivex.rxjava3.core.SingleEmitter
import ru.ixrenia.sdk.api.network.entities.GetCampaignsResponse

internal class SuccessListener(private val emitter: SingleEmitter<GetCampaignsResponse>) : Response.Listener<GetCampaignsResponse> {

    override fun onResponse(response: GetCampaignsResponse) {
        emitter.takeIf { !it.isDisposed }?.onSuccess(response)
    }
}
