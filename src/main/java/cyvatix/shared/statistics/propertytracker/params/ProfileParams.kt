/*
 * Holds the user's profile settings; each enum pairs a choice with a lowercase string in its value
 * field.
 */
package cyvatix.shared.statistics.propertytracker.params

class ProfileParams(
    val currency: String,
    val flightsPriceDisplay: FlightsPriceDisplay,
    val hotelsPriceDisplay: HotelsPriceDisplay,
    val userId: String?,
) {
    enum class FlightsPriceDisplay(val value: String) { PER_PERSON("per_person"), ALL_PASSENGERS("all_passengers") }

    enum class HotelsPriceDisplay(val value: String) { PER_NIGHT("per_night"), TOTAL("total") }

    enum class SocialNetwork(val value: String) { EMAIL("email"), GOOGLE("google"), FACEBOOK("facebook") }

    /**
     * Authorized carries the sign-in network and user id; Unauthorized is a single object, so it
     * compares by identity.
     */
    sealed class AuthState {
        object Unauthorized : AuthState()
        class Authorized(val socialNetwork: SocialNetwork, val userId: String) : AuthState()
    }
}
