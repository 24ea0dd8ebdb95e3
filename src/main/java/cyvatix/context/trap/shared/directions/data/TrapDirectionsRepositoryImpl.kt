/*
 * Serves trap directions for a locale by fetching the raw response from TrapDirectionsDataSource
 * and converting it to domain TrapDirections through TrapDirectionsMapper.
 */
package cyvatix.context.trap.shared.directions.data

import cyvatix.context.trap.shared.directions.data.mapper.TrapDirectionsMapper
import cyvatix.context.trap.shared.directions.domain.entity.TrapDirections
import cyvatix.context.trap.shared.directions.domain.repository.TrapDirectionsRepository

internal class TrapDirectionsRepositoryImpl(
    private val trapDirectionsDataSource: TrapDirectionsDataSource,
) : TrapDirectionsRepository {

    override suspend fun get(locale: String): TrapDirections {
        // Nothing here catches, so any exception from the data source reaches the caller
        // unchanged.
        return trapDirectionsDataSource
            .getDirections(locale = locale)
            .let(TrapDirectionsMapper::TrapDirections)
    }
}
