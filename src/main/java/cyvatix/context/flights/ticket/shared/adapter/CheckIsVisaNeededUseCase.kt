/*
 * Reports whether any transfer term, across all nested lists, carries the VisaRequired tag; empty
 * input gives false.
 */
package cyvatix.context.flights.ticket.shared.adapter

import cyvatix.context.flights.general.shared.engine.model.TransferTerm
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag

class CheckIsVisaNeededUseCase {

    operator fun invoke(transferTerms: List<List<TransferTerm>>): Boolean {
        return transferTerms.flatten()
            .any { it.tags.contains(TransferTag.VisaRequired) }
    }
}
