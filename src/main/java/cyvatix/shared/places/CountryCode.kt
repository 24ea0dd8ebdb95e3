/*
 * A country code that both kotlinx and Java can serialize; value mirrors code.
 */
package cyvatix.shared.places

@kotlinx.serialization.Serializable
data class CountryCode(val code: String) : java.io.Serializable {
    val value: String get() = code

    companion object {
        val EMPTY = CountryCode("")
    }
}
