/*
 * Turns the current ticket result into the next proposals screen state. `build` dispatches on the
 * result type: a success rebuilds the item list and the status flags, a failure shows either an
 * expired gate or an error item, and an uninitialized result resets to `initialState`. Search
 * parameters, search status and payment methods are fetched through use cases keyed by the search
 * sign from the initial params. Because of this, every read sees fresh values rather than a cached
 * snapshot.
 */
package cyvatix.context.flights.ticket.feature.proposals.viewstate

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase
import cyvatix.context.flights.ticket.feature.proposals.ProposalsInitialParams
import cyvatix.context.flights.ticket.feature.proposals.adapter.data.GetConvertedPriceUseCase
import cyvatix.context.flights.ticket.feature.proposals.mapper.ExpiredGateViewStateMapper
import cyvatix.context.flights.ticket.feature.proposals.mapper.GatesViewStateMapper
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.BankCardWarningViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ErrorViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ExpiredGateViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.GateViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.PlaceholderViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.PriceForCountPassengersViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ProposalsContentViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ShowMoreOffersViewState
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.service.data.exception.SearchExpiredException
import cyvatix.context.profile.shared.paymentmethods.domain.usecase.GetPaymentMethodsUseCase
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.library.android.resource.TextModel
import cyvatix.library.util.addNotNull
import cyvatix.shared.asyncresult.AsyncResult
import cyvatix.shared.asyncresult.Fail
import cyvatix.shared.asyncresult.Success
import cyvatix.shared.asyncresult.Uninitialized
import cyvatix.shared.guestia.domain.entity.paymentmethods.hasOnlyWorldWideCard
import com.ixdelia.utils.AppBuildInfo
import ru.cyvatix.core.strings.R

internal class ProposalsViewStateBuilder(
  private val gatesViewStateMapper: GatesViewStateMapper,
  private val getSearchParams: GetSearchParamsUseCase,
  private val initialParams: ProposalsInitialParams,
  private val getSearchStatus: GetSearchStatusUseCase,
  private val buildInfo: AppBuildInfo,
  private val getConvertedPrice: GetConvertedPriceUseCase,
  private val getPaymentMethod: GetPaymentMethodsUseCase,
) {

  /**
   * Custom getters, so each access calls the use case again; `buildSuccess` may therefore read
   * `searchStatus` several times within one build.
   */
  private val searchSign
    get() = initialParams.searchSign

  private val searchParams: SearchParams
    get() = getSearchParams(searchSign)

  private val searchStatus: SearchStatus
    get() = getSearchStatus(searchSign)

  /**
   * Any `AsyncResult` subtype other than these three throws an `IllegalStateException` through
   * `error`.
   */
  fun build(proposalsViewState: ProposalsViewState, ticketResult: AsyncResult<Ticket>): ProposalsViewState {
    return when (ticketResult) {
      is Success -> buildSuccess(ticketResult, proposalsViewState)
      is Fail -> buildFail(ticketResult, proposalsViewState)
      is Uninitialized -> buildUninitialized(ticketResult)
      else -> error("Ticket result is not success and not fail")
    }
  }

  private fun buildSuccess(
    success: Success<Ticket>,
    proposalsViewState: ProposalsViewState,
  ): ProposalsViewState {
    val ticket: Ticket = success()

    // The list order is the display order: placeholder, passenger price note, gates, "show more"
    // button, then the bank card warning; a null builder result drops that item.
    val viewStates = buildList<ProposalsViewItem> {
      addNotNull(createLoadingGateViewState(ticket.drawerOffers))
      addNotNull(createPriceForCountPassengersViewState())
      addAll(createGatesViewState(ticket.drawerOffers))
      addNotNull(createShowMoreOffersViewState(ticket))
      addNotNull(createBankCardWarningViewState())
    }

    // `copy` keeps every field not named here from the previous state.
    return proposalsViewState.copy(
      content = ProposalsContentViewState.Items(viewStates),
      isServiceAvailable = searchStatus.isRunning,
      isCashbackInformerVisible = isCashbackInformerVisible(ticket),
      isBookingWarningVisible = buildInfo.isWayAway,
      offersNeedToBeScrolledTop = searchStatus.isFinished
    )
  }

  private fun buildFail(
    fail: Fail<Ticket>,
    proposalsViewState: ProposalsViewState,
  ): ProposalsViewState {
    // An expired search may still carry the last ticket in the `Fail` value. If it does, a single
    // expired gate item with its converted price is shown; otherwise the generic error item is
    // shown. Either way the service is marked unavailable.
    return if (fail.error is SearchExpiredException) {
      val expiredTicket = fail.invoke()
      val viewStates = expiredTicket?.let { ticket ->
        listOf(createExpiredGate(ticket))
      } ?: createErrorViewState()
      proposalsViewState.copy(
        content = ProposalsContentViewState.Items(viewStates),
        isServiceAvailable = false,
      )
    } else {
      proposalsViewState.copy(
        content = ProposalsContentViewState.Items(createErrorViewState()),
        isServiceAvailable = false,
      )
    }
  }

  /**
   * The argument is ignored; the state always resets to the shared initial value.
   */
  private fun buildUninitialized(uninitialized: Uninitialized): ProposalsViewState {
    return initialState
  }

  /**
   * Returns the placeholder object only while there are no drawer offers, so it is never shown
   * alongside gates.
   */
  private fun createLoadingGateViewState(drawerOffers: List<TicketOffer>): PlaceholderViewState? {
    val isVisible = drawerOffers.isEmpty()
    return PlaceholderViewState.takeIf { isVisible }
  }

  private fun createPriceForCountPassengersViewState(): PriceForCountPassengersViewState? {
    // For 3 passengers this yields an item carrying 3; a single passenger yields null and no item.
    val isVisible = searchParams.passengers.all > 1
    return if (isVisible) PriceForCountPassengersViewState(searchParams.passengers.all) else null
  }

  private fun createGatesViewState(drawerOffers: List<TicketOffer>): List<GateViewState> {
    return gatesViewStateMapper.map(drawerOffers, searchStatus)
  }

  private fun createShowMoreOffersViewState(ticket: Ticket): ShowMoreOffersViewState? {
    // For example, 10 gates and 4 drawer offers give 7 more offers and show the button; when the
    // drawer already covers every gate, the count is 0 or negative and no item is added.
    val moreOffersCount = ticket.gates.size - ticket.drawerOffers.size
    val isVisible = moreOffersCount > 0
    return if (isVisible) ShowMoreOffersViewState(moreOffersCount) else null
  }

  private fun createExpiredGate(expiredTicket: Ticket): ExpiredGateViewState {
    return ExpiredGateViewStateMapper.ExpiredGateViewState(getConvertedPrice(expiredTicket.selectedOffer.unifiedPrice))
  }

  /**
   * The informer needs all three conditions: a finished search, the feature enabled in the initial
   * params, and at least one drawer offer with cashback.
   */
  private fun isCashbackInformerVisible(ticket: Ticket): Boolean {
    return searchStatus.isFinished &&
      initialParams.isCashbackInformerAvailable &&
      ticket.drawerOffers.any { it.isCashbackAvailable }
  }

  private fun createErrorViewState(): List<ErrorViewState> {
    return listOf(ErrorViewState(message = TextModel.Res(R.string.proposals_error_item_message)))
  }

  /**
   * The warning is added only when the saved bank cards satisfy `hasOnlyWorldWideCard`.
   */
  private fun createBankCardWarningViewState(): BankCardWarningViewState? {
    val paymentMethods = getPaymentMethod()
    val isVisible = paymentMethods.bankCards.hasOnlyWorldWideCard()
    return BankCardWarningViewState.takeIf { isVisible }
  }
}
