/*
 * Turns an optional trip-duration boundaries DTO into domain boundaries. The min, the max and
 * every bucket key are converted through DurationMapper, while bucket prices and the bucket width
 * are copied unchanged.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.boundaries

import cyvatix.context.flights.general.shared.engine.impl.service.mapper.date.DurationMapper
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.boundaries.TripDurationFilterBoundariesDto
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.TripDurationFilterBoundaries

internal object TripDurationFilterBoundariesMapper {
    fun map(dto: TripDurationFilterBoundariesDto?): TripDurationFilterBoundaries {
        return when (dto) {
            // A missing DTO yields TripDurationFilterBoundaries.EMPTY rather than null, so callers
            // always get a boundaries object back.
            null -> TripDurationFilterBoundaries.EMPTY
            else -> {
                val minDuration = DurationMapper.map(dto.min)
                val maxDuration = DurationMapper.map(dto.max)

                // Only the bucket keys are converted here. If two raw keys map to an equal
                // duration, associate keeps the later price for that duration.
                val buckets = dto.buckets.entries
                    .associate { (bucketDuration, price) -> DurationMapper.map(bucketDuration) to price }

                val bucketWidth = dto.bucketWidth

                TripDurationFilterBoundaries(
                    min = minDuration,
                    max = maxDuration,
                    bucketPrices = buckets,
                    bucketWidth = bucketWidth,
                )
            }
        }
    }
}
