package xyz.fendabex.widget

import android.graphics.Bitmap

/** An image attached to a feedback form. */
internal class ImageData(val bitmap: Bitmap)

internal interface SelectionListener {
    fun onSelectionChanged(count: Int)
}

internal interface ScreenshotPreviewListener {
    fun onRemove(imageData: ImageData)

    fun onPreview(imageData: ImageData)
}

interface NpsChangeListener {
    fun valueChanged(value: Int)
}

/** Styles the views of a form field. */
internal interface StyleHelper
