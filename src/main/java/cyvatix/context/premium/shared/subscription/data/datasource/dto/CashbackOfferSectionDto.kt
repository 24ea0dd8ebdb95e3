/*
 * A titled section; absent items decode as empty.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class CashbackOfferSectionDto(
    val title: String,
    val items: List<String> = emptyList(),
)
