/*
 * A carbon payout method: provider, price per ton, the CO2 ranges on offer and the picker's texts.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.shared.price.domain.entity.Price
import kotlinx.serialization.Serializable

@Serializable
data class CarbonFootprintPayoutMethodData(
    val provider: String,
    val pricePerTon: Price,
    val co2Ranges: List<Co2Range>,
    val pickerDetails: CarbonOffsetPickerDetails,
)
