/*
 * Builds the currency list once from the platform's available currencies, named in the default
 * locale and sorted by code, and answers every lookup from that list wrapped in Rx types. Codes
 * match ignoring case, so the lowercase code kept in preferences still finds its entry. A region's
 * currency comes from its country's locale, and a country without one gives an empty Maybe.
 */
package ru.cyvatix.screen.currencies

import cyvatix.shared.currencies.Currency
import cyvatix.shared.preferences.AppPreferences
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Locale
import ru.cyvatix.shared.region.domain.entity.CountryIso
import ru.cyvatix.shared.region.domain.repository.DeviceRegionRepository
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionUseCase

/**
 * The currencies that prices can be shown in (the platform's list, named in the device's
 * language), the app's current one, and those of the user's and the system's regions.
 */
class CurrenciesInteractor(
    private val appPreferences: AppPreferences,
    private val getUserRegion: GetUserRegionUseCase,
    private val deviceRegionRepository: DeviceRegionRepository,
) {
    /**
     * Lazy, so it is built on first use, with names in the locale of that moment.
     */
    private val all: List<Currency> by lazy {
        java.util.Currency.getAvailableCurrencies()
            .map { Currency(it.currencyCode, it.getDisplayName(Locale.getDefault())) }
            .sortedBy { it.code }
    }

    fun getAllCurrencies(): Single<List<Currency>> = Single.fromCallable { all }

    /**
     * A code the platform lacks is dropped, so the result can hold fewer than two currencies.
     */
    fun getDefaultCurrencies(): Single<List<Currency>> = Single.fromCallable { DEFAULT_CODES.mapNotNull(::find) }

    /**
     * An unknown stored code makes the Maybe empty, and toSingle then fails with
     * NoSuchElementException.
     */
    fun getCurrentCurrency(): Single<Currency> = Maybe.fromCallable<Currency> { getCurrentCurrencySync() }.toSingle()

    fun getCurrentCurrencySync(): Currency? = find(appPreferences.currency.value)

    fun getUserRegionCurrency(): Maybe<Currency> = Maybe.fromCallable { getUserRegion()?.currency() }

    fun getSystemRegionCurrency(): Maybe<Currency> = Maybe.fromCallable { deviceRegionRepository.getSystemRegion().country.currency() }

    /** Currencies whose code or name contains [query], ignoring case. */
    fun searchCurrencies(query: String): Single<List<Currency>> = Single.fromCallable {
        // The query is trimmed before matching, so " eu " matches "EUR", and a blank query matches
        // every currency.
        all.filter { it.code.contains(query.trim(), ignoreCase = true) || it.name.contains(query.trim(), ignoreCase = true) }
    }

    private fun find(code: String): Currency? = all.firstOrNull { it.code.equals(code, ignoreCase = true) }

    /**
     * The locale has no language, only the uppercased country. getInstance throws for a country it
     * can't place, and runCatching turns that into null.
     */
    private fun CountryIso.currency(): Currency? =
        runCatching { java.util.Currency.getInstance(Locale("", code.uppercase())) }.getOrNull()?.let { find(it.currencyCode) }

    private companion object {
        val DEFAULT_CODES = listOf("USD", "EUR")
    }
}
