/*
 * Decoding GuidesContentResponse with the default Json shows that an empty "blocks" array gives
 * empty blockSources, and a missing "blocks" key throws SerializationException.
 */
package cyvatix.context.guides

import cyvatix.context.guides.feature.content.data.dto.GuidesContentResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

/** The guides' content response: its blocks are required. */
class GuidesContentResponseTest {
    @Test
    fun `an empty block list decodes and a missing one fails`() {
        assertEquals(emptyList<Any>(), Json.decodeFromString(GuidesContentResponse.serializer(), """{"blocks":[]}""").blockSources)
        try {
            Json.decodeFromString(GuidesContentResponse.serializer(), "{}")
            // An AssertionError is not a SerializationException, so it escapes the catch below.
            throw AssertionError("decoded without blocks")
        } catch (expected: SerializationException) {
        }
    }
}
