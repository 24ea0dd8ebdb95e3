/*
 * Serializable snapshot of operation history: a balance, counts by status and type, the operations
 * list and a total.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/**
 * total is passed in, not computed from operations, so it need not equal operations.size.
 */
@Serializable
data class OperationsHistory(
    val balance: OperationHistoryBalance,
    val countByStatus: CountByStatus,
    val countByType: CountByType,
    val operations: List<Operation>,
    val total: Int
)
