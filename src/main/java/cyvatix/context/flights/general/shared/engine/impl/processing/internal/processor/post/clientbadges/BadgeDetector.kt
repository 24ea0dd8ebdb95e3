package cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges

import cyvatix.context.flights.general.shared.engine.model.Ticket

/** Finds the ticket (or proposal) of a result that earns one client badge; null when none does. */
internal interface BadgeDetector {
    fun detect(tickets: List<Ticket>): BadgeCandidate?
}
