package cyvatix.common.places.service.params

/**
 * A look-up of one place by its IATA [id]; [withAirports] also finds airports, [placeTypes] limits
 * the kinds of place.
 */
class PlaceParams(
    val id: String,
    val withAirports: Boolean,
    val placeTypes: Array<String>,
)
