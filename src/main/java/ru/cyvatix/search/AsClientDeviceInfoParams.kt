/*
 * Adds host and region entries, read on each getParams call, to the shared client device
 * parameters; build info and both identification tokens are read once at construction.
 */
package ru.cyvatix.search

import android.content.Context

import cyvatix.shared.device.CoreDefined
import cyvatix.shared.identification.domain.entity.UserIdentificationToken
import cyvatix.shared.identification.domain.repository.UserIdentificationRepository
import cyvatix.shared.identification.domain.repository.UserTokenRelationRepository

import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.network.ClientDeviceInfoParams

import ru.cyvatix.shared.region.domain.repository.DeviceRegionRepository
import ru.cyvatix.shared.region.domain.repository.GeoIpRegionRepository

/**
 * The tokens are turned into strings here, so later changes in the repositories do not reach this
 * instance.
 */
internal class AsClientDeviceInfoParams(
  context: Context,
  buildInfo: AppBuildInfo,
  userIdentificationRepository: UserIdentificationRepository,
  userTokenRelationRepository: UserTokenRelationRepository,
  private val geoIpRegionRepository: GeoIpRegionRepository,
  private val deviceRegionRepository: DeviceRegionRepository
) : ClientDeviceInfoParams(
  context = context,
  marker = buildInfo.affiliateMarker,
  appType = buildInfo.appType,
  buildType = buildInfo.buildType,
  userIdentificationToken = userIdentificationRepository.token.toString(),
  relatedToken = userTokenRelationRepository.generated.toString(),
  sdkVersion = buildInfo.sdkVersion
) {

  /**
   * getHost is always given the application context.
   */
  private val applicationContext = context.applicationContext

  /**
   * These entries override any base keys with the same name; geoip_country and sim_country are
   * null when no GeoIP or SIM region is known.
   */
  override fun getParams(source: String): Map<String, String?> = super.getParams(source) + mapOf(
    "host" to CoreDefined.getHost(applicationContext),
    "geoip_country" to geoIpRegionRepository.latest?.code,
    "sim_country" to deviceRegionRepository.getSimCardRegion()?.code,
    "system_region" to deviceRegionRepository.getSystemRegion().country.code
  )

  companion object
}
