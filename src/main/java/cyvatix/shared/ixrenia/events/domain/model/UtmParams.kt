/*
 * Holds UTM campaign fields; construction throws IllegalArgumentException when all four are null.
 */
package cyvatix.shared.ixrenia.events.domain.model

data class UtmParams(
    val source: String?,
    val medium: String?,
    val campaign: String?,
    val content: String?
) {
    init {
        require(source != null || medium != null || campaign != null || content != null)
    }
}
