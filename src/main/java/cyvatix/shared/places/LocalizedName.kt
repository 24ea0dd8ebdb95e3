package cyvatix.shared.places

import java.io.Serializable

/**
 * A place's or company's name in the search's language; null when the server gave none. [where]
 * is its form after "in" where the language has one.
 */
data class LocalizedName(val default: String?, val where: String? = null) : Serializable {

    /** Throws when neither form is known. */
    fun whereOrDefault(): String = where ?: requireNotNull(default)
}
