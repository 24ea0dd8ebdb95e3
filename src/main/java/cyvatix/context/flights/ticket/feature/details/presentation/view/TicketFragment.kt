/*
 * Hosts the ticket details screen and builds its views in code; the same object serves as the
 * presenter's view and as the screen's router. create stores the params and the subscription flag,
 * onCreateView builds the toolbar, list and buy button, and onViewCreated builds the chosen Dagger
 * graph and attaches the presenter. render copies each TicketContentState into the views, while
 * describe and onItemClick turn list rows into text and into presenter calls. The agencies list,
 * the bank-cards chooser and the cashback tap use the results' component, so they do nothing in
 * subscription mode.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.view

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.ticket.feature.details.R
import cyvatix.context.flights.ticket.feature.details.di.DaggerTicketComponent
import cyvatix.context.flights.ticket.feature.details.di.DaggerSubscriptionTicketComponent
import cyvatix.context.flights.ticket.feature.details.di.SubscriptionTicketComponent
import cyvatix.context.flights.ticket.feature.details.di.TicketComponent
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketBaggageItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketBuyItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketCashbackInformerItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketDirectsScheduleItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketDowngradedGateItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketMediaBannerItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketPreviewFooterItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketPriceItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketRestrictionsItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentFlightItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentLayoverItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketUpsaleItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.delegate.TicketSegmentLayoverDelegate
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.delegate.TicketSegmentTitleDelegate
import cyvatix.context.flights.ticket.feature.details.presentation.presenter.TicketScreenPresenter
import cyvatix.context.flights.ticket.feature.details.presentation.presenter.TicketView
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketContentState
import cyvatix.context.flights.ticket.feature.details.router.TicketRouter
import cyvatix.context.flights.ticket.feature.bankcardschooser.BankCardsState
import cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.initialState as bankCardsInitialState
import cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.items.BankCardViewState
import cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.items.BankCardsChooserItemViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.ProposalsViewItem
import cyvatix.context.flights.ticket.feature.proposals.viewstate.initialState as proposalsInitialState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.BankCardWarningViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ErrorViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ExpiredGateViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.GateViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.PriceForCountPassengersViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ProposalsContentViewState
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ShowMoreOffersViewState
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketFilters
import cyvatix.context.ticket.feature.bankcardschooser.viewstate.items.MirExcluderViewState
import cyvatix.library.android.resource.get
import cyvatix.context.flights.ticket.feature.proposals.ProposalsInitialParams
import cyvatix.context.flights.ticket.feature.proposals.domain.ExternalProposalsActionProvider
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.flights.ticket.shared.navigation.TicketProductTarget
import cyvatix.context.flights.ticket.product.TicketProductFragment
import cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitParams
import cyvatix.flights.search.flightinfo.FlightInfoFragment
import cyvatix.flights.search.flightinfo.domain.FlightInfoInitialParams
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ru.cyvatix.di.FragmentModule

/**
 * The ticket's details screen, for a ticket of the results or of a price subscription: built
 * through the ticket's Dagger component, it shows what its presenter renders and is the screen's
 * router.
 */
class TicketFragment : Fragment(), TicketView, TicketRouter {

    /**
     * Set only by create; onViewCreated and onItemClick read it, so the fragment has to be made
     * through create before it is shown.
     */
    lateinit var initialParams: TicketInitialParams
        private set
    /**
     * Decides which Dagger component onViewCreated builds, and so which one of component and
     * subscriptionComponent is set.
     */
    var isSubscription: Boolean = false
        private set

    /** The screen's graph: a results' ticket's, or a subscription's ([isSubscription]). */
    internal var component: TicketComponent? = null
        private set
    /**
     * Set only in subscription mode, so at most one of the two components is non-null;
     * results-only features check component and do nothing for a subscription.
     */
    internal var subscriptionComponent: SubscriptionTicketComponent? = null
        private set
    /**
     * Assigned in onViewCreated; the click listeners read it only when a tap arrives, which is why
     * onCreateView can set them up before it exists.
     */
    internal lateinit var presenter: TicketScreenPresenter
        private set
    private lateinit var adapter: ListDelegationAdapter<List<TicketItem>>
    private lateinit var toolbarText: TextView
    private lateinit var subscribeButton: Button
    private lateinit var shareButton: Button
    private lateinit var buyButton: Button
    /**
     * Holds the gate-site requests from openGateSite; onDestroyView clears it so a late result
     * does not reach views that are gone.
     */
    private val disposables = CompositeDisposable()

    /** What the screen shows now, as its presenter rendered it. */
    var state: TicketContentState? = null
        private set

    /**
     * requireActivity throws when the fragment is detached, so every use of app needs an attached
     * fragment.
     */
    private val app: TravelApp get() = requireActivity().application as TravelApp

    /**
     * The layout is a vertical stack: the toolbar (text, then the subscribe and share buttons),
     * the list, and the buy button at the bottom; texts that depend on state are left to render.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        toolbarText = TextView(context)
        subscribeButton = Button(context).apply { setOnClickListener { presenter.onSubscribeClicked() } }
        shareButton = Button(context).apply {
            text = getString(R.string.ticket_details_share)
            setOnClickListener { presenter.onShareClicked() }
        }
        // The action is chosen at tap time from presenter.isProposalsButton(), not from the
        // rendered state that sets the button's label.
        buyButton = Button(context).apply { setOnClickListener { if (presenter.isProposalsButton()) presenter.onProposalsClicked() else presenter.onBuyClicked() } }
        // TicketRowDelegate rejects title and layover items, so these two kinds go only to the two
        // delegates before it, and every other row becomes a text line.
        adapter = ListDelegationAdapter(
            TicketSegmentTitleDelegate(),
            TicketSegmentLayoverDelegate(object : TicketSegmentLayoverDelegate.Listener {
                override fun onTransferHintClick(action: TicketSegmentLayoverItem.HintViewItem.ClickAction) =
                    presenter.onTransferHintClicked(action)
            }),
            TicketRowDelegate(::describe, ::onItemClick),
        )
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TicketFragment.adapter
            // Zero height with weight 1 gives the list all the height left between the toolbar and
            // the buy button, so the button stays on screen however many rows there are.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        }
        val toolbar = LinearLayout(context).apply {
            addView(toolbarText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(subscribeButton)
            addView(shareButton)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(list)
            addView(buyButton)
        }
    }

    /**
     * The dependencies are built from the application's shared ticket dependencies, the params,
     * this fragment and the subscription flag; exactly one component is built and stored, and its
     * presenter is used.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dependencies = app.ticketSharedDependencies.ticketDependencies(initialParams, this, isSubscription)
        presenter = if (isSubscription) {
            DaggerSubscriptionTicketComponent.factory().create(FragmentModule(this), dependencies, initialParams)
                .also { subscriptionComponent = it }
                .getPresenter()
        } else {
            DaggerTicketComponent.factory().create(FragmentModule(this), dependencies, initialParams)
                .also { component = it }
                .getPresenter()
        }
        // Attached last, because render touches the buttons and the adapter, and the router
        // methods read the stored component.
        presenter.attachView(this)
    }

    /**
     * Detaches the presenter before the views go away, then cancels any pending gate-site request.
     */
    override fun onDestroyView() {
        presenter.detachView(false)
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Each call applies the whole state; notifyDataSetChanged rebinds every row, so a changed row
     * always shows its new text.
     */
    override fun render(state: TicketContentState) {
        this.state = state
        subscribeButton.visibility = if (state.toolbar.isSubscribeAvailable) View.VISIBLE else View.GONE
        // The label names the action a tap will take: unsubscribe while subscribed, subscribe
        // otherwise.
        subscribeButton.text = getString(if (state.toolbar.isSubscribed) R.string.ticket_details_unsubscribe else R.string.ticket_details_subscribe)
        shareButton.visibility = if (state.toolbar.isShareAvailable) View.VISIBLE else View.GONE
        buyButton.isEnabled = state.buyButton.isEnabled
        buyButton.text = if (state.buyButton.isProposalsButton) {
            getString(R.string.ticket_details_proposals)
        } else {
            // Two texts joined by a space: the buy text carrying the price, then the buy-on text
            // carrying the gate name.
            getString(R.string.ticket_details_buy, state.buyButton.price) + " " + getString(R.string.ticket_details_buy_on, state.buyButton.gateName)
        }
        adapter.items = state.items
        adapter.notifyDataSetChanged()
    }

    /**
     * Every error shown here, including a failed gate-site request, only replaces the toolbar
     * text; a null message leaves the text empty.
     */
    override fun showError(error: Throwable) {
        toolbarText.text = error.message
    }

    /**
     * Only the OK button restarts the search; if the dialog is dismissed any other way, nothing
     * else happens.
     */
    override fun showSearchExpired() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.ticket_details_search_expired)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.onRestartSearchClicked() }
            .show()
    }

    /**
     * Reuses the toolbar labels: the toast shows the subscribe text after subscribing and the
     * unsubscribe text after unsubscribing.
     */
    override fun showSubscribeResult(isSubscribed: Boolean) {
        Toast.makeText(requireContext(), if (isSubscribed) R.string.ticket_details_subscribe else R.string.ticket_details_unsubscribe, Toast.LENGTH_SHORT).show()
    }

    /**
     * Gives the text for rows drawn by TicketRowDelegate; kinds not listed fall back to toString.
     * A price row puts the price, a per-passengers line (only for more than one passenger) and a
     * cashback line on separate lines, so two passengers and no cashback give two lines. A flight
     * row keeps the first five characters of each time, so "10:35:00" shows as "10:35".
     */
    private fun describe(item: TicketItem): CharSequence = when (item) {
        is TicketPriceItem -> listOfNotNull(
            item.price,
            getString(R.string.ticket_details_price_for_passengers, item.passengersCount).takeIf { item.passengersCount > 1 },
            item.cashback?.let { getString(R.string.ticket_details_cashback_amount, it.amount) },
        ).joinToString("\n")
        is TicketSegmentFlightItem -> "${item.departure.time.take(5)} ${item.departure.city} (${item.departure.code.code}) → " +
            "${item.arrival.time.take(5)} ${item.arrival.city} (${item.arrival.code.code})\n${item.operatingCarrier.name}"
        is TicketRestrictionsItem -> item.entries.joinToString("\n") { listOfNotNull(it.primaryTitle, it.secondaryTitle).joinToString(": ") }
        is TicketBaggageItem -> if (item.isSelected) {
            // A selected baggage row offers removal; an unselected one offers adding the baggage,
            // with its price difference.
            getString(R.string.ticket_details_baggage_remove, item.baggage)
        } else {
            getString(R.string.ticket_details_baggage_add, item.baggage, item.priceDifference)
        }
        is TicketDowngradedGateItem -> getString(R.string.ticket_details_downgraded_gate, item.gateName, item.price)
        is TicketDirectsScheduleItem -> item.bands.joinToString("\n") { band ->
            getString(
                if (band.type == cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketDirectsSchedule.ScheduleItem.ScheduleItemType.OUTBOUND) {
                    // OUTBOUND bands get the outbound label and every other type the inbound one;
                    // the band's tickets follow as time and price, joined by joinToString's
                    // default comma separator.
                    R.string.ticket_details_schedule_outbound
                } else {
                    R.string.ticket_details_schedule_inbound
                },
            ) + ": " + band.tickets.joinToString { "${it.time} ${it.price}" }
        }
        is TicketUpsaleItem -> item.price
        is TicketCashbackInformerItem -> getString(R.string.ticket_details_cashback_informer, item.amount)
        is TicketMediaBannerItem -> item.banner.bannerUrl
        is TicketBuyItem -> getString(R.string.ticket_details_buy_on, item.gateName)
        is TicketPreviewFooterItem -> item.text
        else -> item.toString()
    }

    /**
     * Turns a tapped row into at most one call; row kinds not listed ignore taps.
     */
    private fun onItemClick(item: TicketItem) {
        // A flight row does nothing unless its info is available. A restrictions row acts on its
        // first clickable entry only. A schedule row opens the first ticket, across all bands,
        // that has a price state other than UNAVAILABLE and is not the ticket already shown, or
        // nothing if there is none.
        when (item) {
            is TicketSegmentFlightItem -> if (item.isInfoAvailable) presenter.onFlightClicked(item.segmentIndex, item.flightIndex)
            is TicketRestrictionsItem -> item.entries.firstOrNull { it.isClickable }?.let(presenter::onRestrictionClicked)
            is TicketBaggageItem -> presenter.onBaggageClicked()
            is TicketDowngradedGateItem -> presenter.onDowngradedOfferClicked(item.offer)
            is TicketDirectsScheduleItem -> item.bands.flatMap { it.tickets }
                .firstOrNull { it.priceState != TicketDirectsScheduleItem.ScheduleBand.ScheduleTicket.TicketPriceState.UNAVAILABLE && it.sign != initialParams.ticketSign }
                ?.let { presenter.onOtherTicketClicked(it.sign) }
            is TicketUpsaleItem -> presenter.onOtherTicketClicked(item.ticketSign)
            is TicketCashbackInformerItem -> component?.getCashbackInfoViewModelFactory()?.create(item.amount)?.onClick()
            is TicketMediaBannerItem -> presenter.onMediaBannerClicked(item.banner)
            is TicketBuyItem -> presenter.onBuyClicked()
            else -> Unit
        }
    }

    // The ticket screen's router: the app's screens, dialogs and the gate's site.

    override fun openAssisted(params: AssistedBookingInitParams) = openGateSite()

    /**
     * As with openAssisted, the argument is ignored and the gate site is opened from the buy data.
     */
    override fun openPurchaseBrowser(gateName: String) = openGateSite()

    /** The gate's booking page, that the booking server gives for the buy info kept by the booking start. */
    private fun openGateSite() {
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // startActivity and showError touch the UI. The returned url is opened through
        // ACTION_VIEW.
        disposables.add(
            app.legacyAppComponent.buyRepository.requestBuyData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url))) }, ::showError),
        )
    }

    override fun openFlightInfo(params: FlightInfoInitialParams) = app.appRouter.openScreen(FlightInfoFragment.create(params))

    /**
     * The dialog's title is the operating carrier. Its text names the marketing carrier, or the
     * operating carrier again when there is none, and then the operating carrier.
     */
    override fun openOperatingCarrierInfo(operatingCarrier: Carrier, marketingCarrier: Carrier?) =
        openInfo(operatingCarrier.name, getString(R.string.ticket_details_operating_carrier, (marketingCarrier ?: operatingCarrier).name, operatingCarrier.name))

    /**
     * The agencies list, of the rows that the proposals' state builder gives the screen's ticket: a tap
     * on a gate buys it, "more offers" widens the list, the bank-card warning (and the bank-cards button,
     * when the offers name their cards) opens the bank-cards chooser; each through the screen's
     * ExternalProposalsActionProvider.
     */
    override fun openProposals(params: ProposalsInitialParams) {
        // Returns at once in subscription mode, where no results' component exists, so no list
        // opens.
        val component = component ?: return
        val provider = component.getExternalProposalsActionProvider()
        // The rows are built once, when the dialog opens, so later changes to the ticket do not
        // show in the open list.
        val state = app.ticketSharedDependencies.proposalsViewStateBuilder(params).build(proposalsInitialState, component.getGetTicketUseCase()())
        // Requires the content to be in its Items form; any other form makes the cast throw.
        val rows = (state.content as ProposalsContentViewState.Items).items
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ticket_details_proposals)
            .setItems(rows.map(::proposalsRowText).toTypedArray()) { _, which ->
                when (val row = rows[which]) {
                    is GateViewState -> if (row.isBuyEnabled) provider.send(ExternalProposalsActionProvider.Action.Buy(row.offer))
                    is ShowMoreOffersViewState -> provider.send(ExternalProposalsActionProvider.Action.ShowMoreOffers)
                    // Gates whose buying is disabled and all other row kinds ignore taps.
                    BankCardWarningViewState -> provider.send(ExternalProposalsActionProvider.Action.OpenBankCardsChooser)
                    else -> Unit
                }
            }
            .apply {
                // The bank-cards button is added only when at least one offer has non-null
                // bankCards; a null ticket or a null offers list counts as no offers.
                if (component.getGetTicketUseCase()()()?.allOffers.orEmpty().any { it.bankCards != null }) {
                    setNeutralButton(R.string.ticket_details_bank_cards) { _, _ -> provider.send(ExternalProposalsActionProvider.Action.OpenBankCardsChooser) }
                }
            }
            .show()
    }

    /**
     * Every row needs a text so that the tapped index maps back to rows[which]; row kinds without
     * a case of their own show the loading text.
     */
    private fun proposalsRowText(row: ProposalsViewItem): CharSequence = when (row) {
        is GateViewState -> "${row.gateName} ${row.price}"
        is PriceForCountPassengersViewState -> getString(R.string.ticket_details_price_for_passengers, row.count)
        is ShowMoreOffersViewState -> getString(R.string.ticket_details_more_offers, row.count)
        BankCardWarningViewState -> getString(R.string.ticket_details_bank_card_warning)
        is ErrorViewState -> resources.get(row.message)
        is ExpiredGateViewState -> "${getString(R.string.ticket_details_search_expired)} ${row.price}"
        else -> getString(R.string.ticket_details_offers_loading)
    }

    /**
     * params is not used: the chosen offer goes straight to the presenter's buy.
     */
    override fun openBooking(params: TicketInitialParams, offer: TicketOffer) = presenter.onBuyClicked(offer)

    /**
     * Returns silently when there is no results' component or when the use case gives no state.
     */
    override fun openBankCardsChooser() {
        val state = component?.getGetBankCardsStateUseCase()?.invoke() ?: return
        showBankCardsChooser(state)
    }

    /**
     * The bank-cards chooser, of the rows that its state builder gives: a card group (ticked while its
     * offers are kept) and the Mir excluder. A tap toggles the row's cards among the excluded ones and
     * shows the chooser again; the select button (the main offer's price) keeps them as the ticket's filter.
     */
    private fun showBankCardsChooser(state: BankCardsState) {
        // The view state is rebuilt from the given BankCardsState each time, so the ticks show
        // that state's excluded cards. A tap on a list item closes an AlertDialog, which is why
        // each tap opens the chooser again.
        val shared = app.ticketSharedDependencies
        val viewState = shared.bankCardsChooserViewStateBuilder(bankCardsInitialState, state)
        val rows = viewState.bankCardsViewState
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ticket_details_bank_cards)
            .setItems(rows.map(::bankCardsRowText).toTypedArray()) { _, which ->
                val cards = (rows[which] as? BankCardViewState)?.let { listOf(it.type) } ?: listOf(BankCard.RU_MIR)
                // A card row passes its own card type and any other row passes RU_MIR. The new
                // excluded set only goes into a copied state for the next dialog; the ticket's
                // filter changes only when the positive button is pressed, with the cards excluded
                // in this dialog's state.
                showBankCardsChooser(state.copy(excludedBankCards = shared.recalculateExcludedBankCards(state.excludedBankCards, cards)))
            }
            .setPositiveButton(resources.get(viewState.selectButtonViewState.buttonTitle)) { _, _ ->
                component?.getUpdateTicketUseCase()?.invoke { it.copy(ticketFilters = TicketFilters(TicketFilters.BankCardsFilter(state.excludedBankCards))) }
            }
            .show()
    }

    /**
     * Checked rows start with ✓ and unchecked rows with ○; a missing description is dropped, so no
     * extra space is added.
     */
    private fun bankCardsRowText(row: BankCardsChooserItemViewState): CharSequence = when (row) {
        is BankCardViewState -> listOfNotNull(if (row.checked) "✓" else "○", resources.get(row.bankName), resources.get(row.priceLabel), row.description?.let { resources.get(it) }).joinToString(" ")
        is MirExcluderViewState -> "${if (row.isMirExcluded) "✓" else "○"} ${getString(R.string.ticket_details_mir_excluder)}"
        else -> row.toString()
    }

    /**
     * Another ticket opens as a new product screen on the app router, aimed at its details.
     */
    override fun openTicket(params: TicketInitialParams) =
        app.appRouter.openScreen(TicketProductFragment.create(TicketProductTarget.Details(params)))

    /**
     * The shared text dialog for the carrier, cashback and sign-in prompts; its only button just
     * closes it.
     */
    override fun openInfo(title: String, text: String) {
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
    }

    override fun openCashbackInfo(amount: String) = openInfo(amount, getString(R.string.ticket_details_cashback_info, amount))

    /**
     * The subscribe label is the title, because signing in is asked for before a price can be
     * followed.
     */
    override fun openSignIn() = openInfo(getString(R.string.ticket_details_subscribe), getString(R.string.ticket_details_sign_in))

    override fun close() {
        app.appRouter.back()
    }

    companion object {
        /**
         * Within this class, only create sets initialParams and isSubscription; it sets both on
         * the new instance before it is shown, so onViewCreated finds them.
         */
        fun create(params: TicketInitialParams, isSubscription: Boolean): TicketFragment =
            TicketFragment().apply {
                initialParams = params
                this.isSubscription = isSubscription
            }
    }
}
