/*
 * Copies the direction and header DTOs field by field into the domain TrapDirections types. A null
 * country name or subtitle passes through unchanged as null.
 */
package cyvatix.context.trap.shared.directions.data.mapper

import cyvatix.context.trap.shared.directions.data.model.HeaderDto
import cyvatix.context.trap.shared.directions.data.model.TrapDirectionDto
import cyvatix.context.trap.shared.directions.domain.entity.TrapDirections

internal object TrapDirectionMapper {
    fun TrapDirection(dto: TrapDirectionDto) = TrapDirections.TrapDirection(dto.id, dto.iata, dto.name, dto.countryName)
}

internal object HeaderMapper {
    fun Header(dto: HeaderDto) = TrapDirections.Header(dto.title, dto.subtitle)
}
