/*
 * Balance as two amounts, done and pending, each a PriceDto.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class OperationHistoryBalanceDto(val done: PriceDto, val pending: PriceDto)
