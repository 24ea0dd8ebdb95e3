/*
 * Holds device, app and account details and renders them as a multi-line text with one "Label:
 * value" line per field.
 */
package cyvatix.context.profile.shared.techinfo.domain.entity

data class TechInfo(
    val deviceModel: String,
    val osVersion: String,
    val appVersion: String,
    val appName: String,
    val appRegion: String,
    val supportId: String,
    private val userId: String
) {
    /**
     * The text is rebuilt on every read, and the private userId can leave this class only through
     * it.
     */
    val description: String
        get() = buildString {
            appendLine("Device: $deviceModel")
            appendLine("Android version: $osVersion")
            appendLine("Application version: $appVersion")
            appendLine("App region: $appRegion")
            appendLine("Support ID: $supportId")
            // A user id that is empty or only spaces drops this line, so the text then ends with
            // the Support ID line.
            if (!userId.isBlank()) {
                appendLine("$appName User ID: $userId")
            }
        }
}
