/*
 * A country's code and name; EMPTY has an empty code and a null name.
 */
package cyvatix.shared.places

data class Country(val code: CountryCode, val name: LocalizedName) {
    companion object {
        val EMPTY = Country(CountryCode.EMPTY, LocalizedName(null))
    }
}
