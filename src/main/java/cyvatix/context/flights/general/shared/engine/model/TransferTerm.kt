package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag

/** What a proposal says about one transfer, e.g. that the baggage is checked again. */
data class TransferTerm(val tags: List<TransferTag>)
