/*
 * Builds the hotels' filters screen in code as one scrolling column of rows, and serves as the
 * FiltersComponent that each row view is created from. Its lookups ask the dependencies provider
 * again on every call, and the filters and the sort must already exist in FiltersRepository. Once
 * the view exists, one subscription waits for the device's last location and then lists distance
 * targets, and another keeps the hotel count current; both are cleared with the view. One shimmer
 * animator is shared by the rows.
 */
package com.calbelor.ui.screen.filters

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calbelor.core.filters.Filters
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.sdk.SearchRepository
import com.calbelor.strings.R
import com.calbelor.core.location.LocationProvider
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.core.search.priceformatter.CurrencySignFormatter
import com.calbelor.core.search.priceformatter.PriceFormatter
import com.calbelor.core.location.kotlin.toCoordinates
import com.calbelor.ui.screen.filters.amenities.room.RoomAmenitiesFilterView
import com.calbelor.ui.screen.filters.distance.targetpicker.DistanceTargetPickerInteractor
import com.calbelor.ui.screen.filters.districts.DistrictsFilterView
import com.calbelor.ui.screen.filters.distance.targetpicker.DistanceTargetPickerItemModel
import com.calbelor.ui.screen.filters.distance.targetpicker.DistanceTargetPickerOpenSource
import com.calbelor.ui.screen.filters.distance.targetpicker.DistanceTargetPickerView
import com.calbelor.ui.utils.kotlin.title
import com.calbelor.ui.screen.filters.mealspayment.MealsPaymentFilterView
import com.calbelor.ui.screen.filters.price.PriceFilterView
import com.calbelor.ui.screen.filters.properties.PropertyTypesFilterView
import com.calbelor.ui.view.shimmer.ShimmerLayout
import com.ixdelia.utils.resources.StringProvider
import cyvatix.library.dependencies.RootDependenciesProvider
import cyvatix.library.dependencies.getDependenciesProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The hotels' filters screen: price, property types, meals and payment, room amenities, districts, the place
 * that distances are measured from, and how many of the search's hotels the filters let through.
 */
class FiltersFragment : Fragment(), FiltersComponent {

    /**
     * Cleared, not disposed, in onDestroyView, so it can take the next view's subscriptions.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set only once a last location arrives; while it is null, the my-location row is left out.
     */
    private var userLocationAction: DistanceTargetPickerView.ViewAction.OnUserLocationClick? = null
    /**
     * Shared by the rows with a shimmer so they pulse together: from 0 to 1 over 1000 ms and back,
     * without end.
     */
    private val shimmerAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
    }

    /**
     * Throws IllegalStateException when the repository holds no filters.
     */
    override fun filters(): Filters = checkNotNull(filtersRepository().filters)

    override fun stringProvider() = StringProvider(requireContext())

    /**
     * Nothing is cached: each call looks the dependency up again.
     */
    override fun searchRepository() = getDependenciesProvider(this).find<SearchRepository>()

    /**
     * A new interactor on every call.
     */
    override fun filtersInteractor() = FiltersInteractor(filtersRepository(), searchRepository())

    override fun filtersRepository() = getDependenciesProvider(this).find<FiltersRepository>()

    override fun priceFormatter() = getDependenciesProvider(this).find<PriceFormatter>()

    override fun currencySignFormatter() = getDependenciesProvider(this).find<CurrencySignFormatter>()

    override fun profilePreferences() = getDependenciesProvider(this).find<ProfilePreferences>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The districts picker, opened from the districts row, finds the screen's component here.
        RootDependenciesProvider.add(this)
    }

    override fun onDestroy() {
        // Removed in onDestroy rather than with the view, matching the add in onCreate.
        RootDependenciesProvider.remove(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // 16 dp in pixels, e.g. 32 at density 2.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        rows.addView(TextView(inflater.context).apply { setText(R.string.hl_filters_title); textSize = 22f })
        // Found by this id in onViewCreated to show the count.
        rows.addView(TextView(inflater.context).apply { id = R.id.hl_filters_hotels_count })
        rows.addView(PriceFilterView.create(rows, this, shimmerAnimator))
        rows.addView(PropertyTypesFilterView.create(rows, this, shimmerAnimator))
        rows.addView(MealsPaymentFilterView.create(rows, this, shimmerAnimator))
        rows.addView(RoomAmenitiesFilterView.create(rows, this, shimmerAnimator))
        // This row's create takes no animator, so its shimmer gets the shared one here.
        rows.addView(DistrictsFilterView.create(rows, this).apply { findViewById<ShimmerLayout>(com.calbelor.core.R.id.shimmerLayout).valueAnimator = shimmerAnimator })
        rows.addView(TextView(inflater.context).apply { setText(R.string.hl_poi_zone_selector_title); textSize = 18f })
        // Filled and refilled by showDistanceTargets.
        rows.addView(LinearLayout(inflater.context).apply { id = R.id.hl_filters_distance_targets; orientation = LinearLayout.VERTICAL })
        // A ScrollView holds one child, hence the rows are wrapped in a single LinearLayout.
        return ScrollView(inflater.context).apply {
            setBackgroundColor(android.graphics.Color.WHITE)
            addView(rows)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Built once per view; throws IllegalStateException if there is no sort.
        val targetPicker = DistanceTargetPickerInteractor(
            DistanceTargetPickerOpenSource.FILTER, searchRepository(), filters(), checkNotNull(filtersRepository().sort), stringProvider(),
        )
        // A failed or absent location completes quietly, and targets are asked for only
        // afterwards, so userLocationAction is set before the first list is drawn; each new model
        // redraws the list.
        disposables.add(
            getDependenciesProvider(this).find<LocationProvider>().lastLocation().onErrorComplete()
                .doOnSuccess { userLocationAction = DistanceTargetPickerView.ViewAction.OnUserLocationClick(it.toCoordinates()) }
                .ignoreElement().andThen(targetPicker.viewModel()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { showDistanceTargets(view.findViewById(R.id.hl_filters_distance_targets), targetPicker, it) }
        )
        // The plural form is chosen by the list's size, which is also the number shown.
        disposables.add(
            filtersRepository().getFilteredAndSortedHotelsStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { hotels ->
                    view.findViewById<TextView>(R.id.hl_filters_hotels_count).text =
                        resources.getQuantityString(R.plurals.hl_filters_hotels_count, hotels.size, hotels.size)
                }
        )
    }

    /** The places that distances can be measured from; the chosen one is marked. */
    private fun showDistanceTargets(list: LinearLayout, picker: DistanceTargetPickerInteractor, model: DistanceTargetPickerView.ViewModel) {
        // Rebuilt from scratch on every call.
        list.removeAllViews()
        // Read on every rebuild, so the redraw after a click marks whichever target the filter
        // holds at that point.
        val chosen = filters().distanceFilter.params?.distanceTarget
        model.items.forEach { item ->
            val (title, action) = when (item) {
                is DistanceTargetPickerItemModel.GroupTitle -> item.title to null
                is DistanceTargetPickerItemModel.Poi -> item.target.title(stringProvider()) to DistanceTargetPickerView.ViewAction.OnPoiClick(item)
                is DistanceTargetPickerItemModel.DestinationPoint.SearchPoint ->
                    item.target.title(stringProvider()) to DistanceTargetPickerView.ViewAction.OnSearchPointClick(item)
                // Choosing a point on the map needs the map, which this screen has not.
                is DistanceTargetPickerItemModel.DestinationPoint.MapPoint -> null to null
                // Shown only when a last location was found.
                DistanceTargetPickerItemModel.UserLocation -> userLocationAction?.let { locationAction ->
                        getString(R.string.hl_poi_my_location) to locationAction
                    } ?: (null to null)
            }
            // A null title drops the row: this covers map points, and my location when it is
            // unknown.
            title ?: return@forEach
            list.addView(TextView(requireContext()).apply {
                // Only pois and search points can be marked; && binds tighter than ||, so each
                // pair is tested on its own.
                val isChosen = item is DistanceTargetPickerItemModel.Poi && item.target == chosen ||
                    item is DistanceTargetPickerItemModel.DestinationPoint.SearchPoint && item.target == chosen
                text = if (isChosen) "✓ $title" else title
                // Rows without an action are group titles, drawn larger.
                if (action == null) textSize = 16f
                // Raw pixels, not scaled by density.
                setPadding(0, 8, 0, 8)
                // Redraws with the same model so the mark follows the click; the model is not
                // fetched again.
                action?.let { setOnClickListener { picker.handleViewAction(action); showDistanceTargets(list, picker, model) } }
            })
        }
    }

    override fun onDestroyView() {
        // Stops both streams from writing to the destroyed view.
        disposables.clear()
        // The animator repeats without end, so it has to be stopped here.
        shimmerAnimator.cancel()
        super.onDestroyView()
    }
}
