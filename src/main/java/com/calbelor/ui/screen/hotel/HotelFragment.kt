/*
 * Shows one hotel by subscribing to the streams of the shared HotelComponent and redrawing each
 * section as values arrive. The component is looked up lazily from the arguments' initial data and
 * the app dependencies. It is released only when the fragment goes away for good. Subscriptions
 * last from onViewCreated to onDestroyView, arrive on the main thread and log errors. The
 * best-offer stream also decides what the Book button opens.
 */
package com.calbelor.ui.screen.hotel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.calbelor.api.model.Proposal
import com.calbelor.core.R
import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.core.hotel.HotelSource
import com.calbelor.sdk.model.GodHotel
import com.calbelor.ui.screen.hotel.analytics.HotelAnalyticsEvent
import com.calbelor.ui.screen.hotel.confirmation.BookingConfirmFragment
import com.calbelor.ui.screen.hotel.main.segment.amenities.AmenitiesView
import com.calbelor.ui.screen.hotel.main.segment.amenities.hotel.HotelAmenitiesModel
import com.calbelor.ui.screen.hotel.main.segment.amenities.room.RoomAmenitiesModel
import com.calbelor.ui.screen.hotel.main.segment.bestoffer.BestOfferModel
import com.calbelor.ui.screen.hotel.main.segment.location.HotelLocationModel
import com.calbelor.ui.screen.hotel.main.segment.location.poi.HotelPoiItemView
import com.calbelor.ui.screen.hotel.main.segment.location.poiscore.HotelPoiScoresView
import com.calbelor.ui.screen.hotel.main.segment.ratings.RatingsModel
import com.calbelor.ui.screen.hotel.main.segment.ratings.RatingsOverallView
import com.calbelor.ui.screen.hotel.offers.OffersFragment
import com.calbelor.ui.screen.hotel.repo.entity.HotelInfo
import com.calbelor.ui.screen.hotel.repo.entity.HotelReview
import cyvatix.library.dependencies.getDependenciesProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import com.calbelor.strings.R as StringsR

/**
 * The hotel screen: the hotel's best offer (Book opens the booking confirmation, All offers the
 * offers), its location and places nearby, ratings, amenities, reviews and similar hotels.
 */
class HotelFragment : Fragment() {

    /**
     * The arguments must hold the initial data put there by create, or requireArguments or the
     * cast throws.
     */
    private val initialData by lazy { requireArguments().getSerializable(ARG_INITIAL_DATA) as HotelScreenInitialData }
    private val dependencies by lazy { getDependenciesProvider(this).find<HotelScreenDependencies>() }
    /**
     * Equal initial data returns the component already made, so the booking confirmation opened
     * from here works on the same repositories.
     */
    private val component by lazy { HotelComponent.of(initialData, dependencies) }
    /**
     * Cleared rather than disposed in onDestroyView, so that the same container takes new
     * subscriptions when the view is recreated.
     */
    private val disposables = CompositeDisposable()
    /**
     * Null until a best offer is final or live. While it is null, Book does nothing and stays
     * disabled.
     */
    private var bookableOffer: Proposal? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.hl_fragment_hotel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sent on first creation only, not when the state is restored after recreation.
        if (savedInstanceState == null) {
            component.analytics.sendEvent(HotelAnalyticsEvent.OnHotelOpen(initialData.hotelId))
        }
        view.findViewById<View>(R.id.hl_hotel_book).setOnClickListener {
            // Opens the booking confirmation for whichever offer the last best-offer model made
            // bookable.
            bookableOffer?.let { dependencies.appRouter().openScreen(BookingConfirmFragment.create(initialData, it)) }
        }
        view.findViewById<View>(R.id.hl_hotel_all_offers).setOnClickListener {
            component.analytics.sendEvent(HotelAnalyticsEvent.OnOffersOpened)
            dependencies.appRouter().openScreen(OffersFragment.create(initialData))
        }
        // Each section has its own subscription, so an error in one stream ends only that
        // section's updates.
        subscribe(component.hotelInfoRepository.hotelInfo) { showHotel(view, it) }
        subscribe(component.bestOfferInteractor.bestOfferModel) { showBestOffer(view, it) }
        subscribe(component.locationInteractor.hotelLocationModel) { showLocation(view, it) }
        subscribe(component.ratingsInteractor.ratingsModel) { model ->
            val ratings = view.findViewById<RatingsOverallView>(R.id.hl_hotel_ratings)
            // Hidden for every model other than LoadedData.
            ratings.isVisible = model is RatingsModel.LoadedData
            if (model is RatingsModel.LoadedData) ratings.bindTo(model)
        }
        subscribe(component.reviewsRepository.hotelReviews) { showReviews(view, it) }
        subscribe(component.suggestionsRepository.hotelSuggestions) { showSimilarHotels(view, it) }
    }

    private fun <T : Any> subscribe(stream: io.reactivex.Observable<T>, show: (T) -> Unit) {
        // observeOn moves delivery to the main thread, since views are touched. An error is logged
        // and ends that one subscription.
        disposables.add(stream.observeOn(AndroidSchedulers.mainThread()).subscribe(show, { Timber.w(it) }))
    }

    private fun showHotel(view: View, info: HotelInfo) {
        val hotel = info.hotel
        // Stars become repeated characters: 4 stars gives "Name ★★★★".
        view.findViewById<TextView>(R.id.hl_hotel_title).text = hotel.name + " " + "★".repeat(hotel.stars)
        with(component.analyticsData) {
            // The hotel id is used as an already-filled marker, so later emissions and other
            // screens sharing the component do not fill the fields or send OnOpenHotelScreen
            // again.
            if (hotelId.value.isEmpty()) {
                hotelId.value = hotel.id.toString()
                hotelName.value = hotel.name
                cityId.value = hotel.city.id.toString()
                cityName.value = hotel.city.name
                stars.value = hotel.stars
                rating.value = hotel.rating
                photosCount.value = hotel.photoIds.size
                component.analytics.sendEvent(HotelAnalyticsEvent.OnOpenHotelScreen)
            }
        }
        val amenities = view.findViewById<LinearLayout>(R.id.hl_hotel_amenities)
        // Added only while the container is empty; otherwise each emission would append another
        // pair of amenity views.
        if (amenities.childCount == 0) {
            amenities.addView(AmenitiesView.create(amenities).apply {
                bindTo(HotelAmenitiesModel.LoadedData(hotel.amenitiesV2.hotelAmenities, hotel.propertyType))
            })
            amenities.addView(AmenitiesView.create(amenities).apply {
                bindTo(RoomAmenitiesModel.LoadedData(hotel.amenitiesV2.roomAmenities))
            })
        }
    }

    private fun showBestOffer(view: View, model: BestOfferModel) {
        // Final offers book their priceOffer and live ones their originalOffer. Every other model
        // leaves nothing to book.
        bookableOffer = when (model) {
            is BestOfferModel.BestOfferFinal -> model.priceOffer
            is BestOfferModel.BestOfferLive -> model.originalOffer
            else -> null
        }
        view.findViewById<View>(R.id.hl_hotel_book).isEnabled = bookableOffer != null
        // A final offer adds one line per option and one per upsale marked to show. Progress is a
        // fraction: 0.456 becomes 45, because toInt truncates.
        view.findViewById<TextView>(R.id.hl_hotel_best_offer).text = when (model) {
            is BestOfferModel.BestOfferFinal -> getString(
                StringsR.string.hl_hotel_best_offer, model.offer.rawPrice, model.offer.gateName, model.offer.nameWithNumRooms,
            ) + model.offer.options.joinToString("") { "\n· " + it.text } +
                model.upsaleViewModel.upsales.filter { it.show }.joinToString("") { "\n" + getString(StringsR.string.hl_hotel_upsale, it.price) }
            is BestOfferModel.BestOfferLive -> getString(
                StringsR.string.hl_hotel_best_offer_so_far, model.offer.rawPrice, model.offer.gateName, (model.progress * 100).toInt(),
            )
            is BestOfferModel.BestOfferInitial -> getString(StringsR.string.hl_hotel_best_offer_searching, (model.progress * 100).toInt())
            is BestOfferModel.BestOfferNotAvailable -> getString(
                when (model.reason) {
                    // Each not-available reason maps to its own message.
                    BestOfferModel.BestOfferNotAvailable.Reason.SOLD_OUT -> StringsR.string.hl_search_results_sold_out
                    BestOfferModel.BestOfferNotAvailable.Reason.NO_OFFERS -> StringsR.string.hl_search_results_no_rooms
                    BestOfferModel.BestOfferNotAvailable.Reason.NO_ACTIVE_SEARCH -> StringsR.string.hl_search_results_unknown
                }
            )
            // Error is an object, so it is matched without is.
            BestOfferModel.Error -> getString(StringsR.string.hl_search_results_failed)
        }
    }

    private fun showLocation(view: View, model: HotelLocationModel) {
        // The hint, when present, goes on a second line.
        view.findViewById<TextView>(R.id.hl_hotel_address).text =
            model.address + (model.hotelHint?.let { "\n" + it.text } ?: "")
        val pois = view.findViewById<LinearLayout>(R.id.hl_hotel_pois)
        // Cleared before refilling, so each emission replaces the list instead of adding to it.
        pois.removeAllViews()
        model.distancePois.forEach { poi -> pois.addView(HotelPoiItemView.create(pois).apply { bindTo(poi) }) }
        val scores = view.findViewById<HotelPoiScoresView>(R.id.hl_hotel_poi_scores)
        // The scores view shows only when the model carries scores.
        scores.isVisible = model.hotelPoiScores != null
        model.hotelPoiScores?.let(scores::bindTo)
    }

    private fun showReviews(view: View, reviews: List<HotelReview>) {
        val list = view.findViewById<LinearLayout>(R.id.hl_hotel_reviews)
        list.removeAllViews()
        reviews.forEach { review ->
            list.addView(TextView(requireContext()).apply {
                // The score is divided by 10.0, so 87 shows as 8.7. Each review part then goes on
                // its own line.
                text = "${review.authorName} · ${review.score / 10.0} · ${review.gate.name}\n" +
                    review.review.joinToString("\n") { it.text }
                // These values are pixels, not dp.
                setPadding(0, 8, 0, 8)
            })
        }
    }

    private fun showSimilarHotels(view: View, hotels: List<GodHotel>) {
        val list = view.findViewById<LinearLayout>(R.id.hl_hotel_similar)
        list.removeAllViews()
        // The heading is added only when at least one hotel follows.
        if (hotels.isNotEmpty()) list.addView(TextView(requireContext()).apply { setText(StringsR.string.hl_hotel_similar) })
        hotels.forEach { similar ->
            list.addView(TextView(requireContext()).apply {
                text = similar.hotel.name + (similar.minPriceOffer?.let { " · " + it.gate.name } ?: "")
                setPadding(0, 8, 0, 8)
                setOnClickListener {
                    // Opens another hotel screen with Results as its source. Its different initial
                    // data gives it its own component.
                    dependencies.appRouter().openScreen(create(HotelScreenInitialData(similar.hotel.id, HotelSource.Results())))
                }
            })
        }
    }

    override fun onDestroyView() {
        // Drops the view subscriptions; the component and its streams stay alive.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Only a real exit releases the component: the fragment being removed or its activity
        // finishing. On a configuration change it is kept for the recreated fragment.
        if (isRemoving || activity?.isFinishing == true) {
            component.analytics.sendEvent(HotelAnalyticsEvent.OnCloseHotelScreen)
            // Sent before release, while the component and its analytics still exist.
            HotelComponent.release(initialData)
        }
        super.onDestroy()
    }

    companion object {
        private const val ARG_INITIAL_DATA = "initial_data"

        /**
         * The only way to supply the initial data that the lazy property reads.
         */
        fun create(initialData: HotelScreenInitialData) = HotelFragment().apply {
            arguments = bundleOf(ARG_INITIAL_DATA to initialData)
        }
    }
}
