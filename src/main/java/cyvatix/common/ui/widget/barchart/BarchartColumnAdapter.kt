/*
 * Binds bar chart columns to fixed-width RecyclerView rows. Each ViewHolder sets its row width,
 * margins and bar height once, and bind then picks bar height, colours and texts per item from the
 * current selection. Items whose id is "NO_ID" are drawn as flat 1 px filler columns. Clicks
 * report the holder's adapter position through itemClickListener; nothing here changes
 * selectedItem or calls notify, so callers must set it and request a rebind.
 */
package cyvatix.common.ui.widget.barchart

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.widget.barchart.databinding.ItemBarchartColumnBinding

internal class BarchartColumnAdapter(
    private val barWidth: Int,
    private val barHeight: Int,
    private val unknownBarHeight: Int,
    private val barMargin: Int,
    var textColor: Int,
    var unknownTextColor: Int,
    var unknownTextColorHighlight: Int,
    var colorNormal: Int,
    var colorHighlight: Int,
    var colorAccent: Int,
    var colorUnknown: Int,
    var colorUnknownSelected: Int
) : RecyclerView.Adapter<BarchartColumnAdapter.ViewHolder>() {

    var items: List<BarChartColumnItem> = emptyList()
    var selectedItem = RecyclerView.NO_POSITION
    var itemClickListener: ((position: Int) -> Unit)? = null

    inner class ViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {

        private val binding = ItemBarchartColumnBinding.bind(containerView)

        init {
            //set width + horizontal margins
            itemView.layoutParams = (itemView.layoutParams as RecyclerView.LayoutParams)
                .apply {
                    width = barWidth
                    marginStart = barMargin
                    marginEnd = barMargin
                }

            binding.columnValueView
                .updateLayoutParams<ConstraintLayout.LayoutParams> {
                    height = barHeight
                }

            itemView.setOnClickListener {
                val self = this
                // adapterPosition can be NO_POSITION while the holder is not bound to a position.
                itemClickListener?.invoke(self.adapterPosition)
            }
        }

        fun bind(item: BarChartColumnItem) {
            val isOffsetItem = item.id == "NO_ID"
            val fillAmount = calcBarChartHeight(item, isOffsetItem)
            val self = this
            val isSelected = self.adapterPosition == selectedItem
            val isUnknown = item.value == 0f
            // First matching case wins: filler columns always get the normal colour, zero values
            // use the unknown colours even when accent, and accent outranks the selection
            // highlight.
            val barColor = when {
                isOffsetItem -> this@BarchartColumnAdapter.colorNormal
                isUnknown && isSelected -> colorUnknownSelected
                isUnknown -> colorUnknown
                item.isAccent -> colorAccent
                isSelected -> colorHighlight
                else -> this@BarchartColumnAdapter.colorNormal
            }
            val dateTextColor = when {
                // A selected column's label takes its bar colour; every other column uses
                // textColor.
                isSelected -> barColor
                else -> this@BarchartColumnAdapter.textColor
            }
            val priceTextColor = when {
                // Selected or accent columns use the highlight colour for the "?" text.
                isSelected || item.isAccent -> this@BarchartColumnAdapter.unknownTextColorHighlight
                else -> this@BarchartColumnAdapter.unknownTextColor
            }

            with(binding) {
                unknownPriceTextView.setTextColor(priceTextColor)
                unknownPriceTextView.isVisible = (item.value == 0f)
                // A filler column with value 0 shows the view with empty text instead of "?".
                unknownPriceTextView.text = (if (isOffsetItem) "" else "?")
                columnDateTextView.text = (item.label)
                // Built from the current typeface so only the weight changes between rebinds.
                columnDateTextView.typeface = Typeface.create(columnDateTextView.typeface, (if (isSelected) Typeface.BOLD else Typeface.NORMAL))
                columnDateTextView.setTextColor(dateTextColor)
                columnValueView
                    .updateLayoutParams<ConstraintLayout.LayoutParams> {
                        if (height != fillAmount) {
                            height = fillAmount
                        }
                    }

                columnValueView.backgroundTintList = ColorStateList.valueOf(barColor)
            }
        }

        fun calcBarChartHeight(item: BarChartColumnItem, isOffsetItem: Boolean): Int {
            if (isOffsetItem) {
                return 1
            }
            // value scales barHeight, e.g. 200 * 0.35 gives 70 px; a result of 0 or less, as from
            // 0, negative or tiny values like 0.004, falls back to unknownBarHeight.
            val barChartHeight = (barHeight * item.value).toInt()
            return if (barChartHeight > 0) barChartHeight else unknownBarHeight

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_barchart_column, parent, false)
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Matches the width plus both margins set in ViewHolder init, e.g. 24 + 2 * 4 = 32.
     */
    fun getViewWidth(): Int = barWidth + 2 * barMargin
}
