package ru.cyvatix.repositories.settings

import cyvatix.library.cache.keyvalue.setIfEmpty
import cyvatix.shared.preferences.AppPreferences
import ru.cyvatix.shared.region.domain.entity.CountryIso
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionUseCase

class SettingsRepository(
    val getUserRegion: GetUserRegionUseCase,
    val prefs: AppPreferences
) {

    /**
     * Default total price per passenger depends on user region. In Canada, USA and Australia
     * it is enabled by default.
     */
    fun setUpTotalPricePerPassenger() {
        // The region lookup runs on every call, even when a value is already stored, because the
        // argument is evaluated before setIfEmpty.
        prefs.totalPricePerPassenger.setIfEmpty(
            listOf(CountryIso.CANADA, CountryIso.USA, CountryIso.AUSTRALIA).contains(getUserRegion())
        )
    }
}
