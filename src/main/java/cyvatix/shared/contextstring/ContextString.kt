package cyvatix.shared.contextstring

import java.io.Serializable

/**
 * A string with variants for different contexts; at least one variant must be non-null.
 */
data class ContextString(
    val default: String?,
    val from: String?,
    val lookAt: String?,
    val to: String?,
    val where: String?
) : Serializable {

    init {
        // Throws IllegalArgumentException when all five variants are null.
        require(
            (default != null)
                or (from != null)
                or (lookAt != null)
                or (to != null)
                or (where != null)
        ) { "At least one of the fields must be not null" }
    }

    /**
     * Still throws when where and default are both null, even if another variant is set.
     */
    fun whereOrDefault(): String =
        where ?: requireDefault()

    fun requireDefault(): String =
        requireNotNull(default)
}
