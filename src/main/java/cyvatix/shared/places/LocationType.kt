package cyvatix.shared.places

/** What an IATA code names. */
enum class LocationType { AIRPORT, CITY }
