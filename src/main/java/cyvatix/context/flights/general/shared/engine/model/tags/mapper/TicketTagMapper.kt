/*
 * Turns a ticket tag string from the server into a TicketTag; unlike SearchTagMapper it keeps no
 * unknown tags and returns null for any string besides its four known names.
 */
package cyvatix.context.flights.general.shared.engine.model.tags.mapper

import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag

object TicketTagMapper {
    /** Null for a tag that the app does not know. */
    fun map(tag: String): TicketTag? = when (tag) {
        "charter" -> TicketTag.Charter
        "forbidden_layover" -> TicketTag.Restrictions.ForbiddenLayover
        "uncertain_layover" -> TicketTag.Restrictions.UncertainLayover
        "forbidden_direct" -> TicketTag.Restrictions.ForbiddenDirect
        else -> null
    }
}
