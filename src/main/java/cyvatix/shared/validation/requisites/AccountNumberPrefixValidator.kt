/*
 * Accepts any number whose text begins with the characters "40".
 */
package cyvatix.shared.validation.requisites

object AccountNumberPrefixValidator {
    operator fun invoke(number: String): Boolean {
        return number.startsWith("40")
    }
}
