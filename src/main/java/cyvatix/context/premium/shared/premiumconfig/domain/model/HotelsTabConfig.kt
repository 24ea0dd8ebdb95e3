package cyvatix.context.premium.shared.premiumconfig.domain.model

/**
 * The hotels tab's experiment, from the remote config's hotels-tab attachment; a key that is
 * absent or not one of the known values gives null.
 */
data class HotelsTabConfig(
    val topLogo: TopLogo?,
    val segmentedPremiumType: SegmentedPremiumType?,
    val discountPercent: Int?,
) {
    companion object {
        fun from(attachment: Map<String, String>) = HotelsTabConfig(
            topLogo = TopLogo.entries.find { it.name.equals(attachment["top_logo"], ignoreCase = true) },
            segmentedPremiumType = SegmentedPremiumType.entries
                .find { it.name.equals(attachment["segmented_premium_type"], ignoreCase = true) },
            discountPercent = attachment["discount_percent"]?.toIntOrNull(),
        )
    }
}
