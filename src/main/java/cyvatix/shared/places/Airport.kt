package cyvatix.shared.places

data class Airport(val code: LocationIata, val name: LocalizedName, val city: City)
