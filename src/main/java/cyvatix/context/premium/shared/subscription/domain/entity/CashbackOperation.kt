/*
 * Holds one cashback record for a partner order, serializable with kotlinx.serialization and
 * usable wherever an Operation is expected.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.library.serialization.date.EpochSecondInstantSerializer
import cyvatix.shared.price.domain.entity.Price
import java.time.Instant
import kotlinx.serialization.Serializable

/**
 * Both Instant fields use EpochSecondInstantSerializer, and estimate and reason have no defaults,
 * so encoded data must carry them, possibly as null.
 */
@Serializable
data class CashbackOperation(
    val offerId: Int,
    val orderNumber: String,
    val description: String,
    @Serializable(with = EpochSecondInstantSerializer::class)
    val purchased: Instant,
    val state: CashbackState,
    val rate: Rate,
    val price: Price,
    val accruedCashback: Price,
    @Serializable(with = EpochSecondInstantSerializer::class)
    val estimate: Instant?,
    val reason: String?,
    val partnerName: String,
    val operationTitle: String,
    val operationDescription: String,
) : Operation
