package cyvatix.shared.places

import cyvatix.shared.contextstring.ContextString

/** An airport of [city]; its name with the grammatical forms that the server gave. */
data class Airport(
    val code: LocationIata,
    val name: ContextString,
    val city: City,
    val coordinates: Coordinates = Coordinates(0.0, 0.0),
)
