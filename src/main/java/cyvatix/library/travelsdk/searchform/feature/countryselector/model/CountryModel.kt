package cyvatix.library.travelsdk.searchform.feature.countryselector.model

/**
 * A city of the country selector; two items are the same city when their [iata] is.
 * [price] is null for a city with no known price.
 */
class CountryItem(val iata: String, val name: String, val price: Long?) {
    override fun equals(other: Any?): Boolean = other is CountryItem && other.iata == iata
    override fun hashCode(): Int = iata.hashCode()
}

/** The selector's cities; those up to [lastServerItemIndex] came with prices from the server. */
class CountryModel(val items: List<CountryItem>, val lastServerItemIndex: Int)
