/*
 * Device description carried by PropertyUpdateAction.ApplicationStarted; every field is required.
 */
package cyvatix.shared.statistics.propertytracker.params

class DeviceParams(
    val deviceType: String,
    val deviceOSVersion: String,
    val deviceModel: String,
    val deviceManufacturer: String,
    val deviceLanguage: String,
)
