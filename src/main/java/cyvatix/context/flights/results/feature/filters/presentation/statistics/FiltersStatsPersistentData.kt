/*
 * Saves the names of the applied filters in shared preferences as one comma-joined string under
 * one key. Each call replaces the previous value, and apply writes it asynchronously.
 */
package cyvatix.context.flights.results.feature.filters.presentation.statistics

import android.content.SharedPreferences

/** The filters last applied, kept across launches. */
class FiltersStatsPersistentData(private val preferences: SharedPreferences) {

    fun setAppliedFilters(appliedFilters: List<String>) {
        preferences.edit().putString(KEY_APPLIED_FILTERS, appliedFilters.joinToString(",")).apply()
    }

    private companion object {
        const val KEY_APPLIED_FILTERS = "applied_filters"
    }
}
