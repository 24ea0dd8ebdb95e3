/*
 * Converts guides into the walks section model. Each walk becomes a preview with a remote image
 * URL, a raw-text title and a place label, which is looked up by the walk's IATA code in
 * placesMapping.
 */
package cyvatix.context.premium.feature.subscription.ui.mapper

import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.context.premium.feature.subscription.ui.model.WalkPreviewModel
import cyvatix.context.premium.feature.subscription.ui.model.WalksModel
import cyvatix.context.premium.shared.subscription.domain.entity.Guides
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel

internal object WalksModelMapper {

    fun WalksModel(
        guides: Guides,
        placesMapping: Map<String, PlaceAutocompleteItem>,
    ): WalksModel = WalksModel(
        title = TextModel.Raw(guides.title),
        description = TextModel.Raw(guides.description),
        walks = guides.walks.map { walk ->
            WalkPreviewModel(
                id = walk.id,
                image = ImageModel.Remote(ImageUrl(walk.image)),
                title = TextModel.Raw(walk.title),
                place = TextModel.Raw(
                    buildString {
                        // A missing IATA key leaves the place label empty. The builder holds only
                        // the city name when isNotBlank is checked, so the comma appears only
                        // after a non-blank city. For example, city "Paris" and country "France"
                        // give "Paris, France", and a blank city gives just "France".
                        placesMapping[walk.iata]?.let {
                            append(it.cityName)
                            if (isNotBlank()) append(", ")
                            append(it.countryName)
                        }
                    }
                )
            )
        }
    )
}
