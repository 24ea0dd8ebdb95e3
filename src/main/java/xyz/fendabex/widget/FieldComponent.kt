package xyz.fendabex.widget

import android.view.View
import ru.ixrenia.sdk.api.network.entities.Design

/**
 * One screenshot field of a feedback form: its view, the form's design and the images attached to
 * it, handed to the parts that show them. The picker and the preview share [items].
 */
internal class FieldComponent(val view: View, val design: Design) {

    val items = mutableListOf<ImageData>()

    fun register(adapter: ScreenshotAdapter) {
        adapter.context = view.context
        adapter.view = view
        adapter.items = items
        adapter.design = design
    }

    fun register(preview: ScreenshotPreview) {
        preview.design = design
        preview.items = items
    }
}
