/*
 * Reads the stored filter presets, as a key-to-value map, with one call to the presets repository.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.presets

import cyvatix.context.flights.general.shared.filters.api.data.FilterPresetsRepository

class GetFilterPresetsUseCase(private val filterPresetsRepository: FilterPresetsRepository) {
    operator fun invoke(): Map<String, String> = filterPresetsRepository.getAll()
}
