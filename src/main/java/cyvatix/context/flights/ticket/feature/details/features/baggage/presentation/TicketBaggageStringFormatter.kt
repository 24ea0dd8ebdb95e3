/*
 * Builds the per-person baggage description for an offer with included baggage. A known positive
 * weight gives a kilogram text; a null, zero or negative weight falls back to a pluralized bag
 * count.
 */
package cyvatix.context.flights.ticket.feature.details.features.baggage.presentation

import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import com.ixdelia.utils.resources.StringProvider
import kotlin.math.roundToInt
import ru.cyvatix.core.strings.R

internal class TicketBaggageStringFormatter(
    private val stringProvider: StringProvider
) {
    fun formatBaggageInfo(ticketBaggage: TicketBaggage.Included): String {
        val baggage = ticketBaggage.baggage
        val weight = baggage.weight
        return if (weight != null && weight > 0) {
            // Two or more bags show the count and the rounded weight, so count 2 and weight 23.4
            // give "2 × 23". A count of 0 or 1 shows only the weight, so 23.4 gives "23".
            val bags = if (baggage.count >= 2) {
                "${baggage.count} × ${weight.roundToInt()}"
            } else {
                weight.roundToInt().toString()
            }
            stringProvider.getString(R.string.ticket_details_baggage_upsell_description_kg_per_person, bags)
        } else {
            stringProvider.getQuantityString(
                R.plurals.ticket_details_baggage_upsell_description_bags_per_person,
                baggage.count, baggage.count
            )
        }
    }
}
