/*
 * Supplies a kotlinx.serialization SealedClassSerializer for
 * AssistedBookingInitData.TariffBaggageStatus through a no-argument function object. Allowed uses
 * its own generated serializer, while NotAllowed and Unknown are singleton objects wrapped in
 * ObjectSerializer. The file-level suppressions let this code use the library's internal
 * ObjectSerializer and make the unchecked cast to KSerializer<Any>. Each call to invoke builds a
 * new serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package cyvatix.flights.booking.assisted.domain.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

// Builds the polymorphic serializer for the sealed TariffBaggageStatus hierarchy.
internal object TariffBaggageStatusCachedSerializer : () -> KSerializer<Any> {
    /**
     * The subclasses and subclassSerializers arrays are paired by position, and differing lengths
     * make construction fail. The final empty array passes no class annotations.
     */
    override fun invoke(): KSerializer<Any> =
        SealedClassSerializer(
            serialName =
                "cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitData.TariffBaggageStatus",
            baseClass = AssistedBookingInitData.TariffBaggageStatus::class,
            subclasses =
                arrayOf(
                    AssistedBookingInitData.TariffBaggageStatus.Allowed::class,
                    AssistedBookingInitData.TariffBaggageStatus.NotAllowed::class,
                    AssistedBookingInitData.TariffBaggageStatus.Unknown::class
                ),
            subclassSerializers =
                arrayOf(
                    AssistedBookingInitData.TariffBaggageStatus.Allowed.serializer(),
                    ObjectSerializer(
                        "cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitData.TariffBaggageStatus.NotAllowed",
                        AssistedBookingInitData.TariffBaggageStatus.NotAllowed,
                        emptyArray()
                    ),
                    ObjectSerializer(
                        "cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitData.TariffBaggageStatus.Unknown",
                        AssistedBookingInitData.TariffBaggageStatus.Unknown,
                        emptyArray()
                    )
                ),
            emptyArray()
        ) as KSerializer<Any>
}
