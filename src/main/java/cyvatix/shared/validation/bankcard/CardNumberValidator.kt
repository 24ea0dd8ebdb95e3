/*
 * Accepts a card number only when it has 12 to 19 characters, all digits, and passes the Luhn
 * check.
 */
package cyvatix.shared.validation.bankcard

import cyvatix.shared.validation.utils.isDigitsOnly
import cyvatix.shared.validation.utils.isValidLuhnNumber

object CardNumberValidator {
    operator fun invoke(cardNumber: String): Boolean {
        return cardNumber.length in 12..19 && cardNumber.isDigitsOnly() && cardNumber.isValidLuhnNumber()
    }
}
