package cyvatix.shared.price

import java.io.Serializable

/** A currency by its ISO code, e.g. "USD". */
data class Currency(val code: String) : Serializable
