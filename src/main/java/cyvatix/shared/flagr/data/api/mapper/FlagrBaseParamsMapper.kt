/*
 * Builds the context map sent with each Flagr evaluation from fixed app facts plus the current
 * currency and locale.
 */
package cyvatix.shared.flagr.data.api.mapper

/**
 * The entity context that every Flagr request carries.
 */
class FlagrBaseParamsMapper(
    private val platform: String,
    private val appVersion: String?,
    private val androidSdkVersion: Int,
    private val userIdentifier: String,
    private val customHttpDomain: () -> String?,
) {
    /**
     * customHttpDomain is called on each map, so a changed domain shows up in the next request.
     */
    fun map(currency: String, locale: String): Map<String, Any?> = mapOf(
        "platform" to platform,
        "app_version" to appVersion,
        "android_sdk_version" to androidSdkVersion,
        "user_identifier" to userIdentifier,
        "domain" to customHttpDomain(),
        "currency" to currency,
        "locale" to locale,
    )
}
