package context.trap.shared.feed.ui.groupie

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import context.trap.shared.feed.R
import context.trap.shared.feed.domain.entity.FeedItem
import cyvatix.context.trap.shared.premium.model.domain.entity.CategoryPremiumConfig
import cyvatix.shared.formatter.numerical.PriceFormatter
import cyvatix.shared.formatter.numerical.format

/** A block of the feed: a title, a subtitle and lines, in one plain layout; its view type names its kind. */
abstract class FeedBlockGroupieItem(private val viewType: Int) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_feed_block
    override fun getViewType() = viewType

    protected abstract val title: String?
    protected open val subtitle: String? get() = null
    protected open val lines: List<String> get() = emptyList()
    protected open val onClick: (() -> Unit)? get() = null

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        fun TextView.show(text: String?) {
            this.text = text
            isVisible = !text.isNullOrBlank()
        }
        viewHolder.root.findViewById<TextView>(R.id.feedBlockTitleView).show(title)
        viewHolder.root.findViewById<TextView>(R.id.feedBlockSubtitleView).show(subtitle)
        viewHolder.root.findViewById<TextView>(R.id.feedBlockLinesView).show(lines.joinToString("\n"))
        val click = onClick
        viewHolder.root.setOnClickListener(click?.let { { _: View -> it() } })
        viewHolder.root.isClickable = click != null
    }
}

class FeedHeaderGroupieItem(override val title: String) : FeedBlockGroupieItem(VIEW_TYPE) {
    companion object { const val VIEW_TYPE = 1401 }
}

/**
 * The guide's entry: its layers, a paywalled one marked, and its button; a click opens its
 * description (the subtitle), which shows from then on.
 */
class FeedTrapEntryPointGroupieItem(
    val item: FeedItem.TrapPreview,
    private val isExpanded: Boolean,
    override val onClick: () -> Unit,
) : FeedBlockGroupieItem(VIEW_TYPE) {
    override val title get() = item.image.title
    override val subtitle get() = item.image.subtitle?.takeIf { isExpanded }
    override val lines
        get() = item.layers.map { layer ->
            if (layer.premiumType.availability == CategoryPremiumConfig.Availability.PAYWALLED) "${layer.title} ★" else layer.title
        } + item.button.title

    companion object { const val VIEW_TYPE = 1402 }
}

/** A group of places, each with the lowest price of a trip there. */
class FeedTwoPoiGroupGroupieItem(val item: FeedItem.TwoPinGroup, private val priceFormatter: PriceFormatter) : FeedBlockGroupieItem(VIEW_TYPE) {
    override val title get() = item.title
    override val lines get() = item.pins.map { pin -> listOfNotNull(pin.title, pin.price?.let(priceFormatter::format)).joinToString(" · ") }

    companion object { const val VIEW_TYPE = 1403 }
}

class FeedWalkPreviewGroupieItem(val item: FeedItem.WalkPreview) : FeedBlockGroupieItem(VIEW_TYPE) {
    override val title get() = item.title

    companion object { const val VIEW_TYPE = 1406 }
}
