package cyvatix.library.view.slider.adapter

import android.content.res.Resources

/** Text marks under a slider's track, each at its value. */
class TextScaleAdapter(val resources: Resources) {

    data class TextDot(val value: Float, val text: String)

    var items: List<TextDot> = emptyList()
        private set

    fun setItems(items: List<TextDot>): TextScaleAdapter = apply { this.items = items }
}
