/*
 * Turns a BankSuggestDto into a list of domain suggestions, one per entry in its values, copying
 * bankName, corrAccountNumber and inn; empty values give an empty list.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.BankSuggestDto
import cyvatix.context.premium.shared.subscription.domain.entity.BankSuggest

internal object BankSuggestMapper {
    fun BankSuggest(dto: BankSuggestDto): List<BankSuggest> {
        return dto.values.map { item ->
            BankSuggest(
                bankName = item.bankName,
                corrAccountNumber = item.corrAccountNumber,
                inn = item.inn,
            )
        }
    }
}
