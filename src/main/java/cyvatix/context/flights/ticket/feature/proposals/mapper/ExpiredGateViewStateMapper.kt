/*
 * Wraps an already formatted price into the expired-search row of the agencies list.
 */
package cyvatix.context.flights.ticket.feature.proposals.mapper


object ExpiredGateViewStateMapper {
    /**
     * Fully qualified, as this function bears the row class's own name.
     */
    fun ExpiredGateViewState(convertedPrice: String) =
        cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ExpiredGateViewState(price = convertedPrice)
}
