/*
 * Clears the stored filter presets with one call to the presets repository.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.presets

import cyvatix.context.flights.general.shared.filters.api.data.FilterPresetsRepository

class ClearFilterPresetsUseCase(private val filterPresetsRepository: FilterPresetsRepository) {
    operator fun invoke() = filterPresetsRepository.clear()
}
