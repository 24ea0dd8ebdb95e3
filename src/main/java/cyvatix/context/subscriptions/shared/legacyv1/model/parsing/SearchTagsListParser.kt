/*
 * Converts search tag lists to and from a JSON array of strings for Gson. Serializing writes each
 * tag's server name, and deserializing hands each string to SearchTagMapper.
 */
package cyvatix.context.subscriptions.shared.legacyv1.model.parsing

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import cyvatix.context.flights.general.shared.engine.model.tags.SearchTag
import cyvatix.context.flights.general.shared.engine.model.tags.mapper.SearchTagMapper
import java.lang.reflect.Type

/**
 * Search tags as the server's names in a JSON array, e.g. ["destination_opened"].
 */
class SearchTagsListParser : JsonSerializer<List<SearchTag>>, JsonDeserializer<List<SearchTag>> {

    override fun serialize(src: List<SearchTag>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonArray().apply { src.forEach { add(JsonPrimitive(it.serverName())) } }

    /**
     * Each element is read with asString, and the result has one tag per element, in the same
     * order.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<SearchTag> =
        json.asJsonArray.map { SearchTagMapper.map(it.asString) }

    /**
     * The when has no else branch, so a new SearchTag kind must get its name here before this
     * compiles; an Other tag is written as its own origin value.
     */
    private fun SearchTag.serverName(): String = when (this) {
        SearchTag.DestinationOpened -> "destination_opened"
        SearchTag.DestinationClosed -> "destination_closed"
        SearchTag.DestinationQuarantine -> "destination_quarantine"
        SearchTag.DestinationDirectForbidden -> "destination_direct_forbidden"
        is SearchTag.Other -> origin
    }
}
