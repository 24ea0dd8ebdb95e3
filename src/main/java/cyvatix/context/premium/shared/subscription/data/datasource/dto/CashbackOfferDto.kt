/*
 * JSON shape of a cashback offer: id, name, logo and rate are required, while description,
 * category and state may be absent.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class CashbackOfferDto(
    val id: Int,
    val name: String,
    val logo: ImageDto,
    val description: String? = null,
    val category: String? = null,
    val rate: RateDto,
    val state: String? = null,
)
