/*
 * JSON shape of the carbon footprint payout data: the price per ton, the CO2 ranges and the picker
 * texts.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * price_per_ton and picker_details are required. co2ranges has no SerialName, so it is read from
 * the key of the same name, and it decodes as empty when absent.
 */
@Serializable
class CarbonFootprintPayoutMethodDataDto(
    @SerialName("price_per_ton") val pricePerTon: PriceDto,
    val co2ranges: List<Co2RangeDto> = emptyList(),
    @SerialName("picker_details") val pickerDetails: PickerDetailsDto,
) {
    @Serializable
    class Co2RangeDto(val amount: PriceDto, val description: String)

    @Serializable
    class PickerDetailsDto(
        val title: String,
        val subtitle: String,
        @SerialName("field_description") val fieldDescription: String,
        val button: String,
        @SerialName("description_button") val descriptionButton: String,
        @SerialName("equivalent_template") val equivalentTemplate: String,
        val tooltip: String,
    )
}
