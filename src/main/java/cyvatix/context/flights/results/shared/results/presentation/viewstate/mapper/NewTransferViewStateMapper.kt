/*
 * Builds the layover view state for one transfer. It combines flags from the transfer's own tags
 * with the visa flag from the matching transfer term.
 */
package cyvatix.context.flights.results.shared.results.presentation.viewstate.mapper

import cyvatix.context.flights.general.shared.engine.model.Transfer
import cyvatix.context.flights.general.shared.engine.model.TransferTerm
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.results.shared.ticketpreview.model.SegmentViewState
import cyvatix.library.formatter.date.ShortDurationFormatter

class NewTransferViewStateMapper(
    val shortDurationFormatter: ShortDurationFormatter,
) {

    /**
     * Only VISA_REQUIRED is read from the term's tags. The short, sightseeing, airport-change and
     * overnight flags come from the transfer's tags.
     */
    fun map(transfer: Transfer, transferTerm: TransferTerm): SegmentViewState.New.TransferViewState {
        val layoverTags = transfer.tags
        val transferTags = transferTerm.tags
        // Danger tags keep a fixed order, and each one that does not apply becomes null and is
        // dropped by listOfNotNull. For example, transfer tags Overnight and AirportChange with no
        // term tags give [CHANGE_AIRPORT, NIGHT]. The city is the default name of the transfer
        // origin's city.
        return SegmentViewState.New.TransferViewState.Layover(
            duration = shortDurationFormatter.format(transfer.duration),
            city = transfer.origin.city.name.default.orEmpty(),
            isShortLayover = layoverTags.contains(TransferTag.Short),
            dangerTags = listOfNotNull(
                SegmentViewState.New.TransferViewState.Layover.Danger.VISA_REQUIRED.takeIf { transferTags.contains(TransferTag.VisaRequired) },
                SegmentViewState.New.TransferViewState.Layover.Danger.SIGHTSEEING.takeIf { layoverTags.contains(TransferTag.Sightseeing) },
                SegmentViewState.New.TransferViewState.Layover.Danger.CHANGE_AIRPORT.takeIf { layoverTags.contains(TransferTag.AirportChange) },
                SegmentViewState.New.TransferViewState.Layover.Danger.NIGHT.takeIf { layoverTags.contains(TransferTag.Overnight) },
            )
        )
    }
}
