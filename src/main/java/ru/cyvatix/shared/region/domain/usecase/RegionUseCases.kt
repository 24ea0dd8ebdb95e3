package ru.cyvatix.shared.region.domain.usecase

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ru.cyvatix.shared.region.domain.entity.CountryIso
import ru.cyvatix.shared.region.domain.entity.DetectedUserRegion
import ru.cyvatix.shared.region.domain.repository.DeviceRegionRepository
import ru.cyvatix.shared.region.domain.repository.GeoIpRegionRepository
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository

/** The region that the user set; null while none is set. */
class GetUserRegionUseCase(private val userRegionRepository: UserRegionRepository) {
    operator fun invoke(): CountryIso? = userRegionRepository.get()
}

/**
 * The user's country from the SIM card, else from GeoIP; the system locale's country is the
 * fallback when neither is known.
 */
class DetectUserRegionUseCase(
    private val deviceRegionRepository: DeviceRegionRepository,
    private val geoIpRegionRepository: GeoIpRegionRepository,
) {
    operator fun invoke(): DetectedUserRegion {
        val country = deviceRegionRepository.getSimCardRegion() ?: geoIpRegionRepository.getLatest()
        return if (country != null) {
            DetectedUserRegion.Success(country)
        } else {
            DetectedUserRegion.Undefined(deviceRegionRepository.getSystemRegion().country)
        }
    }
}

/** Whether the active network goes through a VPN. */
class IsVpnEnabledUseCase(private val context: Context) {
    operator fun invoke(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }
}
