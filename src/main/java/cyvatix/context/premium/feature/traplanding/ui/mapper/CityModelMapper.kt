/*
 * Builds a city row from a trap city and a country name looked up separately. The iata and name
 * come from the city.
 */
package cyvatix.context.premium.feature.traplanding.ui.mapper

import cyvatix.context.premium.feature.traplanding.ui.model.TrapItemModel
import cyvatix.context.premium.shared.subscription.domain.entity.TrapCity

object CityModelMapper {
    fun CityItemModel(city: TrapCity, countryName: String) =
        TrapItemModel.CityItemModel(iata = city.iata, name = city.name, countryName = countryName)
}
