package context.trap.shared.feed.domain.entity

/** A feed block as the content server gave it, ready to be shown. */
sealed interface BlockSource {
    val item: FeedItem

    data class TrapPreviewBlockSource(override val item: FeedItem.TrapPreview) : BlockSource
    data class TwoPinGroupBlockSource(override val item: FeedItem.TwoPinGroup) : BlockSource
    data class WalkPreviewBlockSource(override val item: FeedItem.WalkPreview) : BlockSource
}
