package ru.cyvatix.shared.region.domain.usecase

import cyvatix.shared.preferences.AppPreferences
import ru.cyvatix.shared.region.domain.entity.CountryIso

/**
 * The region that the user set, or null while none is set.
 */
class GetUserRegionUseCase(private val appPreferences: AppPreferences) {
    operator fun invoke(): CountryIso? =
        appPreferences.appRegion.takeIf { it.isSet }?.let { CountryIso(it.value.lowercase()) }
}
