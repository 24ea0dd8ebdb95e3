/*
 * Writes a Duration as its ISO-8601 text and reads it back from that text. Text that is not a
 * valid ISO duration makes decoding throw.
 */
package cyvatix.library.serialization.date

import kotlin.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A Duration as its ISO-8601 text, e.g. "PT72H". */
object DurationSerializer : KSerializer<Duration> {
    override val descriptor = PrimitiveSerialDescriptor("cyvatix.Duration", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: Duration) = encoder.encodeString(value.toIsoString())
    override fun deserialize(decoder: Decoder): Duration = Duration.parseIsoString(decoder.decodeString())
}
