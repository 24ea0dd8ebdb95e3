/*
 * Holds the app-level values carried by PropertyUpdateAction.ApplicationStarted; only installDate,
 * highestAPIVersionUsed and the two Boolean flags are non-null.
 */
package cyvatix.shared.statistics.propertytracker.params

import java.time.LocalDateTime

class ApplicationParams(
    val flightsToken: String?,
    val highestAPIVersionUsed: Int,
    val hotelPhotoFilesystemUsed: Boolean,
    val isGDPR: Boolean,
    val photosFormat: String?,
    val priorDeviceId: String?,
    val installDate: LocalDateTime,
    val affiliateToken: String?,
    val buildVersion: String?,
)
