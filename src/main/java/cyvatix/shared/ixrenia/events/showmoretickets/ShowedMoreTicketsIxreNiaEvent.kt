/*
 * A single shared show_more_tickets event that carries no extra properties.
 */
package cyvatix.shared.ixrenia.events.showmoretickets

import cyvatix.shared.ixrenia.IxreNiaEvent

object ShowedMoreTicketsIxreNiaEvent : IxreNiaEvent(
    stableKey = "show_more_tickets",
    extendedProperties = emptyMap()
)
