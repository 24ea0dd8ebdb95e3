/*
 * Shows the hotel's offers once the first hotel data with all offers arrives. It builds an
 * OffersInteractor for the list and an OffersFilterInteractor for the controls. It binds the group
 * tabs, the view-all box and the filter checkboxes to the filter interactor, and redraws the rooms
 * and offers whenever the filtered blocks change. Room headers push photo requests into uiActions,
 * which opens a bottom sheet. An offer's Select button sends an analytics event and opens the
 * booking confirmation. Every subscription goes into one CompositeDisposable, which is cleared in
 * onDestroyView after the filter interactor's analytics are sent.
 */
package com.calbelor.ui.screen.hotel.offers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.calbelor.api.model.Proposal
import com.calbelor.core.R
import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.sdk.model.GodHotel
import com.calbelor.ui.screen.hotel.HotelComponent
import com.calbelor.ui.screen.hotel.HotelScreenDependencies
import com.calbelor.ui.screen.hotel.analytics.HotelAnalyticsEvent
import com.calbelor.ui.screen.hotel.confirmation.BookingConfirmFragment
import com.calbelor.ui.screen.hotel.offers.filters.OffersFilterInteractor
import com.calbelor.ui.screen.hotel.offers.filters.OffersFilterViewModel
import com.calbelor.ui.screen.hotel.offers.filters.view.SegmentRadioGroup
import com.calbelor.sdk.kotlin.roomPhotoIds
import com.calbelor.ui.screen.hotel.offers.view.offer.GuestCountView
import com.calbelor.ui.screen.hotel.offers.view.offer.RoomPhotosFragment
import com.calbelor.ui.screen.hotel.offers.view.room.RoomHeaderView
import com.jakewharton.rxrelay2.PublishRelay
import cyvatix.library.dependencies.getDependenciesProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.calbelor.strings.R as StringsR

/**
 * The hotel's offers: grouped by room, agency or price, filtered by meal, payment and bed type
 * (and, from the results, "view all" drops the results' filters), each with Select, which opens
 * the booking confirmation.
 */
class OffersFragment : Fragment() {

    /**
     * The argument is read lazily, so it is only needed on first use; if it is missing, or holds
     * another type, the read throws at that point.
     */
    private val initialData by lazy { requireArguments().getSerializable(ARG_INITIAL_DATA) as HotelScreenInitialData }
    private val dependencies by lazy { getDependenciesProvider(this).find<HotelScreenDependencies>() }
    /**
     * The component needs both lazy values above, so the first access to it resolves all three in
     * order.
     */
    private val component by lazy { HotelComponent.of(initialData, dependencies) }
    private val disposables = CompositeDisposable()
    /**
     * This is set only once the offers arrive. If the view is destroyed before then, it stays null
     * and no analytics are sent.
     */
    private var filterInteractor: OffersFilterInteractor? = null

    /** What the rooms' rows ask for: a room's photos open in a bottom sheet. */
    private val uiActions = PublishRelay.create<OffersUiAction>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.hl_fragment_hotel_offers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This subscription handles only photo requests; OnOfferSelected actions in the same relay
        // pass it by. With no room type, the sheet's title falls back to a generic string.
        disposables.add(uiActions.ofType(OffersUiAction.OnShowRoomPhotos::class.java).subscribe { action ->
            dependencies.appRouter().openModalBottomSheet(
                RoomPhotosFragment.create(action.roomPhotos),
                title = action.roomType?.name ?: getString(StringsR.string.hl_rooms_group_not_defined),
            )
        })
        // firstElement takes just the first hotel data, so the screen is built once and later
        // emissions do not rebuild it. On an error, nothing is drawn.
        disposables.add(
            component.hotelOffersRepository.hotelDataWithAllOffers.firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showOffers(view, it) }, {})
        )
    }

    private fun showOffers(view: View, hotel: GodHotel) {
        // The filter interactor receives this same offers interactor, so the controls and the list
        // below work on one set of filters.
        val offersInteractor = OffersInteractor(dependencies.filtersRepository(), hotel)
        val interactor = OffersFilterInteractor(
            filtersRepository = dependencies.filtersRepository(),
            offersInteractor = offersInteractor,
            hotelAnalytics = component.analytics,
            hotelAnalyticsData = component.analyticsData,
            hotelOffersRepository = component.hotelOffersRepository,
            rxSchedulers = dependencies.rxSchedulers(),
            initialData = initialData,
            stringProvider = dependencies.stringProvider(),
        )
        filterInteractor = interactor
        val groups = view.findViewById<SegmentRadioGroup>(R.id.hl_offers_groups)
        // The tab keys come from the OffersFilterData items set below, so each tap sends back a
        // key the interactor produced itself.
        disposables.add(groups.togglesStream.subscribe { interactor.toggleGroupItem(it.key) })
        val viewAll = view.findViewById<CheckBox>(R.id.hl_offers_view_all)
        disposables.add(
            interactor.viewModel().observeOn(AndroidSchedulers.mainThread()).subscribe({ model ->
                when (model) {
                    is OffersFilterViewModel.OffersFiltersAvailability -> viewAll.isVisible = model.isGlobalFiltersAvailable
                    is OffersFilterViewModel.OffersFilterData -> {
                        groups.setItems(model.groupType.items.map { SegmentRadioGroup.Segment(it.key, it.title, it.checked) })
                        // The listener is detached before isChecked is set; otherwise setting the
                        // model's own state would call toggleDisableGlobalFilters and echo that
                        // state back to the interactor.
                        viewAll.setOnCheckedChangeListener(null)
                        viewAll.isChecked = model.disableGlobalFilters
                        viewAll.setOnCheckedChangeListener { _, checked -> interactor.toggleDisableGlobalFilters(checked) }
                        val filters = view.findViewById<LinearLayout>(R.id.hl_offers_filters)
                        // The checkboxes are rebuilt from scratch on each OffersFilterData, so
                        // toggles never pile up. Meal and payment toggles come first, then bed
                        // types.
                        filters.removeAllViews()
                        model.mealsPaymentFiltersType.items.forEach { item ->
                            filters.addView(toggle(item.title, item.checked) { interactor.toggleFilterItem(item.key) })
                        }
                        model.bedTypesFiltres.items.forEach { item ->
                            filters.addView(toggle(item.title, item.checked) { interactor.toggleBedTypeFilterItem(item.key) })
                        }
                    }
                    is OffersFilterViewModel.OffersFilterResult -> view.findViewById<TextView>(R.id.hl_offers_count).text =
                        getString(StringsR.string.hl_offers_filtered_count, model.filteredOffersCount, model.totalOffersCount)
                }
            }, {})
        )
        // Each new list of filtered blocks redraws the whole list.
        disposables.add(
            offersInteractor.filteredOffersStream.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ blocks -> showBlocks(view, hotel, blocks) }, {})
        )
    }

    /**
     * isChecked is set before the listener is attached, so building the box does not call
     * onToggle. The listener ignores the new value and only reports the tap.
     */
    private fun toggle(title: String, checked: Boolean, onToggle: () -> Unit) = CheckBox(requireContext()).apply {
        text = title
        isChecked = checked
        setOnCheckedChangeListener { _, _ -> onToggle() }
    }

    private fun showBlocks(view: View, hotel: GodHotel, blocks: List<OffersInteractor.OffersBlock>) {
        val list = view.findViewById<LinearLayout>(R.id.hl_offers_list)
        list.removeAllViews()
        // This reads the search params synchronously on the main thread. If they yield null, the
        // list was already cleared and stays empty.
        val searchParams = component.hotelOffersRepository.searchParams.blockingGet() ?: return
        val nights = searchParams.calendarData.nightsCount
        blocks.forEach { block ->
            block.title?.let { list.addView(TextView(requireContext()).apply { text = it; textSize = 18f }) }
            block.rooms.forEach { room ->
                val header = RoomHeaderView.create(list, uiActions)
                // Each Room built by OffersInteractor comes from a non-empty group, so
                // offers.first() has an element, and that first offer's photos stand for the whole
                // room.
                header.bindTo(
                    ListItem.RoomHeaderListItem(
                        name = room.roomType?.name,
                        roomType = room.roomType,
                        roomPhotos = hotel.hotel.roomPhotoIds(room.offers.first()),
                        hotelType = hotel.hotel.propertyType,
                        hotelPhoto = hotel.hotel.photoIds.firstOrNull(),
                        nights = nights,
                        offersCount = room.offers.size,
                    )
                )
                list.addView(header)
                // Each offer row gets the search's currency, the number of adults and the number
                // of kids.
                room.offers.forEach { offer -> list.addView(offerRow(offer, searchParams.additionalData.currency, searchParams.guestsData.adults, searchParams.guestsData.kids.size)) }
            }
        }
    }

    /**
     * The row holds guest icons, then the price and agency name, then Select. Width 0 with weight
     * 1 lets the text take all the space the other two leave.
     */
    private fun offerRow(offer: Proposal, currency: String, adults: Int, kids: Int) = LinearLayout(requireContext()).apply {
        addView(GuestCountView(context, null).apply { bindTo(adults, kids) })
        addView(TextView(context).apply {
            text = dependencies.priceFormatter().format(offer.price, currency) + " · " + offer.gate.name
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(Button(context).apply {
            setText(StringsR.string.hl_offer_select)
            setOnClickListener {
                // The event is sent on each tap, before the confirmation opens.
                component.analytics.sendEvent(HotelAnalyticsEvent.OnHotelBookingRoomSelect)
                dependencies.appRouter().openScreen(BookingConfirmFragment.create(initialData, offer))
            }
        })
    }

    /**
     * Analytics are sent while the interactor still exists. clear, unlike dispose, leaves the
     * CompositeDisposable usable for the next onViewCreated.
     */
    override fun onDestroyView() {
        filterInteractor?.sendAnalytics()
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_INITIAL_DATA = "initial_data"

        /**
         * This is the only place the arguments are set; a fragment built any other way throws once
         * initialData is first read.
         */
        fun create(initialData: HotelScreenInitialData) = OffersFragment().apply {
            arguments = bundleOf(ARG_INITIAL_DATA to initialData)
        }
    }
}
