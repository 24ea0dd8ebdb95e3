/*
 * Maps the per-segment lists of transfer-term DTOs, turning null inner lists into empty ones. It
 * then pads the result against the ticket's segments so terms can be indexed by segment and
 * transfer.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.TransferTermDto
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.TransferTerm

internal object TransferTermsMapper {
  fun map(
    termsDto: List<List<TransferTermDto?>?>,
    segments: List<TicketSegment>
  ): List<List<TransferTerm>> = termsDto
    .map { transferTerms -> (transferTerms ?: emptyList()).mapTo(mutableListOf<TransferTerm>(), TransferTermMapper::map) }
    .toMutableList()
    .fixBackend(segments)

  // Pads missing items so that every segment has a list with one transfer term per transfer
  fun MutableList<MutableList<TransferTerm>>.fixBackend(
    segments: List<TicketSegment>
  ): List<List<TransferTerm>> = apply {
    // Adds an empty list for each segment that has no entry, while outer lists beyond the segment
    // count are kept untouched.
    for (index in size until segments.size) add(mutableListOf())
    segments.forEachIndexed { segmentIndex, segment ->
      val transferTermsBySegment = get(segmentIndex)

      // For example, a segment with 3 transfers and 1 term gets 2 empty terms appended, while a
      // list already as long or longer is left unchanged.
      for (i in transferTermsBySegment.size until segment.transfers.size) {
        transferTermsBySegment.add(emptyTransferTerm)
      }
    }
  }

  /**
   * Because this is a getter, each access creates a fresh tag-less TransferTerm.
   */
  val emptyTransferTerm: TransferTerm
    get() = TransferTerm(emptyList())
}
