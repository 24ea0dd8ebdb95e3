package ru.cyvatix.shared.region.domain.entity

/** The user's country as the device tells it, or the country to fall back on when it can't. */
sealed class DetectedUserRegion {
    data class Success(val country: CountryIso) : DetectedUserRegion()
    data class Undefined(val fallbackCountry: CountryIso) : DetectedUserRegion()
}
