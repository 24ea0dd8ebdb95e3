/*
 * Supplies a kotlinx.serialization SealedClassSerializer for
 * AssistedBookingInitData.TariffFeatureStatus, as a no-argument function object, with six
 * subclasses. Allowed is encoded by its generated serializer. Free, NotAllowed, Paid, Restrict and
 * Unknown are singleton objects handled by ObjectSerializer, which writes no fields and always
 * decodes to the same instance. The suppressions allow access to the library's internal
 * ObjectSerializer and the unchecked cast to KSerializer<Any>. A fresh serializer is built on
 * every invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package cyvatix.flights.booking.assisted.domain.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

// Builds the polymorphic serializer for the sealed TariffFeatureStatus hierarchy.
internal object TariffFeatureStatusCachedSerializer : () -> KSerializer<Any> {
    /**
     * The two arrays are matched by index. For example, Paid's class at index 3 pairs with the
     * ObjectSerializer at index 3, so reordering only one array attaches the wrong serializer, and
     * unequal lengths make the constructor fail. Each name passed to ObjectSerializer is the
     * discriminator stored with encoded values, so changing it stops earlier data from decoding.
     * The last empty array supplies no class annotations.
     */
    override fun invoke(): KSerializer<Any> =
        SealedClassSerializer(
            serialName =
                "cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitData.TariffFeatureStatus",
            baseClass = AssistedBookingInitData.TariffFeatureStatus::class,
            subclasses =
                arrayOf(
                    AssistedBookingInitData.TariffFeatureStatus.Allowed::class,
                    AssistedBookingInitData.TariffFeatureStatus.Free::class,
                    AssistedBookingInitData.TariffFeatureStatus.NotAllowed::class,
                    AssistedBookingInitData.TariffFeatureStatus.Paid::class,
                    AssistedBookingInitData.TariffFeatureStatus.Restrict::class,
                    AssistedBookingInitData.TariffFeatureStatus.Unknown::class
                ),
            subclassSerializers =
                arrayOf(
                    AssistedBookingInitData.TariffFeatureStatus.Allowed.serializer(),
                    ObjectSerializer(
                        "cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitData.TariffFeatureStatus.Free",
                        AssistedBookingInitData.TariffFeatureStatus.Free,
                        emptyArray()
                    ),
                    ObjectSerializer(
                        "cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitData.TariffFeatureStatus.NotAllowed",
                        AssistedBookingInitData.TariffFeatureStatus.NotAllowed,
                        emptyArray()
                    ),
                    ObjectSerializer(
                        "cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitData.TariffFeatureStatus.Paid",
                        AssistedBookingInitData.TariffFeatureStatus.Paid,
                        emptyArray()
                    ),
                    ObjectSerializer(
                        "cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitData.TariffFeatureStatus.Restrict",
                        AssistedBookingInitData.TariffFeatureStatus.Restrict,
                        emptyArray()
                    ),
                    ObjectSerializer(
                        "cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitData.TariffFeatureStatus.Unknown",
                        AssistedBookingInitData.TariffFeatureStatus.Unknown,
                        emptyArray()
                    )
                ),
            emptyArray()
        ) as KSerializer<Any>
}
