/*
 * Maps each ticket segment, together with the transfer-term list at the same index, through
 * NewSegmentViewStateMapper.
 */
package cyvatix.context.flights.results.shared.results.presentation.viewstate.mapper

import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.TransferTerm
import cyvatix.context.flights.results.shared.ticketpreview.model.SegmentViewState

class SegmentsViewStateMapper(
    val newSegmentViewStateMapper: NewSegmentViewStateMapper
) {

    /**
     * zip pairs items by index and drops extras, so the result is as long as the shorter list.
     */
    fun map(
        segments: List<TicketSegment>,
        transferTerms: List<List<TransferTerm>>
    ): List<SegmentViewState> = (segments zip transferTerms).map { (segment, transferTerms) ->
        newSegmentViewStateMapper.map(segment, transferTerms)
    }
}
