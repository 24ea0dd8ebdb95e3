package context.trap.shared.feed.ui.groupie

// The view types of the feed's kinds of block whose views are not built here: no block source that
// the content server sends makes them (see BlockSource). The spacing rules know them all.

object FeedLayerListGroupieItem { const val VIEW_TYPE = 1404 }
object FeedLayerGridGroupieItem { const val VIEW_TYPE = 1405 }
object FeedBulletsListGroupieItem { const val VIEW_TYPE = 1407 }
object FeedProvidersListGroupieItem { const val VIEW_TYPE = 1408 }
object FeedLayerCarouselListGroupieItem { const val VIEW_TYPE = 1409 }
object FeedCarouselExpandedListGroupieItem { const val VIEW_TYPE = 1410 }
object FeedDescriptionGroupieItem { const val VIEW_TYPE = 1411 }
object FeedSingleBulletGroupieItem { const val VIEW_TYPE = 1412 }
object FeedCarouselCompactListGroupieItem { const val VIEW_TYPE = 1413 }
object FeedHeaderWithImagesGroupieItem { const val VIEW_TYPE = 1414 }
object FeedOldHotelListGroupieItem { const val VIEW_TYPE = 1415 }
object FeedLocationListGroupieItem { const val VIEW_TYPE = 1416 }
