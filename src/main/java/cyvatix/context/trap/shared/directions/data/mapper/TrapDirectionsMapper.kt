/*
 * Converts a TrapDirectionsResponse into domain TrapDirections, mapping each direction DTO through
 * TrapDirectionMapper and the header through HeaderMapper.
 */
package cyvatix.context.trap.shared.directions.data.mapper

import cyvatix.context.trap.shared.directions.data.model.TrapDirectionsResponse
import cyvatix.context.trap.shared.directions.domain.entity.TrapDirections

internal object TrapDirectionsMapper {
    /**
     * A null headerDto leaves header null, and an empty directionDtos gives an empty list.
     */
    fun TrapDirections(
        dto: TrapDirectionsResponse,
    ): TrapDirections =
        TrapDirections(
            trapDirections = dto.directionDtos.map(TrapDirectionMapper::TrapDirection),
            header = dto.headerDto?.let(HeaderMapper::Header)
        )
}
