package cyvatix.shared.identification.data.repository

/**
 * The partner's identification that an app built on the SDK carries.
 */
data class IdentificationData(
    val apiToken: String?,
    val referrer: String?,
)
