/*
 * Writes a LocalTime as its ISO text and reads it back with LocalTime.parse.
 */
package cyvatix.library.serialization.date

import java.time.LocalTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A time of day as ISO text, "14:00". */
object LocalTimeSerializer : KSerializer<LocalTime> {
    override val descriptor = PrimitiveSerialDescriptor("LocalTime", PrimitiveKind.STRING)
    /**
     * Zero seconds are left out of the text: 14:00 gives "14:00" and 14:00:30 gives "14:00:30",
     * and parse reads both forms back.
     */
    override fun serialize(encoder: Encoder, value: LocalTime) = encoder.encodeString(value.toString())
    override fun deserialize(decoder: Decoder): LocalTime = LocalTime.parse(decoder.decodeString())
}
