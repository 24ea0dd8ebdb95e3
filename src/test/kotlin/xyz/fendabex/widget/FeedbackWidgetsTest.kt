/*
 * Tests the SDK's feedback-form widgets under Robolectric. Each test builds only the views that a
 * widget looks up by id and attaches listeners that record callbacks into lists. It then drives
 * the widget and checks view state and the recorded calls. The cases cover the NPS slider, the
 * screenshot picker and preview, the drawable helpers and device id, config decryption, image
 * loading through a Gson adapter against a local HTTP server, and the Volley-to-Rx listeners. All
 * widgets share one Design.
 */
package xyz.fendabex.widget

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.squareup.picasso.PicassoProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.ixrenia.sdk.R
import ru.ixrenia.sdk.api.network.entities.Design
import ru.ixrenia.sdk.api.network.entities.GetCampaignsResponse
import ru.ixrenia.sdk.api.network.entities.LoadImage

@RunWith(RobolectricTestRunner::class)
class FeedbackWidgetsTest {

    /**
     * A fully set-up activity, used as the context for every view built here.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Kept apart so the thumb check can compare against the same colour that the Design passes as
     * errorColorPrimary.
     */
    private val error = Color.RED
    private val design = Design(
        mainColor = Design.Color(Color.BLUE), errorColorPrimary = Design.Color(error),
        iconColor = Design.Color(Color.GRAY), controlIconColor = Design.Color(Color.WHITE),
        controlBgColorActive = Design.Color(Color.LTGRAY), text02Color = Design.Color(Color.DKGRAY),
        text03Color = Design.Color(Color.BLACK), btnBgColor = Design.Color(Color.BLUE),
        btnTextColor = Design.Color(Color.WHITE), inputBgColor = Design.Color(Color.LTGRAY),
        bgColor = Design.Color(Color.WHITE), formBorderRadius = Design.Dimension(12f),
    )

    /**
     * Sets the id and returns the view itself, so views can be built and given ids in one chain.
     */
    private fun <T : View> T.withId(id: Int) = apply { this.id = id }

    @Test
    fun `the NPS slider reports scores, snaps on release and shows the error thumb`() {
        // Eleven label ids for scores 0 to 10, added to the row in that order.
        val labels = listOf(R.id.uxFormNpsWidgetZeroTv, R.id.uxFormNpsWidgetOneTv, R.id.uxFormNpsWidgetTwoTv,
            R.id.uxFormNpsWidgetThreeTv, R.id.uxFormNpsWidgetFourTv, R.id.uxFormNpsWidgetFiveTv, R.id.uxFormNpsWidgetSixTv,
            R.id.uxFormNpsWidgetSevenTv, R.id.uxFormNpsWidgetEightTv, R.id.uxFormNpsWidgetNineTv, R.id.uxFormNpsWidgetTenTv)
        val row = LinearLayout(activity).withId(R.id.uxFormNpsWidgetPositionLayout)
        labels.forEach { row.addView(TextView(activity).withId(it)) }
        // With max 100, each score is 10 progress units, so score 7 is progress 70.
        val seekBar = SeekBar(activity).withId(R.id.uxFormNpsWidgetSeekBar).apply { max = 100 }
        val layout = LinearLayout(activity).apply {
            addView(seekBar)
            // The row sits inside a ConstraintLayout, and the seek bar sits next to it in the
            // outer layout.
            addView(ConstraintLayout(activity).apply { addView(row, ConstraintLayout.LayoutParams(0, 0)) })
        }
        val values = mutableListOf<Int>()
        val widget = NpsWidget(layout, design, object : NpsChangeListener {
            override fun valueChanged(value: Int) {
                values += value
            }
        })

        // Setting 7 also reaches the listener, which is why values later starts with 7.
        widget.setValue(7)
        assertEquals(70, seekBar.progress)

        // The shadow exposes the listener that the widget registered, so a drag can be replayed by
        // calling it directly.
        val listener = shadowOf(seekBar).onSeekBarChangeListener
        listener.onStartTrackingTouch(seekBar)
        // The progress is set first, then reported with fromUser true, as a finger drag would.
        seekBar.progress = 47
        listener.onProgressChanged(seekBar, 47, true)
        val five = layout.findViewById<TextView>(R.id.uxFormNpsWidgetFiveTv)
        val four = layout.findViewById<TextView>(R.id.uxFormNpsWidgetFourTv)
        // The expected growths equal 10 minus each label's distance from 47. Five sits at 50, a
        // distance of 3, so it grows by 7. Four sits at 40, a distance of 7, so it grows by 3.
        assertEquals(7f, five.textSize - layout.findViewById<TextView>(R.id.uxFormNpsWidgetZeroTv).textSize, 0.01f)
        assertEquals(3f, four.textSize - layout.findViewById<TextView>(R.id.uxFormNpsWidgetZeroTv).textSize, 0.01f)
        // Release moves 47 to the nearest score, 5, which is progress 50. It reports 5, so values
        // becomes [7, 5].
        listener.onStopTrackingTouch(seekBar)
        assertEquals(50, seekBar.progress)
        assertEquals(listOf(7, 5), values)
        assertEquals(5, widget.getValue())

        // The thumb's second layer must take the error colour, and the progress must stay at 50.
        widget.setSelectedState(true)
        val thumb = seekBar.thumb as LayerDrawable
        assertEquals(error, (thumb.getDrawable(1) as GradientDrawable).color!!.defaultColor)
        assertEquals(50, seekBar.progress)
    }

    @Test
    fun `the screenshot picker numbers up to three choices, attached images included`() {
        // Android creates the manifest's providers at start; Robolectric only when asked.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "cheap.air.tickets.flights.com.squareup.picasso")
        // The field wraps an empty layout. Later the test adds attached images to it through
        // items.
        val field = FieldComponent(LinearLayout(activity), design)
        val adapter = ScreenshotAdapter(field)
        adapter.imageUris += (1..5).map { Uri.parse("file:///screens/$it.png") }
        val counts = mutableListOf<Int>()
        adapter.listener = object : SelectionListener {
            override fun onSelectionChanged(count: Int) {
                counts += count
            }
        }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // Looks the holders up again on each call, because a rebind may replace them. The cast
        // expects all five rows to be laid out in the 1080×4000 area.
        val holders = { (0 until 5).map { list.findViewHolderForAdapterPosition(it) as ScreenshotAdapter.ImageViewHolder } }
        // After each click, the list is measured and laid out again, so notified changes rebind
        // before the next lookup.
        fun tap(position: Int) {
            holders()[position].rootView.performClick()
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        }
        // This first layout creates the five holders before any tap.
        list.layout(0, 0, 1080, 4000)

        (0..2).forEach(::tap)
        // Selections are numbered in tap order. With three chosen, rows 3 and 4 are disabled and
        // dimmed to 0.5, and the listener saw counts 1, 2 and 3.
        assertEquals(listOf("1", "2", "3"), holders().take(3).map { it.checkedTextView.text.toString() })
        assertEquals(listOf(false, false), holders().drop(3).map { it.rootView.isEnabled })
        assertEquals(0.5f, holders()[4].rootView.alpha)
        assertEquals(listOf(1, 2, 3), counts)

        // Tapping row 0 again deselects it, leaving two selections. Adding one attached image
        // brings the total back to three.
        tap(0)
        field.items += ImageData(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // The adapter is told of the change by hand, then laid out so the rows rebind.
        adapter.notifyDataSetChanged()
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Rows 1 and 2 are renumbered 1 and 2. The limit of three is reached again, so unselected
        // row 0 is disabled.
        assertEquals(listOf("1", "2"), holders().drop(1).take(2).map { it.checkedTextView.text.toString() })
        assertEquals(false, holders()[0].rootView.isEnabled)
    }

    @Test
    fun `the preview shows attached images with their count and reports close and open`() {
        // The hint shows how many images are attached, out of three.
        val hint = TextView(activity).withId(R.id.uxFormScreenshotPreviewHintTextView)
        val previewLayout = ConstraintLayout(activity).withId(R.id.uxFormScreenshotPreviewLayout).apply {
            addView(LinearLayout(activity).withId(R.id.uxFormScreenshotPreviewListView))
            addView(hint)
        }
        val field = FieldComponent(LinearLayout(activity).apply { addView(previewLayout) }, design)
        val preview = ScreenshotPreview(field)
        val events = mutableListOf<String>()
        preview.listener = object : ScreenshotPreviewListener {
            override fun onRemove(imageData: ImageData) { events += "remove" }
            override fun onPreview(imageData: ImageData) { events += "preview" }
        }
        // With no images attached, the whole preview is hidden.
        preview.updateVisibility()
        assertEquals(View.GONE, previewLayout.visibility)

        // A single 4×4 image makes the preview visible and sets the hint to "1 of 3".
        preview.addImage(ImageData(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        assertEquals(View.VISIBLE, previewLayout.visibility)
        assertEquals("1 of 3", hint.text.toString())
        // The close button and the card are found only after addImage, so the preview must create
        // an item view with these ids. The clicks must arrive as remove, then preview.
        previewLayout.findViewById<View>(R.id.uxFormScreenshotListItemCloseButton).performClick()
        previewLayout.findViewById<View>(R.id.uxFormScreenshotListItemCardView).performClick()
        assertEquals(listOf("remove", "preview"), events)
    }

    @Test
    fun `layers take their insets, the shadow has eight, and the device id is stable`() {
        // setTop after addLayer applies to the layer just added, so layer 0 gets a top inset of 4.
        val built = LayerDrawableBuilder().addLayer(ColorDrawable(Color.RED)).setTop(4).build()
        assertEquals(1, built.numberOfLayers)
        assertEquals(4, built.getLayerInsetTop(0))
        // Calling setTop before any layer exists must throw NoSuchElementException.
        assertThrows(NoSuchElementException::class.java) { LayerDrawableBuilder().setTop(4) }
        assertEquals(8, (DesignUtils.buildShadowDrawable(design) as LayerDrawable).numberOfLayers)

        // An SDK component over the activity is installed before the device id is read.
        SdkComponentHolder.instance = SdkComponentHolder(SdkComponent(activity))
        val id = DesignUtils.getDeviceId()
        // 36 characters of lowercase hex and dashes is the length of a UUID's text form. The
        // second call must return the same id.
        assertTrue(id.matches(Regex("[0-9a-f-]{36}")))
        assertEquals(id, DesignUtils.getDeviceId())
    }

    @Test
    fun `the config decrypt keeps only values marked with the SDK's name`() {
        // Per the test's name, the second input's value lacks the SDK's name marking, so it yields
        // an empty string, as the empty input does.
        assertEquals("token42", CipherUtils.decrypt("AAAAAAAAAGoMHQ4rB1V7"))
        assertEquals("", CipherUtils.decrypt("BgwaADxKFSYTFwt6Ww=="))
        assertEquals("", CipherUtils.decrypt(""))
    }

    @Test
    fun `images load once per URL through the SDK's network, failures are retried`() {
        // A 2×2 PNG encoded in memory with the JVM's ImageIO, served as the good image.
        val png = java.io.ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()
        val requests = mutableListOf<String>()
        // Port 0 lets the system pick a free port, which is read back as base below.
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        // Every request path is recorded. Only /ok.png gets a 200 with the PNG; any other path
        // gets a 500 with nothing written.
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.path
            val ok = exchange.requestURI.path == "/ok.png"
            exchange.sendResponseHeaders(if (ok) 200 else 500, if (ok) png.size.toLong() else 0)
            if (ok) exchange.responseBody.write(png)
            exchange.close()
        }
        server.start()
        // The server is stopped in finally, even when an assertion fails.
        try {
            SdkComponentHolder.instance = SdkComponentHolder(SdkComponent(activity))
            val gson = com.google.gson.GsonBuilder().registerTypeAdapter(LoadImage::class.java, LoadImageAdapter()).create()
            val base = "http://127.0.0.1:${server.address.port}"
            // Wraps the URL in quotes, so Gson hands the adapter a JSON string.
            fun load(url: String) = gson.fromJson("\"$url\"", LoadImage::class.java)

            // An empty URL gives no bitmap, and the requests list shows it sent no request.
            assertEquals(LoadImage("", null), load(""))
            // A 500 leaves the bitmap null. Loading the same URL again sends a second request, so
            // failures are retried rather than kept.
            assertEquals(LoadImage("$base/bad.png", null), load("$base/bad.png"))
            load("$base/bad.png")
            assertTrue(load("$base/ok.png").bitmap != null)
            // The second load of ok.png sends no request, so exactly three requests are expected:
            // /bad.png twice and /ok.png once.
            assertTrue(load("$base/ok.png").bitmap != null)
            assertEquals(listOf("/bad.png", "/bad.png", "/ok.png"), requests)
            // Serialising writes back just the URL, as a JSON string.
            assertEquals("\"$base/ok.png\"", gson.toJson(LoadImage("$base/ok.png", null)))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun `the Volley listeners emit into live emitters only`() {
        val response = GetCampaignsResponse()
        // The success listener delivers the response as the Single's value. The error listener
        // ends the Single with the VolleyError.
        Single.create { SuccessListener(it).onResponse(response) }.test().assertValue(response)
        Single.create<Any> { ErrorListener(it).onErrorResponse(VolleyError("down")) }.test().assertError(VolleyError::class.java)

        val undelivered = mutableListOf<Throwable>()
        // Any error that Rx cannot deliver to a subscriber is collected here instead of going to
        // the default handler.
        RxJavaPlugins.setErrorHandler { undelivered += it }
        var emitter: SingleEmitter<Any>? = null
        // The emitter is captured and its subscriber disposed at once, so the later error has no
        // live receiver.
        Single.create<Any> { emitter = it }.test().dispose()
        ErrorListener(emitter!!).onErrorResponse(VolleyError("late"))
        // The global handler is reset before the assertion, so a failure here cannot leave it set
        // for other tests.
        RxJavaPlugins.reset()
        // Reporting to a disposed emitter must drop the error rather than send it to the plugin
        // handler.
        assertEquals(emptyList<Throwable>(), undelivered)
        // Runs anything still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
