/*
 * Builds a CarbonFootprintPayoutMethodData from its DTO and a provider string passed in by the
 * caller. Prices go through PriceMapper. Each CO2 range becomes a Co2Range in the same order, so
 * an empty range list gives an empty list. The picker text is copied into
 * CarbonOffsetPickerDetails, and button and descriptionButton are renamed to the calculator button
 * and description fields.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.CarbonFootprintPayoutMethodDataDto
import cyvatix.context.premium.shared.subscription.domain.entity.CarbonFootprintPayoutMethodData
import cyvatix.context.premium.shared.subscription.domain.entity.CarbonOffsetPickerDetails
import cyvatix.context.premium.shared.subscription.domain.entity.Co2Range

object CarbonFootprintMethodDataMapper {

    fun CarbonFootprintPayoutMethodData(dto: CarbonFootprintPayoutMethodDataDto, provider: String): CarbonFootprintPayoutMethodData {
        // The named arguments pick the entity constructor, not this function of the same name,
        // because this function takes only dto and provider.
        return CarbonFootprintPayoutMethodData(
            provider = provider,
            pricePerTon = PriceMapper.Price(dto.pricePerTon),
            co2Ranges = dto.co2ranges.map {
                Co2Range(
                    price = PriceMapper.Price(it.amount),
                    description = it.description
                )
            },
            pickerDetails = CarbonOffsetPickerDetails(
                title = dto.pickerDetails.title,
                subtitle = dto.pickerDetails.subtitle,
                fieldDescription = dto.pickerDetails.fieldDescription,
                calculateButtonText = dto.pickerDetails.button,
                calculatorDescriptionText = dto.pickerDetails.descriptionButton,
                equivalentTemplate = dto.pickerDetails.equivalentTemplate,
                tooltipText = dto.pickerDetails.tooltip
            )
        )
    }
}
