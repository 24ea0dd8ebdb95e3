/*
 * Shows attached screenshots as thumbnail cells in the form's preview layout, whose views are
 * found once from fieldComponent.view. addImage appends to items, refreshes the hint and
 * visibility, inflates a cell into previewListView and wires its close button and card to the
 * listener's onRemove and onPreview. design and items are lateinit and must be set before addImage
 * or updateVisibility runs. Removal is only reported here.
 */
package xyz.fendabex.widget

import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.google.android.material.card.MaterialCardView
import ru.ixrenia.sdk.R
import ru.ixrenia.sdk.api.network.entities.Design

internal class ScreenshotPreview(fieldComponent: FieldComponent) {

    lateinit var design: Design

    /**
     * Список изображений, которые находятся в preview.
     */
    lateinit var items: MutableList<ImageData>

    var listener: ScreenshotPreviewListener? = null

    val previewLayout = fieldComponent.view.findViewById<ConstraintLayout>(R.id.uxFormScreenshotPreviewLayout)
    var previewListView: ViewGroup = previewLayout.findViewById<LinearLayout>(R.id.uxFormScreenshotPreviewListView)
    val hintTextView = previewLayout.findViewById<TextView>(R.id.uxFormScreenshotPreviewHintTextView)

    init {
        fieldComponent.register(this)
    }

    /**
     * Добавляет изображение в preview.
     *
     * Добавляет изображение в список изображений ([items]) и отображает его в [LinearLayout] ([previewListView]).
     *
     * @param imageData данные изображения, которое следует добавить к preview
     */
    fun addImage(imageData: ImageData) {
        items.add(imageData)
        // This runs after the add, so the first image makes the hidden layout visible and the hint
        // shows the new count.
        updateVisibility()
        // Раздуть макет ячейки и добавить раскрученное представление в LinearLayout.
        val itemLayout = LayoutInflater.from(previewListView.context)
            .inflate(ru.ixrenia.sdk.R.layout.ux_form_screenshot_list_item_layout, previewListView) as ViewGroup
        // inflate with a root attaches the cell and returns that root, so the new cell is its last
        // child.
        val viewHolder = itemLayout.children.last()

        // Closing button
        val closeButton = viewHolder.findViewById<FrameLayout>(R.id.uxFormScreenshotListItemCloseButton)
        closeButton.backgroundTintList = ColorStateList.valueOf(design.btnBgColor.intValue)
        // The ImageData sits in the tag and is read back on click, so the handler reports the item
        // this cell was built for.
        closeButton.tag = imageData
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The listener is read at click time, not when the click is wired, so it may be
                // set after addImage; with no listener the click does nothing.
                val listener = listener ?: return
                val imageDataFromTag = view!!.tag as ImageData
                listener.onRemove(imageDataFromTag)
            }
        })
        val closeButtonIcon =
            viewHolder.findViewById<ImageView>(R.id.uxFormScreenshotListItemCloseButtonIcon)
        closeButtonIcon.imageTintList = ColorStateList.valueOf(design.btnTextColor.intValue)

        // Image
        val imageView = viewHolder.findViewById<ImageView>(R.id.uxFormScreenshotListItemImageView)
        imageView.setImageBitmap(imageData.bitmap)
        val cardView = viewHolder.findViewById<MaterialCardView>(R.id.uxFormScreenshotListItemCardView)
        cardView.tag = imageData
        cardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val listener = listener ?: return
                val imageDataFromTag = view!!.tag as ImageData
                listener.onPreview(imageDataFromTag)
            }
        })
    }

    /**
     * Updates hint text and visibility of the Layout.
     */
    fun updateVisibility() {
        if (items.isEmpty()) {
            // GONE, not INVISIBLE, so an empty preview takes no space.
            previewLayout.visibility = View.GONE
        } else {
            val resources: Resources = hintTextView.resources
            previewLayout.visibility = View.VISIBLE
            val imagesCount = items.size
            // The hint gets the count and the limit 3 as strings; for example, two images give "2"
            // and "3". ScreenshotAdapter uses the same limit.
            hintTextView.text = resources.getString(
                ru.ixrenia.sdk.R.string.uxfb_screenshots_count_hint,
                imagesCount.toString(),
                3.toString()
            )
        }
    }
}
