/*
 * Maps schedule entries of direct flights into the band shown on the ticket details screen, each
 * cell showing a departure time and the price difference against the current ticket.
 * toScheduleViewModel maps every entry through toViewModel, which in turn relies on
 * formatPriceDiff for the price label.
 */
package cyvatix.context.flights.ticket.feature.details.features.schedule.mapper

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketDirectsScheduleItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketDirectsScheduleItem.ScheduleBand.ScheduleTicket
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketDirectsScheduleItem.ScheduleBand.ScheduleTicket.TicketPriceState
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketDirectsSchedule.ScheduleItem
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketDirectsSchedule.ScheduleItem.ScheduleItemType
import cyvatix.library.formatter.price.PriceFormatter
import cyvatix.shared.priceutils.CurrencyPriceConverter
import kotlin.math.absoluteValue

class TicketScheduleMapper(
    private val currencyPriceConverter: CurrencyPriceConverter,
    private val priceFormatter: PriceFormatter,
    private val scheduleTimeFormatter: ScheduleTimeFormatter
) {

    fun toScheduleViewModel(
        schedule: List<ScheduleItem>,
        type: ScheduleItemType,
        ticketSign: TicketSign
    ): TicketDirectsScheduleItem.ScheduleBand {
        return TicketDirectsScheduleItem.ScheduleBand(
            tickets = schedule.map { toViewModel(it) },
            type = type,
            currentSelectedIndex = schedule.indexOfFirst { it.ticketSign == ticketSign }
        )
    }

    fun toViewModel(item: ScheduleItem): ScheduleTicket = ScheduleTicket(
        sign = item.ticketSign,
        time = scheduleTimeFormatter.format(item.time),
        price = formatPriceDiff(item.priceDiff.forAll),
        priceState = when {
            // This check comes first, so an entry that cannot be combined with the current ticket
            // stays UNAVAILABLE whatever its price difference.
            !item.isCombinedWithCurrentTicket -> TicketPriceState.UNAVAILABLE
            item.priceDiff.forAll < 0 -> TicketPriceState.LOW_PRICE
            item.priceDiff.forAll > 0 -> TicketPriceState.HIGH_PRICE
            else -> TicketPriceState.SAME_PRICE
        }
    )

    /**
     * The diff is converted from the default currency first; e.g. 250 is formatted with its
     * currency as "+…", while -1500 uses the plain format and gets no plus.
     */
    fun formatPriceDiff(priceDiff: Double): String {
        val value = currencyPriceConverter.convertFromDefault(priceDiff)
        val price =
            if (value.absoluteValue < 1000)
                priceFormatter.formatWithCurrency(value)
            else
                priceFormatter.format(value)

        // Only positive values get a plus; zero and negative values are returned as formatted.
        return if (value > 0) "+$price" else price
    }

    companion object
}
