/*
 * JSON shape of bank suggestions: a values list whose items each need bank_name,
 * corr_account_number and inn.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BankSuggestDto(val values: List<ItemDto>) {
    @Serializable
    class ItemDto(
        @SerialName("bank_name") val bankName: String,
        @SerialName("corr_account_number") val corrAccountNumber: String,
        val inn: String,
    )
}
