package cyvatix.shared.flagr.domain.model

/**
 * The variant [key] that Flagr gave for the flag [flagKey], with the variant's attachment.
 */
data class Variant(
    val flagKey: String,
    val key: String,
    val attachment: Map<String, String> = emptyMap(),
)
