package cyvatix.shared.places

data class City(val code: String)
