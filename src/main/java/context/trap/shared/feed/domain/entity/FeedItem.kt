/*
 * Domain model for the travel feed's blocks, where each kind is a data class implementing
 * FeedItem, so every block carries its analytics parameters. BlockSource wraps only TrapPreview,
 * TwoPinGroup and WalkPreview. The other kinds hold just a title, and some also hold a type
 * string.
 */
package context.trap.shared.feed.domain.entity

import context.trap.shared.feed.domain.entity.preview.FeedButton
import context.trap.shared.feed.domain.entity.preview.TrapPreviewImage
import context.trap.shared.feed.domain.entity.preview.TrapPreviewLayer

/** A block of the travel feed; its analytics parameters come with it. */
interface FeedItem {
    val blockParameters: FeedBlockParameters

    /** The guide's entry: its picture, its layers (categories) and its button. */
    data class TrapPreview(
        val blockId: Long,
        override val blockParameters: FeedBlockParameters,
        val image: TrapPreviewImage,
        val layers: List<TrapPreviewLayer>,
        val button: FeedButton,
        val header: String?,
    ) : FeedItem

    /** A group of places, each a pin with its price. */
    data class TwoPinGroup(
        val blockId: Long,
        override val blockParameters: FeedBlockParameters,
        val title: String,
        val pins: List<TrapPin>,
    ) : FeedItem

    /**
     * A walk's preview has its title and its image source as a plain string, and a blockId like
     * the other wrapped kinds.
     */
    data class WalkPreview(
        val blockId: Long,
        override val blockParameters: FeedBlockParameters,
        val title: String,
        val imageSource: String,
    ) : FeedItem

    /**
     * No BlockSource wraps this kind or the six below it, so the city feed never builds items for
     * them.
     */
    data class LayersList(override val blockParameters: FeedBlockParameters, val title: String) : FeedItem
    data class LayerGrid(override val blockParameters: FeedBlockParameters, val title: String, val type: String) : FeedItem
    data class Bullets(override val blockParameters: FeedBlockParameters, val title: String) : FeedItem
    data class LayerCarousel(override val blockParameters: FeedBlockParameters, val title: String, val type: String) : FeedItem
    data class CarouselExpanded(override val blockParameters: FeedBlockParameters, val title: String) : FeedItem
    data class CarouselCompact(override val blockParameters: FeedBlockParameters, val title: String, val type: String) : FeedItem
    data class OldHotels(override val blockParameters: FeedBlockParameters, val title: String) : FeedItem
}
