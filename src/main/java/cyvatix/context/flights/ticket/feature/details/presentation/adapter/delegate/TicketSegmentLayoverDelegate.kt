/*
 * Draws a layover row in the ticket details list. The delegate claims only
 * TicketSegmentLayoverItem entries, inflates the layover binding and passes each item to
 * ViewHolder.bind. Bind writes the duration text and then rebuilds the hint container from
 * scratch. It adds one coloured, rounded-background TextView per hint, or a single plain layover
 * line when there are no hints. A hint that has a click action gets a trailing info icon, and
 * tapping it hands that action to the optional Listener.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.adapter.delegate

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.text.buildSpannedString
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.R.drawable
import cyvatix.common.ui.R.style
import cyvatix.common.ui.text.setTextWithRoundedBackground
import cyvatix.common.ui.text.style.appendCenteredImage
import cyvatix.common.ui.util.getColor
import cyvatix.common.ui.util.getDrawable
import cyvatix.common.ui.util.getString
import cyvatix.context.flights.ticket.feature.details.databinding.ItemTicketSegmentLayoverBinding
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentLayoverItem
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.ixdelia.utils.StringUtils
import ru.cyvatix.core.strings.R

/**
 * The listener may be null, and then taps on hints do nothing.
 */
class TicketSegmentLayoverDelegate(val listener: Listener?) :
    AbsListItemAdapterDelegate<TicketSegmentLayoverItem, TicketItem, TicketSegmentLayoverDelegate.ViewHolder>() {

    interface Listener {
        fun onTransferHintClick(action: TicketSegmentLayoverItem.HintViewItem.ClickAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ItemTicketSegmentLayoverBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun isForViewType(
        item: TicketItem,
        items: MutableList<TicketItem>,
        position: Int,
    ): Boolean = item is TicketSegmentLayoverItem

    override fun onBindViewHolder(item: TicketSegmentLayoverItem, viewHolder: ViewHolder, payloads: List<Any>) {
        viewHolder.bind(item)
    }

    inner class ViewHolder(val binding: ItemTicketSegmentLayoverBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Padding and corner radius are looked up once per holder and reused by every hint view it
         * builds, both for the text padding and for the rounded background.
         */
        val hintPadding =
            itemView.resources.getDimensionPixelSize(ru.cyvatix.base.R.dimen.ticket_highlight_padding)
        val hintRadius =
            itemView.resources.getDimensionPixelSize(ru.cyvatix.base.R.dimen.ticket_highlight_radius).toFloat()

        @SuppressLint("SetTextI18n")
        fun bind(item: TicketSegmentLayoverItem) = with(binding) {
            // The duration line also depends on the hints, because a single described hint extends
            // it with a description.
            transferDurationText.text = buildDurationString(item.duration, item.hints)

            // Holders are recycled, so views from the previous item must be cleared first, or
            // hints would pile up across binds.
            hintContainer.removeAllViews()

            item.hints.forEachIndexed { index, hintViewItem ->
                val text = if (index == 0) {
                    itemView.getString(
                        R.string.ticket_layover_city_pattern,
                        itemView.getString(hintViewItem.titleRes),
                        item.city
                    )
                } else {
                    itemView.getString(hintViewItem.titleRes)
                }

                // The tint colour serves as the text colour and also tints the info icon, so both
                // share the same colour.
                val textColor = itemView.getColor(hintViewItem.iconTintRes)
                val backgroundColor = itemView.getColor(hintViewItem.iconBgColorRes)
                hintContainer.addView(
                    buildHighlightHintView(
                        text = text,
                        backgroundColor = backgroundColor,
                        textColor = textColor,
                        isExtraInfoAvailable = hintViewItem.clickAction != null,
                        clickAction = hintViewItem.clickAction,
                    )
                )
            }

            // fill layover field when there are no hints
            if (item.hints.isEmpty()) {
                val layoverView = buildSimpleLayoverView(cityName = item.city)
                hintContainer.addView(layoverView)
            }
        }

        fun buildDurationString(durationMinutes: Int, hints: Collection<TicketSegmentLayoverItem.HintViewItem>): String {
            val justDurationString = StringUtils.getDurationString(itemView.context, durationMinutes)
            // singleOrNull gives null for zero or several hints, so the description is added only
            // when there is exactly one hint with a non-null descriptionRes. The appended text is
            // the fixed ticket_layover_description_long string with its first letter lowercased,
            // joined to the duration by the em-dash template.
            return if (hints.singleOrNull()?.descriptionRes != null) {
                itemView.getString(
                    R.string.range_template_em_dash,
                    justDurationString,
                    itemView.getString(R.string.ticket_layover_description_long).decapitalize()
                )
            } else {
                justDurationString
            }
        }

        /**
         * This is the fallback when there are no hints: it shows the generic layover title with
         * the city, in the regular body style and with no background or click handling.
         */
        fun buildSimpleLayoverView(cityName: String): View = TextView(itemView.context).apply {
            setTextAppearance(style.TextAppearance_Body2)
            text = getString(
                R.string.ticket_layover_city_pattern,
                getString(R.string.ticket_layover_title),
                cityName
            )
        }

        fun buildHighlightHintView(
            text: String,
            @ColorInt backgroundColor: Int,
            @ColorInt textColor: Int,
            isExtraInfoAvailable: Boolean,
            clickAction: TicketSegmentLayoverItem.HintViewItem.ClickAction?,
        ): View = TextView(itemView.context).apply {
            setTextAppearance(style.TextAppearance_Body2_Medium)

            // The margin resource is applied as bottom padding, which spaces stacked hint views
            // vertically.
            val marginBottom = context.resources.getDimensionPixelSize(ru.cyvatix.base.R.dimen.ticket_highlight_margin)

            setPadding(hintPadding, 0, hintPadding, marginBottom)

            val interactiveSpannedText = buildSpannedString {
                append(text)
                // The info icon appears only when the hint has a click action, so it marks which
                // hints react to taps.
                if (isExtraInfoAvailable) {
                    appendIcon(
                        drawableRes = drawable.ic_controls_info_outline,
                        iconTint = textColor,
                    )
                }
            }

            setTextColor(textColor)

            // The same horizontal padding and radius are passed to the rounded-background helper,
            // so the background lines up with the view's padding.
            setTextWithRoundedBackground(interactiveSpannedText, backgroundColor, hintPadding, hintRadius)

            // The click listener is set on every hint view, but a hint without an action makes the
            // tap a no-op.
            setOnClickListener {
                clickAction?.let { listener?.onTransferHintClick(it) }
            }
        }

        /**
         * This is an extension inside the holder so that it can use itemView to load the drawable.
         * The leading space keeps the icon apart from the last word of the hint text.
         */
        fun SpannableStringBuilder.appendIcon(
            @DrawableRes drawableRes: Int,
            @ColorInt iconTint: Int,
        ) {
            append(" ")
            itemView.getDrawable(drawableRes).apply {
                setTint(iconTint)
            }.also {
                appendCenteredImage(it)
            }
        }
    }
}
