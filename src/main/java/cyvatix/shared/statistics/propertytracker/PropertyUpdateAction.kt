/*
 * Models user-property changes as a closed hierarchy, so a `when` over it can cover every case.
 * The cases are a full snapshot at app start, received conversion data, and single profile
 * changes.
 */
package cyvatix.shared.statistics.propertytracker

import cyvatix.shared.statistics.propertytracker.params.ApplicationParams
import cyvatix.shared.statistics.propertytracker.params.ConversionParams
import cyvatix.shared.statistics.propertytracker.params.DeviceParams
import cyvatix.shared.statistics.propertytracker.params.ProfileParams

/**
 * What changed about the user, for [PropertyTracker].
 */
sealed class PropertyUpdateAction {
    /**
     * Carries all three param sets together as one snapshot taken at app start.
     */
    class ApplicationStarted(
        val applicationParams: ApplicationParams,
        val deviceParams: DeviceParams,
        val profileParams: ProfileParams,
    ) : PropertyUpdateAction()

    class ConversionParamsReceived(val conversionParams: ConversionParams) : PropertyUpdateAction()

    /**
     * Each subclass carries only the one profile field that changed, unlike ApplicationStarted's
     * full ProfileParams.
     */
    sealed class ProfileChanged : PropertyUpdateAction() {
        class AuthStateChanged(val authState: ProfileParams.AuthState) : ProfileChanged()
        class CurrencyChanged(val currency: String) : ProfileChanged()
        class FlightsPriceDisplayChanged(val flightsPriceDisplay: ProfileParams.FlightsPriceDisplay) : ProfileChanged()
        class HotelsPriceDisplayChanged(val hotelsPRiceDisplay: ProfileParams.HotelsPriceDisplay) : ProfileChanged()
    }
}
