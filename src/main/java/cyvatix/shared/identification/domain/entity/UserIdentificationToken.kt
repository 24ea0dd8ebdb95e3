/*
 * Wraps the user's identification token; toString returns the bare token, so string templates
 * print just that.
 */
package cyvatix.shared.identification.domain.entity

data class UserIdentificationToken(val token: String) {
    override fun toString(): String = token
}
