package cyvatix.library.connectivity

import cyvatix.shared.device.DeviceDataProvider

/** Whether the device is online now. */
class IsInternetAvailableUseCase(private val deviceDataProvider: DeviceDataProvider) {
    operator fun invoke(): Boolean = deviceDataProvider.isInternetAvailable
}
