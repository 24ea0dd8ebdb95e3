package xyz.fendabex.widget

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.android.volley.ExecutorDelivery
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.NoCache
import com.android.volley.toolbox.RequestFuture
import java.util.concurrent.Executor
import java.util.concurrent.Future

/**
 * The feedback SDK's requests, sent through Volley. Results are delivered on Volley's own network
 * thread, so a caller may block on the returned future from any thread, the main one included.
 */
class NetworkApi(context: Context) {

    private val queue = RequestQueue(
        NoCache(),
        BasicNetwork(HurlStack()),
        1,
        ExecutorDelivery(Executor { it.run() }),
    ).apply { start() }

    fun loadImage(url: String): Future<Bitmap> {
        val future = RequestFuture.newFuture<Bitmap>()
        queue.add(ImageRequest(url, future, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, future))
        return future
    }
}
