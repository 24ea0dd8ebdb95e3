/*
 * Decodes an operations history: a balance, counts grouped by status and by type, the operations
 * list decoded through the sealed OperationDto hierarchy, and a total.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OperationsHistoryDto(
    val balance: OperationHistoryBalanceDto,
    @SerialName("count_by_status") val countByStatus: CountByStatusDto,
    @SerialName("count_by_type") val countByType: CountByTypeDto,
    val operations: List<OperationDto>,
    val total: Int,
)
