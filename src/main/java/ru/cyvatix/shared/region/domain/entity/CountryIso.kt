package ru.cyvatix.shared.region.domain.entity

/** A country by its two-letter ISO code, lowercase as the app stores it. */
data class CountryIso(val code: String) {
    companion object {
        val USA = CountryIso("us")
        val CANADA = CountryIso("ca")
        val AUSTRALIA = CountryIso("au")
    }
}
