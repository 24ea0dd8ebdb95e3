package cyvatix.context.flights.ticket.shared.details.model.domain.model

/**
 * Bags an offer includes: [count] bags of [weight] kg each, [totalWeight] kg together, and their
 * size in cm.
 */
data class Baggage(
    val count: Int,
    val weight: Double?,
    val totalWeight: Double?,
    val length: Double?,
    val width: Double?,
    val height: Double?,
    val sumDimension: Double?,
) : java.io.Serializable
