/*
 * Holds two sealed status hierarchies for a tariff. Baggage is Allowed with an allowance,
 * NotAllowed or Unknown. A feature is Allowed with an optional description, Free, NotAllowed,
 * Paid, Restrict or Unknown. Every case is @Serializable, so kotlinx serialization can write and
 * read them polymorphically by their class.
 */
package cyvatix.flights.booking.assisted.domain.model

import kotlinx.serialization.Serializable

/** What the assisted booking starts with: the tariff's baggage and feature statuses. */
class AssistedBookingInitData {

    @Serializable
    sealed class TariffBaggageStatus {
        @Serializable
        data class Allowed(val allowance: BaggageAllowance) : TariffBaggageStatus()

        @Serializable
        object NotAllowed : TariffBaggageStatus()

        @Serializable
        object Unknown : TariffBaggageStatus()
    }

    @Serializable
    sealed class TariffFeatureStatus {
        @Serializable
        data class Allowed(val description: String? = null) : TariffFeatureStatus()

        @Serializable
        object Free : TariffFeatureStatus()

        @Serializable
        object NotAllowed : TariffFeatureStatus()

        @Serializable
        object Paid : TariffFeatureStatus()

        @Serializable
        object Restrict : TariffFeatureStatus()

        @Serializable
        object Unknown : TariffFeatureStatus()
    }
}
