/*
 * Models the kinds of explore service as one closed, serializable hierarchy, where each variant
 * carries the referrer, source or location data it needs. Content groups the content variants so
 * they can be matched as a set, while Anywhere, PriceMap, Weekends and Eurotours sit directly
 * under ServiceType.
 */
package cyvatix.explore.common.domain.model

import cyvatix.shared.places.CountryCode
import cyvatix.shared.places.DestinationId
import cyvatix.shared.places.LocationIata
import kotlinx.serialization.Serializable

/**
 * Implementing java.io.Serializable next to the kotlinx annotation lets values go through both
 * serialization mechanisms; each subtype is annotated too, as polymorphic encoding of a sealed
 * class needs.
 */
@Serializable
sealed class ServiceType : java.io.Serializable {

    /**
     * A plain class, not a data class, so two instances with the same anywhereSource compare
     * unequal.
     */
    @Serializable
    class Anywhere(val anywhereSource: AnywhereSource) : ServiceType()

    @Serializable
    object Eurotours : ServiceType()

    @Serializable
    class PriceMap(val anywhereSource: AnywhereSource) : ServiceType()

    @Serializable
    data class Weekends(
        val weekendsTypeExplore: ExploreWeekendType,
        val weekendsReferrer: WeekendsReferrer,
    ) : ServiceType()

    @Serializable
    sealed class Content : ServiceType() {

        @Serializable
        data class Country(
            val code: CountryCode,
            val countryReferrer: CountryReferrer,
            val countrySource: CountrySource,
        ) : Content()

        /**
         * Direction and Result declare identical fields; airportIata and districtParams default to
         * null and may be left out.
         */
        @Serializable
        data class Direction(
            val destinationId: DestinationId,
            val airportIata: LocationIata? = null,
            val districtParams: DistrictParams? = null,
            val directionReferrer: DirectionReferrer,
            val directionSource: DirectionSource,
            val countryCode: CountryCode,
        ) : Content()

        // Nested under Content but a direct subtype of ServiceType, so it is not part of Content's hierarchy.
        @Serializable
        data class Location(val id: DestinationId.ArkId, val name: String, val directionSource: DirectionSource) :
            ServiceType()

        @Serializable
        data class Result(
            val destinationId: DestinationId,
            val airportIata: LocationIata? = null,
            val districtParams: DistrictParams? = null,
            val directionReferrer: DirectionReferrer,
            val directionSource: DirectionSource,
            val countryCode: CountryCode,
        ) : Content()

        @Serializable
        object Initial : Content()
    }
}
