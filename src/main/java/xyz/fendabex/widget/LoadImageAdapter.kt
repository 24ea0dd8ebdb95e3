/*
 * Converts LoadImage values to and from JSON. serialize writes only the URL. deserialize reads the
 * URL back and fetches its bitmap through the injected NetworkApi, caching bitmaps per URL.
 * Injection runs in init, so networkApi is set before any deserialize call, and Lazy delays
 * creating the API until the first fetch.
 */
package xyz.fendabex.widget

import android.graphics.Bitmap
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import dagger.Lazy
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.ixrenia.sdk.api.network.entities.LoadImage

class LoadImageAdapter
    : JsonSerializer<LoadImage>, JsonDeserializer<LoadImage> {

    @Inject
    lateinit var networkApi: Lazy<NetworkApi>

    // Holds bitmaps already fetched, keyed by URL, so a URL seen again is answered without a
    // network call.
    private val map = ConcurrentHashMap<String, Bitmap>()

    init {
        SdkComponentHolder.sdkComponent.inject(this)
    }

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): LoadImage {
        val emptyUrl = String.empty()
        return if (json.asString != null && json.asString.isNotEmpty()) {
            val url = try { json.asString } catch (e: Exception) {
                e.printStackTrace()
                return LoadImage(emptyUrl, null)
            }

            try {
                val imageBitmap =  if (map.containsKey(url)) {
                    map[url]
                } else {
                    // Blocks the calling thread for up to five seconds. A timeout or a failed load
                    // goes to the catch and gives a LoadImage with a null bitmap.
                    val b = networkApi.get().loadImage(url).get(5, TimeUnit.SECONDS)
                    map[url] = b
                    b
                }
                LoadImage(url, imageBitmap)
            } catch (e: Exception) {
                e.printStackTrace()
                LoadImage(url, null)
            }
        } else LoadImage(emptyUrl, null)
    }

    override fun serialize(src: LoadImage, srcType: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.url)
    }
}
