/*
 * Shows a flight's details in a RecyclerView built in code, with no layout file. onCreateView
 * builds an adapter, a view state builder fed by seven mappers, and an interactor, all from the
 * dependencies that find returns. It fills the list twice: first with the loading state made from
 * the initial params, then with the full state for each result the interactor delivers on the main
 * thread. The subscription is held in loading from onCreateView until onDestroyView disposes it,
 * so each new view starts its own load.
 */
package cyvatix.flights.search.flightinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cyvatix.flights.search.common.ui.BaggageDimensionsFormatter
import cyvatix.flights.search.flightinfo.di.FlightBaggageComponent
import cyvatix.flights.search.flightinfo.di.FlightInfoDependencies
import cyvatix.flights.search.flightinfo.domain.FlightInfoInitialParams
import cyvatix.flights.search.flightinfo.domain.FlightInfoInteractor
import cyvatix.flights.search.flightinfo.view.FlightInfoItemsAdapter
import cyvatix.flights.search.flightinfo.view.builders.FlightInfoViewStateBuilder
import cyvatix.flights.search.flightinfo.view.mapper.FlightAircraftDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightAircraftHistoryStatsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightAmenitiesDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightBaggageDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightPunctualityDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightSeatsDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightWarningOperatingCarrierMapper
import cyvatix.library.dependencies.find
import cyvatix.library.fragmentargs.argument
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A flight's details: its header and the ticket's baggage at once, then the aircraft, amenities,
 * seats, the aircraft history and punctuality as the aircraft server answers, with a warning when
 * another carrier flies the plane.
 */
class FlightInfoFragment : Fragment() {

    /** Kept in the arguments, so that a recreated screen has them too. */
    private var initialParams: FlightInfoInitialParams by argument()
    /**
     * Holds the running load for the current view; null before the first onCreateView.
     */
    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dependencies = find<FlightInfoDependencies>()
        val router = dependencies.getRouter()
        // The trailing lambda is the adapter's callback; it reads the carriers from initialParams,
        // kept in the arguments, at the moment it runs.
        val adapter = FlightInfoItemsAdapter(
            sizeFormatter = dependencies.getSizeFormatter(),
            flightBaggageComponent = FlightBaggageComponent(dependencies.getStringProvider()),
            baggageDimensionsFormatter = BaggageDimensionsFormatter(dependencies.getSizeFormatter()),
        ) { router.openOperatingCarrierInfo(initialParams.operatingCarrier, initialParams.marketingCarrier) }
        val builder = FlightInfoViewStateBuilder(
            FlightAircraftDetailsMapper(), FlightBaggageDetailsMapper(), FlightSeatsDetailsMapper(),
            FlightAmenitiesDetailsMapper(), FlightAircraftHistoryStatsMapper(), FlightPunctualityDetailsMapper(),
            FlightWarningOperatingCarrierMapper(), dependencies.getAbTestRepository(),
        )
        val interactor = FlightInfoInteractor(
            dependencies.getApplication(), dependencies.getAppPreferences(), dependencies.getAircraftsService(),
            dependencies.getAircraftsRepository(), dependencies.getStringProvider(),
        )
        // Set before the load starts, so the list shows the loading state's rows while the
        // aircraft data is fetched.
        adapter.setItems(builder.buildLoadingState(initialParams))
        // Loads on the io scheduler and delivers on the main thread, because setItems touches the
        // adapter; an error reaches the empty handler and leaves the loading items in place.
        loading = interactor.loadFlightInfo(initialParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.setItems(builder.build(initialParams, it)) }, {})
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            // The this. prefix is needed: inside apply the bare name adapter resolves to the local
            // val, not to the RecyclerView's property.
            this.adapter = adapter
        }
    }

    override fun onDestroyView() {
        // Disposing before super keeps a late result from calling setItems on an adapter whose
        // view is gone.
        loading?.dispose()
        super.onDestroyView()
    }

    companion object {
        /** The screen of the flight that [initialParams] names. */
        fun create(initialParams: FlightInfoInitialParams) = FlightInfoFragment().also { it.initialParams = initialParams }
    }
}
