/*
 * Builds the ticket screen's list rows from a Ticket. Each provider takes the ticket, and for some
 * the view mode, and returns one row, a list of rows, or null when the row is not shown. Prices
 * and dates go through the injected formatters. Visibility rests on the view mode, the app build
 * and feature checks. Outside PLAIN mode there is no buy row, no upsales and no cashback informer,
 * so the MINIMALIST preview lacks all three.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider

import android.app.Application
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import com.ixdelia.utils.resources.StringProvider
import cyvatix.context.flights.ticket.feature.details.R
import cyvatix.context.flights.ticket.feature.details.features.baggage.domain.GetBaggageUpsellUseCase
import cyvatix.context.flights.ticket.feature.details.features.baggage.presentation.TicketBaggageStringFormatter
import cyvatix.context.flights.ticket.feature.details.features.downgrade.GetOverriddenDowngradedOfferUseCase
import cyvatix.context.flights.ticket.feature.details.features.downgrade.IsSelectedOfferFromDowngradedGateUseCase
import cyvatix.context.flights.ticket.feature.details.features.schedule.mapper.TicketScheduleMapper
import cyvatix.context.flights.ticket.feature.details.presentation.TicketViewMode
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketBaggageItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketBuyItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketCashbackInformerItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketDirectsScheduleItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketDowngradedGateItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketMediaBannerItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketPreviewFooterItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketPriceItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketUpsaleItem
import cyvatix.context.flights.ticket.feature.details.presentation.util.TicketPriceFormatter
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggageUpsell
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketDirectsSchedule.ScheduleItem.ScheduleItemType
import cyvatix.flight.search.shared.view.cashbackinformer.IsCashbackInformerAvailableUseCase
import cyvatix.flights.search.shared.view.cashbackamount.domain.GetCashbackAmountDomainStateUseCase
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewState.CashbackAmountSource
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewStateMapper
import cyvatix.library.formatter.price.PriceFormatter
import cyvatix.shared.ads.mediabanner.domain.usecase.GetMediaBannerAdvertisementUseCase
import cyvatix.shared.ads.mediabanner.domain.usecase.GetTicketDetailsMediaBannerPlacementUseCase
import cyvatix.shared.cashbackconfig.domain.model.Placement
import cyvatix.shared.formatter.date.DateTimeFormatterFactory
import cyvatix.shared.priceutils.CurrencyPriceConverter
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsProposalsEnabledUseCase
import cyvatix.shared.formatter.date.DateTimeToken
import java.util.Date

/**
 * The price row for the selected offer, with its cashback mapped for the ticket source.
 */
class PriceItemProvider(
    private val ticketPriceFormatter: TicketPriceFormatter,
    private val cashbackAmountViewStateMapper: CashbackAmountViewStateMapper,
    private val getCashbackAmountDomainState: GetCashbackAmountDomainStateUseCase,
) {
    operator fun invoke(ticket: Ticket): TicketPriceItem {
        // Every field comes from the selected offer, never from the main one.
        val offer = ticket.selectedOffer
        // The mapper gets the offer's cashback for all passengers, or null when the offer has no
        // cashback or no price, together with the domain cashback state.
        return TicketPriceItem(
            price = ticketPriceFormatter.format(offer.unifiedPrice),
            passengersCount = offer.unifiedPrice.passengersCount,
            cashback = cashbackAmountViewStateMapper.map(offer.cashback?.price?.forAll, getCashbackAmountDomainState(), CashbackAmountSource.TICKET),
        )
    }
}

/** The baggage switch, while the ticket has an offer with baggage that its main offer lacks. */
internal class BaggageItemProvider(
    private val getBaggageUpsell: GetBaggageUpsellUseCase,
    private val ticketBaggageStringFormatter: TicketBaggageStringFormatter,
    private val ticketPriceFormatter: TicketPriceFormatter,
) {
    /**
     * The upsell use case decides from the main offer, the baggage offer and the current choice. A
     * row is built only when it answers Available.
     */
    operator fun invoke(ticket: Ticket): TicketBaggageItem? =
        when (val upsell = getBaggageUpsell(ticket.mainOffer, ticket.baggageOffer, ticket.isBaggageSelected)) {
            is TicketBaggageUpsell.Available -> TicketBaggageItem(
                baggage = ticketBaggageStringFormatter.formatBaggageInfo(upsell.baggage),
                priceDifference = ticketPriceFormatter.format(upsell.priceDifference),
                isSelected = upsell.isSelected,
            )
            // With no baggage upsell, no row is shown.
            TicketBaggageUpsell.NotAvailable -> null
        }
}

/**
 * The buy row, carrying the selected offer's gate name.
 */
class BuyItemProvider {
    /**
     * The item is always built, then dropped by takeIf in any mode other than PLAIN.
     */
    operator fun invoke(ticket: Ticket, viewMode: TicketViewMode): TicketBuyItem? =
        TicketBuyItem(ticket.selectedOffer.gateInfo.name).takeIf { viewMode == TicketViewMode.PLAIN }
}

/** The carrier's other direct flights there and back, where the ticket has them. */
class DirectsScheduleItemProvider(private val ticketScheduleMapper: TicketScheduleMapper) {
    /**
     * The ticket's sign goes to the mapper with each band, so the band can mark the ticket that is
     * shown.
     */
    operator fun invoke(ticket: Ticket): TicketDirectsScheduleItem? {
        // A ticket without a directs schedule gives no row.
        val schedule = ticket.directsSchedule ?: return null
        // Outbound departures come before inbound returns. A side with no items is dropped, so a
        // one-way schedule gives a single band.
        val bands = listOf(schedule.departures to ScheduleItemType.OUTBOUND, schedule.returns to ScheduleItemType.INBOUND)
            .filter { it.first.isNotEmpty() }
            .map { (items, type) -> ticketScheduleMapper.toScheduleViewModel(items, type, ticket.sign) }
        // When both sides are empty, the result is null rather than a row with no bands.
        return TicketDirectsScheduleItem(bands).takeIf { bands.isNotEmpty() }
    }
}

/**
 * The row that offers a downgraded gate's cheaper offer.
 */
class DowngradedGateItemProvider(
    private val getOverriddenDowngradedOffer: GetOverriddenDowngradedOfferUseCase,
    private val isSelectedOfferFromDowngradedGate: IsSelectedOfferFromDowngradedGateUseCase,
    private val ticketPriceFormatter: TicketPriceFormatter,
) {
    operator fun invoke(ticket: Ticket): TicketDowngradedGateItem? {
        // Hidden when the selected offer already comes from the downgraded gate.
        if (isSelectedOfferFromDowngradedGate(ticket)) return null
        // With no overriding downgraded offer, no row is shown.
        val offer = getOverriddenDowngradedOffer(ticket) ?: return null
        // The whole offer travels with the row, beside its gate name and formatted price.
        return TicketDowngradedGateItem(offer.gateInfo.name, ticketPriceFormatter.format(offer.unifiedPrice), offer)
    }
}

/** Each segment's title, then its flights with the layovers between them. */
internal class ItineraryItemsProvider(
    private val segmentFlightItemProvider: SegmentFlightItemProvider,
    private val segmentLayoverItemProvider: SegmentLayoverItemProvider,
    private val segmentTitleItemProvider: SegmentTitleItemProvider,
) {
    /**
     * Rows come out in itinerary order: for each segment, its title, then one row per step, with
     * flights and transfers in the order the segment lists them.
     */
    operator fun invoke(ticket: Ticket, viewMode: TicketViewMode): List<TicketItem> =
        ticket.itinerary.flatMapIndexed { segmentIndex, segment ->
            val flightsCount = segment.steps.count { it is SegmentStep.Flight }
            // flightIndex counts only flights and restarts at 0 in each segment. It is read, then
            // incremented, so the steps Flight, Transfer, Flight give the flights 0 and 1, each
            // with flightsCount 2.
            var flightIndex = 0
            // The highlight flags are always false for these rows.
            listOf(segmentTitleItemProvider(segment)) + segment.steps.map { step ->
                when (step) {
                    is SegmentStep.Flight -> segmentFlightItemProvider(
                        viewMode, step, segmentIndex, flightIndex++, flightsCount,
                        isHighlightDeparture = false, isHighlightArrival = false,
                    )
                    is SegmentStep.Transfer -> segmentLayoverItemProvider(viewMode, step, step.hints)
                }
            }
        }
}

/**
 * The advertising banner row for the ticket details placement.
 */
class MediaBannerItemProvider(
    private val getMediaBannerAdvertisement: GetMediaBannerAdvertisementUseCase,
    private val getTicketDetailsMediaBannerPlacement: GetTicketDetailsMediaBannerPlacementUseCase,
) {
    /**
     * A row exists only when a placement is configured and an advertisement is found for it; a
     * null from either step gives no row.
     */
    operator fun invoke(): TicketMediaBannerItem? =
        getTicketDetailsMediaBannerPlacement()?.let(getMediaBannerAdvertisement::invoke)?.let(::TicketMediaBannerItem)
}

/** The quicker tickets of the search for a little more; the SDK app shows them too. */
class UpsaleItemProvider(
    private val appBuildInfo: AppBuildInfo,
    private val stringProvider: StringProvider,
    private val priceFormatter: PriceFormatter,
    private val currencyPriceConverter: CurrencyPriceConverter,
) {
    operator fun invoke(ticket: Ticket, viewMode: TicketViewMode): List<TicketUpsaleItem> {
        // No upsales in MINIMALIST mode, or in an instant build of the app.
        if (viewMode != TicketViewMode.PLAIN || appBuildInfo.isInstant()) return emptyList()
        // A ticket whose upsales are null gives an empty list.
        return ticket.upsales.orEmpty().map {
            // The duration in whole minutes is used twice: as the item's minutes, and as an Int in
            // the upsale string beside the price formatted with currency.
            TicketUpsaleItem(
                ticketSign = cyvatix.context.flights.general.shared.engine.modelids.TicketSign(it.ticketSign),
                minutes = it.duration.toMinutes(),
                price = stringProvider.getString(R.string.ticket_details_upsale, it.duration.toMinutes().toInt(), priceFormatter.formatWithCurrency(it.price.toDouble())),
            )
        }
    }
}

/** The cashback informer, where premium's cashback is offered on the ticket screen. */
class CashbackInformerProvider(
    private val priceFormatter: PriceFormatter,
    private val appBuildInfo: AppBuildInfo,
    private val isCashbackInformerAvailable: IsCashbackInformerAvailableUseCase,
    private val isProposalsEnabled: IsProposalsEnabledUseCase,
) {
    operator fun invoke(ticket: Ticket, viewMode: TicketViewMode): TicketCashbackInformerItem? {
        // With no cashback on the selected offer there is no informer; this is checked before
        // anything else.
        val cashback = ticket.selectedOffer.cashback ?: return null
        // With proposals enabled, availability is checked for the proposals placement instead of
        // the ticket placement.
        val placement = if (isProposalsEnabled()) Placement.PROPOSALS else Placement.TICKET
        // Also hidden outside PLAIN mode, in the WAYAWAY app type, or when the informer is not
        // available for the chosen placement.
        if (viewMode != TicketViewMode.PLAIN || appBuildInfo.appType == BuildInfo.AppType.WAYAWAY || !isCashbackInformerAvailable(placement)) return null
        // The amount shown is the cashback for all passengers, formatted with currency.
        return TicketCashbackInformerItem(priceFormatter.formatWithCurrency(cashback.price.forAll))
    }
}

/** The sharing image's footer: the app's name and today's date. */
class PreviewFooterItemProvider(
    private val application: Application,
    private val dateTimeFormatterFactory: DateTimeFormatterFactory,
) {
    /**
     * The date comes from the clock when the row is built, formatted as day, month and year, and
     * is placed in the footer string.
     */
    operator fun invoke(): TicketPreviewFooterItem = TicketPreviewFooterItem(
        application.getString(
            R.string.ticket_details_preview_footer,
            dateTimeFormatterFactory.getInstance(application, DateTimeToken.Timestamp.DAY_MONTH_YEAR).format(Date()),
        ),
    )
}
