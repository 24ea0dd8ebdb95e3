/*
 * Shows an offer's booking confirmation as one scrolling block of text. The offer and initial data
 * come from the arguments. The shared HotelComponent for that data supplies the hotel repositories
 * and the location interactor to a new BookingConfirmInteractor, whose view-model stream is drawn
 * line by line. On error the message is shown, and a tap on it subscribes again.
 */
package com.calbelor.ui.screen.hotel.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calbelor.api.model.Proposal
import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.sdk.model.OfferType
import com.calbelor.ui.screen.hotel.HotelComponent
import com.calbelor.ui.screen.hotel.HotelScreenDependencies
import com.calbelor.ui.screen.hotel.analytics.HotelAnalyticsEvent
import cyvatix.library.dependencies.getDependenciesProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.calbelor.strings.R as StringsR

/**
 * The booking confirmation of an offer: the hotel, the room and its options, the stay's dates and
 * guests, the price's parts and total, taxes paid at the hotel and until when it can be cancelled.
 */
class BookingConfirmFragment : Fragment() {

    private val initialData by lazy { requireArguments().getSerializable(ARG_INITIAL_DATA) as HotelScreenInitialData }
    /**
     * Read back with getSerializable, so the Proposal must go into the bundle through create.
     */
    private val offer by lazy { requireArguments().getSerializable(ARG_OFFER) as Proposal }
    private val disposables = CompositeDisposable()
    /**
     * Set in onCreateView, so load and show may run only after that.
     */
    private lateinit var text: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        text = TextView(inflater.context).apply {
            // 16 dp converted to pixels: 32 px at density 2.0.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        return ScrollView(inflater.context).apply {
            setBackgroundColor(android.graphics.Color.WHITE)
            addView(text)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dependencies = getDependenciesProvider(this).find<HotelScreenDependencies>()
        // Gives the component the hotel screen made for this data, or makes one. Releasing it is
        // left to HotelFragment's onDestroy.
        val component = HotelComponent.of(initialData, dependencies)
        // Sent on first creation only, not on restore.
        if (savedInstanceState == null) component.analytics.sendEvent(HotelAnalyticsEvent.OnConfirmOpened)
        // A new interactor for each view. It is not kept in the component.
        val interactor = BookingConfirmInteractor(
            initialData = BookingConfirmInitialData(offer),
            developerPreferences = dependencies.developerPreferences(),
            deviceInfo = dependencies.deviceInfo(),
            hotelInfoRepository = component.hotelInfoRepository,
            hotelLocationInteractor = component.locationInteractor,
            hotelOffersRepository = component.hotelOffersRepository,
            priceFormatter = dependencies.priceFormatter(),
            profilePreferences = dependencies.profilePreferences(),
            stringProvider = dependencies.stringProvider(),
        )
        load(interactor)
    }

    private fun load(interactor: BookingConfirmInteractor) {
        // An error ends the subscription, and the error text becomes the retry button.
        disposables.add(interactor.viewModel().observeOn(AndroidSchedulers.mainThread()).subscribe({ show(it) }, { error ->
            text.text = error.localizedMessage ?: error.toString()
            text.setOnClickListener {
                // The listener is removed first, so further taps do nothing until a new error sets
                // it again.
                text.setOnClickListener(null)
                // Retrying adds a new subscription to the same container.
                load(interactor)
            }
        }))
    }

    private fun show(model: BookingConfirmViewModel) {
        val hotel = model.hotelInfoViewModel
        val offer = model.offerViewModel
        val price = model.priceDetailsViewModel
        val dates = model.datesViewModel
        // Collects the lines in order and joins them with newlines. Optional parts are left out
        // when null.
        text.text = buildList {
            add(hotel.location.name + " " + "★".repeat(hotel.stars) + (hotel.extendedPropertyType?.let { " · $it" } ?: ""))
            add(hotel.location.address)
            offer.offerHint?.let(::add)
            // When the room type is null, a generic not-defined text is used.
            add((offer.offer.roomType?.name ?: getString(StringsR.string.hl_rooms_group_not_defined)) + " · " + offer.offer.gate.name)
            offer.optionModels.forEach { add("· " + it.text) }
            add(getString(StringsR.string.hl_booking_confirm_arrival, dates.arrivalDate.toString()) + (dates.arrivalDetails?.let { " · $it" } ?: ""))
            add(getString(StringsR.string.hl_booking_confirm_departure, dates.departureDate.toString()) + (dates.departureDetails?.let { " · $it" } ?: ""))
            add(dates.guestsTitle + " · " + dates.guestsDetails)
            price.priceParts.forEach { add(it.description + ": " + it.price) }
            // DEFAULT offers use the plain total label and any other type the special one. An old
            // price, when present, follows in parentheses.
            add(
                getString(
                    if (price.totalPriceTitle == OfferType.DEFAULT) StringsR.string.hl_booking_confirm_total else StringsR.string.hl_booking_confirm_total_special,
                    price.totalPrice,
                ) + (price.totalOldPrice?.let { " ($it)" } ?: "")
            )
            // An exhaustive when over the taxes model: each excluded tax, a note naming the gate
            // when the tax info is missing, or nothing.
            when (val taxes = model.excludedTaxesViewModel) {
                is BookingConfirmViewModel.ExcludedTaxesViewModel.Taxes -> taxes.taxes.forEach {
                    add(getString(StringsR.string.hl_booking_confirm_excluded_tax, it.description, it.price))
                }
                is BookingConfirmViewModel.ExcludedTaxesViewModel.InfoNotFound ->
                    add(getString(StringsR.string.hl_booking_confirm_taxes_unknown, taxes.gateName))
                // Empty adds no line.
                BookingConfirmViewModel.ExcludedTaxesViewModel.Empty -> Unit
            }
            (model.refundInfoViewModel as? BookingConfirmViewModel.FreeCancelViewModel.Content)?.let { add(it.text) }
        }.joinToString("\n")
    }

    override fun onDestroyView() {
        // Clears subscriptions, so a retry listener left on the text can still subscribe again if
        // tapped.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_INITIAL_DATA = "initial_data"
        private const val ARG_OFFER = "offer"

        /**
         * Both values go into the arguments, so they survive recreation.
         */
        fun create(initialData: HotelScreenInitialData, offer: Proposal) = BookingConfirmFragment().apply {
            arguments = bundleOf(ARG_INITIAL_DATA to initialData, ARG_OFFER to offer)
        }
    }
}
