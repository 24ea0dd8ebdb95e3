package context.trap.shared.feed.domain.entity.preview

import cyvatix.context.trap.shared.premium.model.domain.entity.CategoryPremiumConfig

data class TrapPreviewImage(val title: String, val subtitle: String?, val previewImageUrl: String)

/** A layer (category) of the guide; its premium config says whether it is behind the paywall. */
data class TrapPreviewLayer(val title: String, val emojiUrl: String, val type: String, val premiumType: CategoryPremiumConfig)

data class FeedButton(val title: String)
