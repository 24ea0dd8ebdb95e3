package cyvatix.shared.places

data class Airport(val iata: LocationIata, val name: LocalizedName, val city: City)
