package xyz.fendabex.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.util.StateSet
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.squareup.picasso.Picasso
import ru.ixrenia.sdk.R
import ru.ixrenia.sdk.api.network.entities.Design

internal class ScreenshotAdapter(fieldComponent: FieldComponent) :
    RecyclerView.Adapter<ViewHolder>() {
    inner class ImageViewHolder(view: View) : ViewHolder(view), OnClickListener {
        val checkedIconView = view.findViewById<ImageView>(R.id.uxFormAttachScreenshotListItemCheckedImageView)
        val checkedTextView = view.findViewById<TextView>(R.id.uxFormAttachScreenshotListItemCheckedTextView)
        val imageView = view.findViewById<ImageView>(R.id.uxFormAttachScreenshotListItemImageView)
        val rootView = view

        init {
            view.background = buildBackground()
            view.setOnClickListener(this)
            val color = design.btnTextColor.intValue
            checkedTextView.setTextColor(color)
        }

        /**
         * Вызывает перерисовку всех остальных выбранных ячеек, кроме текущей.
         */
        fun notifyOtherItemsChanged() {
            selectedPositions.forEach {
                // Текущая ячейка обновляется отдельно в onClick.
                if (it != adapterPosition) {
                    notifyItemChanged(it, Unit)
                }
            }
        }

        override fun onClick(view: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (adapterPosition in selectedPositions) {
                // Пользователь снял чекбокс.
                selectedPositions.remove(adapterPosition)
                if (isLimitReachedAfterRemoval()) {
                    notifyDataSetChanged()
                } else {
                    // Перерисовываем текущую строку и все остальные строки, на которые выставлен чекбокс.
                    // Это необходимо, чтобы обновить счетчики выбранных изображений, отображаемые в ячейках.
                    notifyItemChanged(adapterPosition, Unit)
                    notifyOtherItemsChanged()
                }
            } else {
                // Пользователь поставил чекбокс.
                selectedPositions.add(adapterPosition)
                if (isLimitReached()) {
                    notifyDataSetChanged()
                } else {
                    // Перерисовываем текущую строку и все остальные строки, на которые выставлен чекбокс.
                    // Это необходимо, чтобы обновить счетчики выбранных изображений, отображаемые в ячейках.
                    notifyItemChanged(adapterPosition, Unit)
                    notifyOtherItemsChanged()
                }
            }
            listener?.onSelectionChanged(selectedPositions.size)
        }
    }

    private val checkedIcon by lazy {
        LayerDrawableBuilder().addLayer(
            LayerParamsBuilder().withDefaultsNoPadding().setSolidColor(design.btnBgColor.intValue)
                .setSize(view.resources.getDimensionPixelSize(R.dimen.uxfb_screenshot_selected_icon_size)).build()
        ).build()
    }
    private val uncheckedIcon by lazy {
        LayerDrawableBuilder().addLayer(
            LayerParamsBuilder().withDefaultsNoPadding().setSolidColor(Color.TRANSPARENT)
                .setSize(view.resources.getDimensionPixelSize(R.dimen.uxfb_screenshot_selected_icon_size))
                .setPadding(view.resources.getDimensionPixelSize(R.dimen.uxfb_screenshot_selected_padding))
                .setIconTint(design.iconColor.intValue)
                .build()
        ).build()
    }

    lateinit var context: Context

    /**
     * Учитываются вместе с выбранными изображениями при проверке лимита.
     */
    lateinit var items: MutableList<ImageData>

    lateinit var view: View

    val imageUris = mutableListOf<Uri>()

    /**
     * Позиции выбранных пользователем изображений.
     *
     * Важно! [selectedPositions] хранит [ViewHolder.getAdapterPosition] (номера ячеек), а не index в [items].
     */
    val selectedPositions = mutableListOf<Int>()

    lateinit var design: Design

    var listener: SelectionListener? = null

    var styleHelper: StyleHelper? = null

    init {
        fieldComponent.register(this)
    }

    private fun buildBackground(): Drawable {
        // Drawable used for the normal state.
        val backgroundLayerParams = LayerParamsBuilder().withDefaults().setSolidColor(design.inputBgColor.intValue)
            .build()

        // Drawable used for pressed item.
        val pressedLayerParams =
            LayerParamsBuilder().withDefaults().setSolidColor(design.controlBgColorActive.intValue)
                .build()

        val layers = LayerDrawableBuilder().addLayer(backgroundLayerParams).build()

        val stateListDrawable = StateListDrawable()
        if (pressedLayerParams != null) {
            stateListDrawable.addState(
                intArrayOf(android.R.attr.state_pressed),
                LayerDrawableBuilder().addLayer(pressedLayerParams).build()
            )
        }
        stateListDrawable.addState(StateSet.WILD_CARD, layers)
        return stateListDrawable
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return createViewHolder(parent)
    }

    fun createViewHolder(parent: ViewGroup): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ux_form_attach_screenshot_list_item_layout, parent, false)
        return ImageViewHolder(view)
    }

    override fun getItemCount(): Int = imageUris.size

    /**
     * Проверяет, достигнут ли лимит изображений.
     */
    private fun isLimitReached(): Boolean {
        val maxImagesCount = 3
        return maxImagesCount == selectedPositions.size + items.size
    }

    /**
     * Проверяет, был ли достигнут лимит до удаления изображения.
     */
    private fun isLimitReachedAfterRemoval(): Boolean {
        val maxImagesCount = 3
        return maxImagesCount == selectedPositions.size + items.size + Int.one()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val imageViewHolder = holder as ImageViewHolder
        val imageUri = imageUris[imageViewHolder.adapterPosition]
        Picasso.get().load(imageUri).noFade().fit().centerInside().into(imageViewHolder.imageView)

        if (imageViewHolder.adapterPosition in selectedPositions) {
            // Чекбокс установлен.
            // Что бы пользователь видел, что элемент выбран, добавляем значок с номером выбранного скрина.
            imageViewHolder.checkedIconView.setImageDrawable(checkedIcon)
            imageViewHolder.checkedTextView.text =
                (selectedPositions.indexOf(imageViewHolder.adapterPosition) + 1).toString()
            imageViewHolder.checkedTextView.visibility = View.VISIBLE
            // Делаем изображение меньше, чтобы показать пользователю, что оно выбрано.
            imageViewHolder.imageView.scaleX = 0.9f
            imageViewHolder.imageView.scaleY = 0.9f
            // Выбранный элемент остается доступным, чтобы с него можно было снять выбор даже при достигнутом лимите.
            imageViewHolder.rootView.isEnabled = true
            imageViewHolder.rootView.alpha = 1f
        } else {
            // Чекбокс не установлен.
            // Если лимит выбранных изображений достигнут, то не позволяем нажимать на ячейки для их выбора.
            if (isLimitReached()) {
                imageViewHolder.rootView.isEnabled = false
                imageViewHolder.rootView.alpha = 0.5f
            } else {
                imageViewHolder.rootView.isEnabled = true
                imageViewHolder.rootView.alpha = 1.0f
            }

            imageViewHolder.checkedIconView.setImageDrawable(uncheckedIcon)
            imageViewHolder.checkedTextView.visibility = View.INVISIBLE
            imageViewHolder.imageView.scaleX = 1.0f
            imageViewHolder.imageView.scaleY = 1.0f
        }
    }
}
