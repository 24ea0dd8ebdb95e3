/*
 * Turns app-start, conversion and profile-change actions into user-property updates on a
 * StatisticsTracker. track routes each PropertyUpdateAction to a handler. The handler builds a map
 * from StatisticsProperty to value out of the action's params and passes it to setProperties or
 * setProperty. Dates become text through one shared formatter. Apart from the tracker it forwards
 * to, the class holds no state.
 */
package cyvatix.shared.statistics.propertytracker

import cyvatix.shared.statistics.api.StatisticsProperty
import cyvatix.shared.statistics.api.StatisticsProperty.*
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.shared.statistics.propertytracker.PropertyUpdateAction.*
import cyvatix.shared.statistics.propertytracker.PropertyUpdateAction.ProfileChanged.*
import cyvatix.shared.statistics.propertytracker.params.ApplicationParams
import cyvatix.shared.statistics.propertytracker.params.ConversionParams
import cyvatix.shared.statistics.propertytracker.params.DeviceParams
import cyvatix.shared.statistics.propertytracker.params.ProfileParams
import cyvatix.shared.statistics.propertytracker.params.ProfileParams.AuthState
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class PropertyTracker(
    private val statisticsTracker: StatisticsTracker
) {
    /**
     * Because this `when` is the expression body with `is` branches and no else, it must cover
     * every action subtype; a new subtype will not compile until it is handled here.
     */
    fun track(action: PropertyUpdateAction) = when (action) {
        is ApplicationStarted -> trackApplicationStarted(action)
        is ConversionParamsReceived -> trackConversionProperties(action)
        is ProfileChanged -> trackProfileChanged(action)
    }

    /**
     * Sends application, device and profile properties as three separate batches, and only then
     * calls setUserId.
     */
    private fun trackApplicationStarted(action: ApplicationStarted) = with(action) {
        statisticsTracker.setProperties(prepareApplicationProperties(applicationParams))
        statisticsTracker.setProperties(prepareDeviceProperties(deviceParams))
        statisticsTracker.setProperties(prepareProfileProperties(profileParams))
        statisticsTracker.setUserId(profileParams.userId)
    }

    private fun trackConversionProperties(action: ConversionParamsReceived) {
        statisticsTracker.setProperties(prepareConversionProperties(action.conversionParams))
    }

    private fun trackProfileChanged(action: ProfileChanged) {
        when (action) {
            is AuthStateChanged -> trackAuthStateChanged(action)
            is CurrencyChanged -> trackCurrencyChanged(action)
            is FlightsPriceDisplayChanged -> trackFlightsPriceDisplayChanged(action)
            is HotelsPriceDisplayChanged -> trackHotelsPriceDisplayChanged(action)
        }
    }

    private fun trackAuthStateChanged(action: AuthStateChanged) {
        statisticsTracker.setProperties(prepareAuthStateProperties(action.authState))
    }

    private fun trackFlightsPriceDisplayChanged(action: FlightsPriceDisplayChanged) {
        statisticsTracker.setProperty(
            property = FlightsPriceDisplay,
            value = action.flightsPriceDisplay.value
        )
    }

    private fun trackHotelsPriceDisplayChanged(action: HotelsPriceDisplayChanged) {
        statisticsTracker.setProperty(
            property = HotelsPriceDisplay,
            value = action.hotelsPRiceDisplay.value
        )
    }

    private fun trackCurrencyChanged(action: CurrencyChanged) {
        statisticsTracker.setProperty(
            property = Currency,
            value = action.currency
        )
    }

    private fun prepareApplicationProperties(
        params: ApplicationParams
    ): Map<StatisticsProperty, Any?> = with(params) {
        // hotelPhotoFilesystemUsed decides which keys carry real values. When it is true,
        // InstallDate is formatted, and AffiliateToken and BuildVersion are null. When it is
        // false, InstallDate is null and the other two carry their values.
        mapOf(
            FlightsToken to flightsToken,
            HighestAPIVersionUsed to highestAPIVersionUsed,
            HotelPhotoFilesystemUsed to hotelPhotoFilesystemUsed,
            IsGDPR to isGDPR,
            PhotosFormat to photosFormat,
            PriorDeviceId to priorDeviceId,
            InstallDate to if (hotelPhotoFilesystemUsed) installDate.format(DATE_FORMATTER) else null,
            AffiliateToken to if (!hotelPhotoFilesystemUsed) affiliateToken else null,
            BuildVersion to if (!hotelPhotoFilesystemUsed) buildVersion else null
        )
    }

    private fun prepareDeviceProperties(
        params: DeviceParams
    ): Map<StatisticsProperty, Any?> = with(params) {
        // DeviceTimestamp is the local clock time when this map is built, not a value taken from
        // DeviceParams.
        mapOf(
            DeviceType to deviceType,
            DeviceOSVersion to deviceOSVersion,
            DeviceModel to deviceModel,
            Manufacturer to deviceManufacturer,
            DeviceTimestamp to LocalDateTime.now().format(DATE_FORMATTER),
            DeviceLanguage to deviceLanguage
        )
    }

    private fun prepareProfileProperties(
        params: ProfileParams
    ): Map<StatisticsProperty, String> = with(params) {
        // The map is typed Map<StatisticsProperty, String>, so this builder never sends null for
        // any key.
        mapOf(
            Currency to currency,
            FlightsPriceDisplay to flightsPriceDisplay.value,
            HotelsPriceDisplay to hotelsPriceDisplay.value
        )
    }

    private fun prepareAuthStateProperties(
        authState: ProfileParams.AuthState
    ): Map<StatisticsProperty, Any?> = when (authState) {
        // Logging out sends explicit nulls for AuthMethod and AuthUserID along with Authed=false,
        // rather than leaving those keys out.
        AuthState.Unauthorized -> mapOf(
            Authed to false,
            AuthMethod to null,
            AuthUserID to null
        )
        is AuthState.Authorized -> mapOf(
            Authed to true,
            AuthMethod to authState.socialNetwork.value,
            AuthUserID to authState.userId
        )
    }

    private fun prepareConversionProperties(
        params: ConversionParams
    ): Map<StatisticsProperty, Any?> = with(params) {
        // startDate is always formatted, but installDate is nullable and becomes null through the
        // safe call.
        mapOf(
            StartVersion to startVersion,
            StartDate to startDate.format(DATE_FORMATTER),
            InstallDate to installDate?.format(DATE_FORMATTER),
            InstallType to installType,
            InstallAgency to agency,
            InstallMarker to marker,
            InstallMediaSource to mediaSource,
            InstallCampaign to campaign,
            InstallDeeplink to deeplink,
            InstallFromInstant to isInstant
        )
    }

    companion object {
        /**
         * The pattern has no zone or offset, so values are local times to the second on a 24-hour
         * clock.
         */
        private val DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)
    }
}
