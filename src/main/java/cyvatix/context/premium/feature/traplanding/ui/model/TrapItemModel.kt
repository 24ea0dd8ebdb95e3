/*
 * Rows of the trap landing: two fixed text rows and one row per city.
 */
package cyvatix.context.premium.feature.traplanding.ui.model

sealed interface TrapItemModel {
    object HintItemModel : TrapItemModel
    object LayersInfoItemModel : TrapItemModel
    data class CityItemModel(val iata: String, val name: String, val countryName: String) : TrapItemModel
}
