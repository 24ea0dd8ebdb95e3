package cyvatix.shared.places

import java.io.Serializable

/** A place's or company's name in the search's language; null when the server gave none. */
data class LocalizedName(val default: String?) : Serializable
