package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** A partner's cashback offer as the landing shows it. */
@Serializable
data class CashbackOfferV3(
    val id: Int,
    val logo: Logo,
    val title: String,
    val description: String,
    val badge: String?,
    val tags: List<Tag>,
)
