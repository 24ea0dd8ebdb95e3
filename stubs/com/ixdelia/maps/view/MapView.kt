package com.ixdelia.maps.view

// Stand-in for the maps SDK's map view: no maps SDK is served here, so the map is a plain canvas
// in an equirectangular projection with no tiles. It keeps a camera (centre and zoom level), tells
// of each camera change with the part of the map in view (Projection), draws the markers that it is
// given as labelled dots, and reports a tap on a marker.

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ixdelia.maps.model.LatLng
import com.ixdelia.maps.model.LatLngBounds
import com.ixdelia.maps.model.degreesPerPixel
import kotlin.math.hypot

/** The part of the map in view and where its points fall on the screen. */
class Projection(val visibleBounds: LatLngBounds, private val width: Int, private val height: Int) {
    fun toScreenLocation(point: LatLng): PointF = PointF(
        ((point.longitude - visibleBounds.southwest.longitude) / (visibleBounds.northeast.longitude - visibleBounds.southwest.longitude) * width).toFloat(),
        ((visibleBounds.northeast.latitude - point.latitude) / (visibleBounds.northeast.latitude - visibleBounds.southwest.latitude) * height).toFloat(),
    )
}

class MapView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** A marker: a dot of [color] at [position] with [label]; [tag] is handed back when it is tapped. */
    data class Marker(val position: LatLng, val label: String, val color: Int, val tag: Any)

    var center: LatLng = LatLng(0.0, 0.0)
        private set
    var zoomLevel: Float = 12f
        private set
    var markers: List<Marker> = emptyList()
        set(value) {
            field = value
            invalidate()
        }
    var onCameraChange: ((Projection, Float) -> Unit)? = null
    var onMarkerClick: ((Marker) -> Unit)? = null

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 12 * resources.displayMetrics.density
    }

    init {
        setBackgroundColor(Color.rgb(0xE6, 0xEE, 0xD9))
    }

    fun moveCamera(center: LatLng, zoomLevel: Float) {
        this.center = center
        this.zoomLevel = zoomLevel
        invalidate()
        if (width > 0 && height > 0) onCameraChange?.invoke(projection(), zoomLevel)
    }

    /** What is in view now, or would be with the camera at [center] and [zoomLevel]. */
    fun projection(center: LatLng = this.center, zoomLevel: Float = this.zoomLevel): Projection {
        val degreesPerPx = degreesPerPixel(zoomLevel)
        val halfWidth = width / 2.0 * degreesPerPx
        val halfHeight = height / 2.0 * degreesPerPx
        return Projection(
            LatLngBounds(
                LatLng(center.latitude - halfHeight, center.longitude - halfWidth),
                LatLng(center.latitude + halfHeight, center.longitude + halfWidth),
            ),
            width,
            height,
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) onCameraChange?.invoke(projection(), zoomLevel)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val projection = projection()
        markers.forEach { marker ->
            val point = projection.toScreenLocation(marker.position)
            dotPaint.color = marker.color
            canvas.drawCircle(point.x, point.y, DOT_RADIUS_DP * resources.displayMetrics.density, dotPaint)
            canvas.drawText(marker.label, point.x + 10 * resources.displayMetrics.density, point.y, textPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val projection = projection()
            val touchRadius = TOUCH_RADIUS_DP * resources.displayMetrics.density
            markers.map { it to projection.toScreenLocation(it.position) }
                .filter { (_, point) -> hypot(point.x - event.x, point.y - event.y) <= touchRadius }
                .minByOrNull { (_, point) -> hypot(point.x - event.x, point.y - event.y) }
                ?.let { (marker, _) -> onMarkerClick?.invoke(marker) }
        }
        return true
    }

    private companion object {
        const val DOT_RADIUS_DP = 6f
        const val TOUCH_RADIUS_DP = 24f
    }
}
