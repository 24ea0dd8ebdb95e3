package cyvatix.shared.places

data class City(
    val code: String,
    val name: LocalizedName = LocalizedName(null),
    val country: Country = Country.EMPTY,
)
