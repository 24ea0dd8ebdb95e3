/*
 * JSON shape of a cashback offer card; the badge may be absent, and absent tags decode as empty.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class CashbackOfferV3Dto(
    val id: Int,
    val logo: LogoDto,
    val title: String,
    val description: String,
    val badge: String? = null,
    val tags: List<TagDto> = emptyList(),
)
