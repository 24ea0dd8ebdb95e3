package ru.cyvatix.shared.region.domain.repository

import ru.cyvatix.shared.region.domain.entity.CountryIso

interface UserRegionRepository {
    /** The region that the user set; null while none is set. */
    fun get(): CountryIso?

    /** Whether a region was ever set. */
    val isSuccessfulRegionSet: Boolean
}
