package cyvatix.context.trap.shared.directions.domain.repository

import cyvatix.context.trap.shared.directions.domain.entity.TrapDirections

interface TrapDirectionsRepository {
    /** The guide's directions in the language of [locale]. */
    suspend fun get(locale: String): TrapDirections
}
