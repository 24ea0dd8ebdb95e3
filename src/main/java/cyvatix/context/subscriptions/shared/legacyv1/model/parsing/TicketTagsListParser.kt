/*
 * Converts ticket tag lists to and from a JSON array of strings for Gson; Proposal.tags uses it
 * through @JsonAdapter.
 */
package cyvatix.context.subscriptions.shared.legacyv1.model.parsing

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.general.shared.engine.model.tags.mapper.TicketTagMapper
import java.lang.reflect.Type

/**
 * Ticket tags as the server's names in a JSON array, e.g. ["charter"]; unknown names are dropped.
 */
class TicketTagsListParser : JsonSerializer<ArrayList<TicketTag>>, JsonDeserializer<ArrayList<TicketTag>> {

    override fun serialize(src: ArrayList<TicketTag>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonArray().apply { src.forEach { add(JsonPrimitive(it.serverName())) } }

    /**
     * mapNotNullTo skips every string for which TicketTagMapper returns null, so a list of two
     * names can yield fewer tags; the result is a new ArrayList.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ArrayList<TicketTag> =
        json.asJsonArray.mapNotNullTo(ArrayList()) { TicketTagMapper.map(it.asString) }

    /**
     * This when has no else branch, so adding a TicketTag kind breaks compilation until it gets a
     * name here, which keeps serialize from losing tags.
     */
    private fun TicketTag.serverName(): String = when (this) {
        TicketTag.Charter -> "charter"
        TicketTag.Restrictions.ForbiddenLayover -> "forbidden_layover"
        TicketTag.Restrictions.UncertainLayover -> "uncertain_layover"
        TicketTag.Restrictions.ForbiddenDirect -> "forbidden_direct"
    }
}
