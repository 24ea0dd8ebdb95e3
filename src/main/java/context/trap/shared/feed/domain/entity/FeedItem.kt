package context.trap.shared.feed.domain.entity

/** A block of the travel feed; its analytics parameters come with it. */
interface FeedItem {
    val blockParameters: FeedBlockParameters
}
