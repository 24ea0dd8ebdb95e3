package cyvatix.library.serialization

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Encodes [value] with the serializer of its own class, not of its declared (sealed) type, so the
 * text carries no class discriminator and decodes as that class.
 */
fun typedEncodeToString(json: Json, value: Any): String =
    json.encodeToString(json.serializersModule.serializer(value.javaClass), value)
