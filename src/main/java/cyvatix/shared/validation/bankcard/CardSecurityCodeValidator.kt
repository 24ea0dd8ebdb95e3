/*
 * Accepts a security code of three or four characters, all of them digits.
 */
package cyvatix.shared.validation.bankcard

import cyvatix.shared.validation.utils.isDigitsOnly

object CardSecurityCodeValidator {
    operator fun invoke(securityCode: String): Boolean {
        return securityCode.isDigitsOnly() && securityCode.length in 3..4
    }
}
