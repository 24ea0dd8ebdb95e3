package cyvatix.context.flights.results.shared.results.domain.ticket

import cyvatix.context.flights.general.shared.engine.model.Badge

/**
 * The one badge a ticket's card shows: the advert mark first; none on a ticket the user picked or
 * follows (the card marks those itself); else the ticket's main badge, the client-found ones only
 * with the V3 search, which finds them.
 */
fun getRelevantBadge(
    mainBadge: Badge?,
    hasAdBadge: Boolean,
    isSelected: Boolean,
    isSubscribed: Boolean,
    isV3Enabled: Boolean,
): Badge? = when {
    hasAdBadge -> Badge.Client.Advert
    isSelected || isSubscribed -> null
    isV3Enabled || mainBadge is Badge.Server -> mainBadge
    else -> null
}
