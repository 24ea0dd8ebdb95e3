/*
 * Lets kotlinx.serialization write a GateId as its bare string rather than as an object with an
 * origin field, and read it back the same way.
 */
package cyvatix.context.flights.general.shared.engine.modelids.serializers

import cyvatix.context.flights.general.shared.engine.modelids.GateId
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A gate id as its plain string. */
object GateIdSerializer : KSerializer<GateId> {
    /**
     * Declaring a STRING primitive makes a format such as JSON write "123" where it would
     * otherwise write {"origin":"123"}.
     */
    override val descriptor = PrimitiveSerialDescriptor("GateId", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: GateId) = encoder.encodeString(value.origin)

    override fun deserialize(decoder: Decoder): GateId = GateId(decoder.decodeString())
}
