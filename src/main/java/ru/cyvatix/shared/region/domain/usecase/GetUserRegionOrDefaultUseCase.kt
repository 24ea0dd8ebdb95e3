package ru.cyvatix.shared.region.domain.usecase

import cyvatix.shared.preferences.AppPreferences
import ru.cyvatix.shared.region.domain.entity.CountryIso

/**
 * The user's region, or the default one while none is known.
 */
class GetUserRegionOrDefaultUseCase(private val appPreferences: AppPreferences) {
    /** The region that the user set; the app preference's default region while none is set. */
    operator fun invoke(): CountryIso = CountryIso(appPreferences.appRegion.value)
}
