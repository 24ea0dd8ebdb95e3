/*
 * Builds the layover row between two flights of a segment: the city of the transfer, its length in
 * minutes and a list of hint chips. Each domain hint goes through toViewState, which picks string
 * and color resources by hint type. For the hints that lead to more details, it also sets a click
 * action, but only in PLAIN mode. Hints that map to null are left out of the list. An unrecognised
 * hint type throws, which aborts building the whole row.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider

import cyvatix.context.flights.general.shared.engine.modelids.EquipmentType
import cyvatix.context.flights.ticket.feature.details.R.color
import cyvatix.context.flights.ticket.feature.details.presentation.TicketViewMode
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentLayoverItem
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer.Hint as TransferHint
import ru.cyvatix.core.strings.R

class SegmentLayoverItemProvider {

    /**
     * Hints come in separately from the transfer, so the caller chooses which of them to show.
     */
    operator fun invoke(
        viewMode: TicketViewMode,
        transfer: SegmentStep.Transfer,
        hints: Collection<TransferHint>,
    ): TicketSegmentLayoverItem {
        return TicketSegmentLayoverItem(
            city = transfer.departure.city.name.default.orEmpty(),
            duration = transfer.duration.toMinutes().toInt(),
            hints = hints.mapNotNull { it.toViewState(viewMode) },
        )
    }

    /**
     * Returns null for the baggage recheck hint and throws IllegalStateException for any subtype
     * not listed. Adding a new hint type therefore needs a branch here.
     */
    fun TransferHint.toViewState(viewMode: TicketViewMode): TicketSegmentLayoverItem.HintViewItem? {
        return when (this) {
            is TransferHint.AirportChangingTransferHint -> TicketSegmentLayoverItem.HintViewItem(
                titleRes = when (targetEquipmentType) {
                    // BUS and TRAIN get their own titles. Every other equipment type, planes
                    // included, falls back to the airport-change title.
                    EquipmentType.BUS -> R.string.ticket_layover_title_bus
                    EquipmentType.TRAIN -> R.string.ticket_layover_title_railway
                    else -> R.string.ticket_layover_title_airport
                },
                descriptionRes = null,
                iconBgColorRes = color.ticket_details_transfer_airport_changing_transfer_hint,
                iconTintRes = color.ticket_details_transfer_airport_changing_transfer_hint_text,
            )
            is TransferHint.ShortTransferHint -> TicketSegmentLayoverItem.HintViewItem(
                titleRes = R.string.ticket_layover_title_short,
                descriptionRes = null,
                iconBgColorRes = color.ticket_details_transfer_short_transfer_hint,
                iconTintRes = color.ticket_details_transfer_short_transfer_hint_text,
            )
            is TransferHint.VisaRequiredTransferHint -> TicketSegmentLayoverItem.HintViewItem(
                titleRes = R.string.ticket_layover_title_visa,
                descriptionRes = null,
                iconBgColorRes = color.ticket_details_transfer_visa_required_transfer_hint,
                iconTintRes = color.ticket_details_transfer_visa_required_transfer_hint_text,
            )
            is TransferHint.OvernightTransferHint -> TicketSegmentLayoverItem.HintViewItem(
                titleRes = R.string.ticket_layover_title_night,
                descriptionRes = null,
                iconBgColorRes = color.ticket_details_transfer_night_transfer_hint,
                iconTintRes = color.ticket_details_transfer_night_transfer_hint_text,
            )
            is TransferHint.SightseeingTransferHint -> TicketSegmentLayoverItem.HintViewItem(
                titleRes = R.string.ticket_layover_title_long,
                descriptionRes = R.string.ticket_layover_description_long,
                iconBgColorRes = color.ticket_details_transfer_sightseeing_transfer_hint,
                iconTintRes = color.ticket_details_transfer_sightseeing_transfer_hint_text,
            )
            is TransferHint.VirtualInterlineTransferHint -> {
                // Like the other chips except the sightseeing one, it has no description; only the
                // click action varies.
                TicketSegmentLayoverItem.HintViewItem(
                    titleRes = R.string.ticket_layover_title_virtual_interline,
                    descriptionRes = null,
                    iconBgColorRes = color.ticket_details_transfer_virtual_interline_transfer_hint,
                    iconTintRes = color.ticket_details_transfer_virtual_interline_transfer_hint_text,
                    clickAction = when (viewMode) {
                        TicketViewMode.PLAIN -> {
                            // Clicking passes on the hint's isInterline flag so the handler can
                            // tell the two cases apart.
                            TicketSegmentLayoverItem.HintViewItem.ClickAction.VirtualInterlineHintClicked(
                                isInterline = isInterline,
                            )
                        }
                        // In MINIMALIST mode the chip is shown but carries no action.
                        TicketViewMode.MINIMALIST -> null
                    },
                )
            }
            is TransferHint.TravelRestrictionsTransferHint -> {
                TicketSegmentLayoverItem.HintViewItem(
                    titleRes = R.string.ticket_layover_title_travel_restrictions,
                    descriptionRes = null,
                    iconBgColorRes = color.ticket_details_transfer_travel_restrictions_transfer_hint,
                    iconTintRes = color.ticket_details_transfer_travel_restrictions_transfer_hint_text,
                    clickAction = when (viewMode) {
                        TicketViewMode.PLAIN -> {
                            // The action carries the transfer city so restrictions can be shown
                            // for that place.
                            TicketSegmentLayoverItem.HintViewItem.ClickAction.TravelRestrictionsHintClicked(
                                city = transferCity,
                            )
                        }
                        TicketViewMode.MINIMALIST -> null
                    },
                )
            }
            // Baggage recheck produces no chip here; any other unmatched hint reaches the else
            // branch and throws.
            TransferHint.RecheckBaggageTransferHint -> null
            else -> error("Unsupported type of hint: $this")
        }
    }
}
