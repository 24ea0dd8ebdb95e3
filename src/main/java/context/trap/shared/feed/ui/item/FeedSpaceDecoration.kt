/*
 * Gathers the view-type ids of the feed's groupie items and builds the spacing decoration for the
 * feed list. Each VIEW_TYPE_* constant mirrors the VIEW_TYPE of one groupie item class. Two lists
 * of these ids exist: the public top-level feedViewTypes and a local list inside
 * feedSpaceDecoration. feedSpaceDecoration registers eight spacing rules with a SpaceDecoration,
 * giving the local list to the first five and only Resources to the last three. The two lists do
 * not hold the same ids, so an edit to one does not reach the other.
 */
package context.trap.shared.feed.ui.item

import android.content.res.Resources

import cyvatix.common.ui.recycler.decoration.space.SpaceDecoration

import context.trap.shared.feed.ui.groupie.FeedBulletsListGroupieItem
import context.trap.shared.feed.ui.groupie.FeedCarouselCompactListGroupieItem
import context.trap.shared.feed.ui.groupie.FeedCarouselExpandedListGroupieItem
import context.trap.shared.feed.ui.groupie.FeedDescriptionGroupieItem
import context.trap.shared.feed.ui.groupie.FeedHeaderGroupieItem
import context.trap.shared.feed.ui.groupie.FeedHeaderWithImagesGroupieItem
import context.trap.shared.feed.ui.groupie.FeedLayerCarouselListGroupieItem
import context.trap.shared.feed.ui.groupie.FeedLayerGridGroupieItem
import context.trap.shared.feed.ui.groupie.FeedLayerListGroupieItem
import context.trap.shared.feed.ui.groupie.FeedLocationListGroupieItem
import context.trap.shared.feed.ui.groupie.FeedOldHotelListGroupieItem
import context.trap.shared.feed.ui.groupie.FeedProvidersListGroupieItem
import context.trap.shared.feed.ui.groupie.FeedSingleBulletGroupieItem
import context.trap.shared.feed.ui.groupie.FeedTrapEntryPointGroupieItem
import context.trap.shared.feed.ui.groupie.FeedTwoPoiGroupGroupieItem
import context.trap.shared.feed.ui.groupie.FeedWalkPreviewGroupieItem

/**
 * Top-level vals are set once, when this file's class is initialized, so each keeps the Int its
 * item class reported at that moment.
 */
val VIEW_TYPE_FEED_HEADER = FeedHeaderGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_TRAP_PREVIEW = FeedTrapEntryPointGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_TWO_POI_GROUP = FeedTwoPoiGroupGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_LAYER_LIST = FeedLayerListGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_LAYER_GRID = FeedLayerGridGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_WALK_PREVIEW = FeedWalkPreviewGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_BULLETS = FeedBulletsListGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_PROVIDERS = FeedProvidersListGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_CAROUSEL = FeedLayerCarouselListGroupieItem.VIEW_TYPE
val VIEW_TYPE_CONTENT_FEED_HOTELS = FeedCarouselExpandedListGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_DESCRIPTION = FeedDescriptionGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_SINGLE_BULLET = FeedSingleBulletGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_CAROUSEL_COMPACT = FeedCarouselCompactListGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_HEADER_WITH_IMAGES = FeedHeaderWithImagesGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_OLD_HOTELS = FeedOldHotelListGroupieItem.VIEW_TYPE
val VIEW_TYPE_FEED_LOCATION = FeedLocationListGroupieItem.VIEW_TYPE

/**
 * buildList needs the experimental opt-in here. It yields a read-only list in insertion order and
 * keeps every add below, even if an id repeats.
 */
@OptIn(ExperimentalStdlibApi::class)
val feedViewTypes = buildList {
    add(VIEW_TYPE_FEED_HEADER)
    add(VIEW_TYPE_FEED_TRAP_PREVIEW)
    add(VIEW_TYPE_FEED_TWO_POI_GROUP)
    add(VIEW_TYPE_FEED_LAYER_LIST)
    add(VIEW_TYPE_FEED_LAYER_GRID)
    add(VIEW_TYPE_FEED_WALK_PREVIEW)
    add(VIEW_TYPE_FEED_BULLETS)
    add(VIEW_TYPE_FEED_PROVIDERS)
    add(VIEW_TYPE_FEED_CAROUSEL)
    add(VIEW_TYPE_CONTENT_FEED_HOTELS)
    add(VIEW_TYPE_FEED_DESCRIPTION)
    add(VIEW_TYPE_FEED_SINGLE_BULLET)
    add(VIEW_TYPE_FEED_CAROUSEL_COMPACT)
    add(VIEW_TYPE_FEED_HEADER_WITH_IMAGES)
    add(VIEW_TYPE_FEED_OLD_HOTELS)
    add(VIEW_TYPE_FEED_LOCATION)
    // The last two entries are raw ids with no named constant. 1420 also appears in the local list
    // of feedSpaceDecoration, but 141 does not.
    add(141)
    add(1420)
}

/**
 * The builder lambda declares its own feedViewTypes, which shadows the top-level list of the same
 * name. As a result, the rules below get a list that lacks 141.
 */
fun feedSpaceDecoration(resources: Resources): SpaceDecoration = SpaceDecoration {
    // Own set of view types used by the spacing rules below
    val feedViewTypes = listOf(
        VIEW_TYPE_FEED_HEADER,
        VIEW_TYPE_FEED_TRAP_PREVIEW,
        VIEW_TYPE_FEED_TWO_POI_GROUP,
        VIEW_TYPE_FEED_LAYER_LIST,
        VIEW_TYPE_FEED_LAYER_GRID,
        VIEW_TYPE_FEED_WALK_PREVIEW,
        VIEW_TYPE_FEED_BULLETS,
        VIEW_TYPE_FEED_PROVIDERS,
        VIEW_TYPE_FEED_CAROUSEL,
        VIEW_TYPE_CONTENT_FEED_HOTELS,
        1420,
        VIEW_TYPE_FEED_DESCRIPTION,
        VIEW_TYPE_FEED_SINGLE_BULLET,
        VIEW_TYPE_FEED_CAROUSEL_COMPACT,
        VIEW_TYPE_FEED_HEADER_WITH_IMAGES,
        VIEW_TYPE_FEED_OLD_HOTELS,
        VIEW_TYPE_FEED_LOCATION,
    )
    // Rules one to five receive the same local list, so all their view-type checks use one set of
    // ids. They are registered in this order.
    space(FeedSpaceRule1(resources, feedViewTypes))
    space(FeedSpaceRule2(resources, feedViewTypes))
    space(FeedSpaceRule3(resources, feedViewTypes))
    space(FeedSpaceRule4(resources, feedViewTypes))
    space(FeedSpaceRule5(resources, feedViewTypes))
    // The last three rules take only Resources and do not receive the feed view-type list.
    space(FeedSpaceRule6(resources))
    space(FeedSpaceRule7(resources))
    space(FeedSpaceRule8(resources))
}
