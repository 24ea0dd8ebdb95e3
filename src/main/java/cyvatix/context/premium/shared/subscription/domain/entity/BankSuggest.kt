/*
 * A suggested bank: its name, corrAccountNumber and inn, all strings.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class BankSuggest(val bankName: String, val corrAccountNumber: String, val inn: String)
