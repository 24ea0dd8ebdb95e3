/*
 * Finds the cheapest ticket that passes the availability criteria and has a transfer the
 * sightseeing detector flags. It turns that ticket into a SightseeingLayover badge carrying the
 * transfer's origin country and whole hours. The criteria are initialised with the full list on
 * every detect call before any ticket is matched.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.BadgeCandidate
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.BadgeDetector
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors.utils.SightseeingBadgeAvailabilityCriteria
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.flights.search.transferhints.detector.SightseeingTransferHintDetector

internal class SightseeingBadgeDetector(
    private val sightseeingLayoverChecker: SightseeingTransferHintDetector,
    private val sightseeingCriteria: SightseeingBadgeAvailabilityCriteria,
) : BadgeDetector {

    override fun detect(tickets: List<Ticket>): BadgeCandidate? {
        // Runs once per detect call, before any match call below.
        sightseeingCriteria.init(tickets)

        val result = tickets
            .filter { ticket -> ticket.hasSightseeingLayover() }
            .minByOrNull { it.proposals.main.unifiedPrice }
            ?: return null

        // The !! holds because the chosen ticket passed this same check in the filter; the first
        // flagged transfer is used.
        val sightseeingTransfer = result.allTransfers.find { sightseeingLayoverChecker.detect(it.tags) }!!
        val country = sightseeingTransfer.origin.city.country.name.default.orEmpty()
        // toHours truncates, so a 5h59m layover reports 5.
        val duration = sightseeingTransfer.duration.toHours().toInt()

        val badge = Badge.Client.SightseeingLayover(
            country = country,
            duration = duration,
        )
        return BadgeCandidate.FullTicket(
            badge = badge,
            ticket = result
        )
    }

    private fun Ticket.hasSightseeingLayover(): Boolean {
        // Transfer tags are inspected only for tickets the criteria accept.
        return if (sightseeingCriteria.match(this)) {
            this.allTransfers.any { sightseeingLayoverChecker.detect(it.tags) }
        } else {
            false
        }
    }
}
