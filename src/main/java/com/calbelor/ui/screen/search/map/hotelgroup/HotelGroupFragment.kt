/*
 * Gets its presenter from a component that comes through create and is kept as a non-configuration
 * instance. Each bindTo rebuilds the rows from scratch. Clicks and the rows shown are reported
 * through one PublishRelay that the presenter observes.
 */
package com.calbelor.ui.screen.search.map.hotelgroup

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calbelor.core.R
import com.calbelor.ui.fragment.BaseMvpFragment
import com.calbelor.ui.screen.hotel.HotelScreenDependencies
import com.calbelor.ui.screen.search.map.hotelgroup.HotelGroupModel.ViewAction
import com.calbelor.utils.DistanceFormatter
import com.jakewharton.rxrelay2.PublishRelay
import cyvatix.library.dependencies.getDependenciesProvider
import cyvatix.library.nonconfiguration.nonConfigurationInstance
import io.reactivex.Observable

/**
 * The bottom sheet of a map group's hotels (HotelGroupPresenter): a row for each, as filtered and
 * sorted now; a row opens its hotel, the close button closes the sheet. The rows shown count as
 * impressions.
 */
class HotelGroupFragment : BaseMvpFragment<HotelGroupContract.View, HotelGroupPresenter>(), HotelGroupContract.View {

    /**
     * Set only by create, and read once, when the component delegate first initialises.
     */
    private var createdComponent: HotelGroupComponent? = null

    /** The component is no argument, so it is kept across configuration changes instead. */
    private val component: HotelGroupComponent by nonConfigurationInstance { createdComponent!! }
    /**
     * A PublishRelay: actions sent before the presenter subscribes are lost.
     */
    private val viewActions = PublishRelay.create<ViewAction>()

    override fun getLayoutId(): Int = R.layout.hl_fragment_hotel_group

    /**
     * Reads component, so a fragment not made through create and with no kept instance fails on
     * the !! above.
     */
    override fun createPresenter(): HotelGroupPresenter = component.presenter()

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        view.findViewById<View>(R.id.hl_hotel_group_close).setOnClickListener { viewActions.accept(ViewAction.OnCloseButtonClicked) }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun observeViewActions(): Observable<ViewAction> = viewActions

    override fun bindTo(viewModel: HotelGroupModel.ViewModel) {
        val list = requireView().findViewById<LinearLayout>(R.id.hl_hotel_group_list)
        // Old rows are removed first, so only the rows of the latest model stay.
        list.removeAllViews()
        val dependencies = getDependenciesProvider(this).find<HotelScreenDependencies>()
        viewModel.items.forEachIndexed { position, item ->
            val hotel = item.hotelData.hotel
            // A price needs a display price and is formatted in the search's currency. A missing
            // price, distance or review count, or zero stars, leaves that part out of the row.
            val price = item.displayPrice?.let { dependencies.priceFormatter().format(it, item.searchParams.additionalData.currency) }
            // toInt cuts the distance to a whole number before formatting.
            val distance = item.distance?.let { DistanceFormatter().formatShortWithFirstKmScaledToMeters(it.toInt()) }
            // The review count is shown only when the item allows highlights.
            val reviews = hotel.ratingReviewsCount.takeIf { item.shouldShowHighlights }
            list.addView(TextView(requireContext()).apply {
                // Example: "Sea View" with 3 stars, price "€120", no distance and highlights off
                // gives "Sea View · ★★★ · €120". Zero stars repeat to an empty string, which
                // becomes null so no empty part appears.
                text = listOfNotNull(hotel.name, "★".repeat(hotel.stars).ifEmpty { null }, price, distance, reviews?.toString()).joinToString(" · ")
                textSize = 16f
                setPadding(0, 16, 0, 16)
                setOnClickListener {
                    val clicked = HotelGroupModel.Item(item.hotelData, position)
                    // Each tap sends an interaction and then a click for the same item and
                    // position, in that order.
                    viewActions.accept(ViewAction.OnInteractionHappened(clicked, position))
                    viewActions.accept(ViewAction.OnItemClicked(clicked, position))
                }
            })
        }
        // Sent after the rows are built: every item in the model, paired with its position.
        viewActions.accept(ViewAction.OnListScrolled(viewModel.items.mapIndexed { position, item -> position to item.hotelData }))
    }

    companion object {
        /**
         * The component goes into a field, not the arguments, because it cannot be put in a
         * bundle.
         */
        fun create(component: HotelGroupComponent) = HotelGroupFragment().apply { createdComponent = component }
    }
}
