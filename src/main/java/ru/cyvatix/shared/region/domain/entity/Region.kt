package ru.cyvatix.shared.region.domain.entity

/** A region of the app: the country whose market it shows. */
data class Region(val country: CountryIso)
