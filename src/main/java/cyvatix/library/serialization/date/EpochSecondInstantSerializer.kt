package cyvatix.library.serialization.date

import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** An Instant as the seconds since the epoch. */
object EpochSecondInstantSerializer : KSerializer<Instant> {
    /**
     * LONG, because the value is written as a whole number of seconds.
     */
    override val descriptor = PrimitiveSerialDescriptor("cyvatix.EpochSecondInstant", PrimitiveKind.LONG)
    /**
     * The fraction of a second is lost and epochSecond rounds down. For example, 10.7 s is written
     * as 10, and 0.5 s before the epoch is written as -1.
     */
    override fun serialize(encoder: Encoder, value: Instant) = encoder.encodeLong(value.epochSecond)
    override fun deserialize(decoder: Decoder): Instant = Instant.ofEpochSecond(decoder.decodeLong())
}
