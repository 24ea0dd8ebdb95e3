package cyvatix.shared.places

/** Where a place lies, in degrees. */
data class Coordinates(val latitude: Double, val longitude: Double)
