package cyvatix.shared.price

import java.io.Serializable

/** A currency by its ISO code, e.g. "USD". */
data class Currency(val code: String) : Serializable {
    /** The same as [code]; the search statistics read it under this name. */
    val origin: String get() = code
}
