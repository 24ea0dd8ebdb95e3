package ru.cyvatix.shared.region.domain.repository

import ru.cyvatix.shared.region.domain.entity.CountryIso
import ru.cyvatix.shared.region.domain.entity.Region

interface DeviceRegionRepository {
    /** The SIM card's country; null without a SIM. */
    fun getSimCardRegion(): CountryIso?

    /** The region of the system's locale. */
    fun getSystemRegion(): Region
}
