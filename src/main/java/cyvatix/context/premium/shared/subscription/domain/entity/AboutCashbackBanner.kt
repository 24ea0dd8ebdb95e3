/*
 * A banner for the cashback section, with an optional badge, title texts, and a partner's logo and
 * icon URLs.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class AboutCashbackBanner(
    val badge: Badge?,
    val title: String,
    val subtitle: String,
    val partnerLogoUrl: String,
    val partnerIconUrl: String,
) {
    @Serializable
    data class Badge(val title: String)
}
