/*
 * Builds the results map screen in code: zoom and POI zone buttons, a status line that counts the
 * hotels in view, and the map. onViewCreated builds an interactor and a router from the screen
 * dependencies, feeds camera moves to the interactor through a relay, and redraws the markers on
 * every model it emits. A full model replaces the stored marker data and sets the starting camera
 * the first time only; a POI zone model replaces the chosen zone. A marker tap is dispatched on
 * the marker's tag to the interactor and the router.
 */
package com.calbelor.ui.screen.search.map

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.Search
import com.calbelor.strings.R
import com.calbelor.ui.screen.hotel.HotelScreenDependencies
import com.calbelor.ui.screen.map.poizone.selector.PoiZone
import com.calbelor.ui.screen.map.poizone.selector.PoiZoneSelectorInteractor
import com.calbelor.ui.screen.search.SearchRouter
import com.calbelor.ui.screen.search.map.ResultsMapModel.ViewAction
import com.calbelor.ui.screen.search.map.ResultsMapModel.ViewModel
import com.calbelor.ui.screen.search.map.interactor.ResultsClusterer
import com.calbelor.ui.screen.search.map.interactor.ResultsMapInteractor
import com.calbelor.utils.kotlin.toLatLng
import com.ixdelia.maps.clustering.Cluster
import com.ixdelia.maps.view.MapView
import com.jakewharton.rxrelay2.BehaviorRelay
import cyvatix.library.dependencies.getDependenciesProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.abs

/**
 * The running search's results on a map (ResultsMapInteractor): priced and unpriced hotels in
 * clusters for the part of the map in view, the distance target, the destination and the airports,
 * and the places of the zone picked (ResultsMapRouter.openPoiZoneSelector). A hotel's marker opens
 * it, a cluster's opens its hotels as a group (ResultsMapRouter).
 */
class ResultsMapFragment : Fragment() {

    /**
     * Holds the model subscription; onDestroyView clears it.
     */
    private val disposables = CompositeDisposable()
    /**
     * A BehaviorRelay, so a camera change reported before interactor.viewModel subscribes is still
     * handed over as the latest value.
     */
    private val cameraChanges = BehaviorRelay.create<ViewAction.OnCameraChange>()
    /**
     * Null until onViewCreated has a running search's params; the click handlers check for that.
     */
    private var router: ResultsMapRouter? = null
    private var interactor: ResultsMapInteractor? = null
    /**
     * The latest full model. Null means the starting camera has not been set yet and no markers
     * are drawn.
     */
    private var fullModel: ViewModel.FullModel? = null
    /**
     * The zone whose places are drawn; it starts as None and is replaced by each PoiZoneModel.
     */
    private var poiZone: PoiZone = PoiZone.None
    /**
     * Set in onCreateView, which runs before onViewCreated and before any click.
     */
    private lateinit var mapView: MapView
    private lateinit var status: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        mapView = MapView(context)
        status = TextView(context)
        val controls = LinearLayout(context).apply {
            // The zoom buttons step one level in or out around the current centre.
            addView(Button(context).apply { text = "+"; setOnClickListener { mapView.moveCamera(mapView.center, mapView.zoomLevel + 1) } })
            addView(Button(context).apply { text = "−"; setOnClickListener { mapView.moveCamera(mapView.center, mapView.zoomLevel - 1) } })
            addView(Button(context).apply {
                id = R.id.hl_results_map_poi_zones
                setText(R.string.hl_poi_zone_selector_title)
                setOnClickListener { router?.openPoiZoneSelector() }
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(controls)
            addView(status)
            // A weight of 1 with zero height gives the map all the height left under the controls
            // and the status line.
            addView(mapView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dependencies = getDependenciesProvider(this).find<HotelScreenDependencies>()
        val searchRepository: SearchRepository = dependencies.searchRepository()
        // Without a running search's params nothing is wired: the map stays blank, and the POI
        // zone button does nothing because router stays null.
        val searchParams = searchRepository.searchStream.value?.initialData?.searchParams ?: return
        // The same selector interactor goes to both the map interactor and the router, so both
        // work with one selected zone.
        val poiZoneSelectorInteractor = PoiZoneSelectorInteractor(searchRepository)
        val searchRouter = SearchRouter(dependencies.appRouter())
        val interactor = ResultsMapInteractor(
            searchRepository = searchRepository,
            filtersRepository = dependencies.filtersRepository(),
            searchParams = searchParams,
            stringProvider = dependencies.stringProvider(),
            clusterer = ResultsClusterer(),
            profilePreferences = dependencies.profilePreferences(),
            priceFormatter = dependencies.priceFormatter(),
            currencySignFormatter = dependencies.currencySignFormatter(),
            poiZoneSelectorInteractor = poiZoneSelectorInteractor,
        )
        this.interactor = interactor
        router = ResultsMapRouter(
            appAnalyticsData = dependencies.appAnalyticsData(),
            appRouter = dependencies.appRouter(),
            buildInfo = dependencies.buildInfo(),
            filtersRepository = dependencies.filtersRepository(),
            poiZoneSelectorInteractor = poiZoneSelectorInteractor,
            profilePreferences = dependencies.profilePreferences(),
            router = searchRouter,
            rxSchedulers = dependencies.rxSchedulers(),
            searchAnalyticsInteractor = dependencies.searchAnalyticsInteractor(),
            searchParams = searchParams,
            searchRepository = searchRepository,
            searchRouter = searchRouter,
            strings = dependencies.stringProvider(),
        )
        // Each camera move becomes an OnCameraChange with the current projection and zoom.
        mapView.onCameraChange = { projection, zoomLevel -> cameraChanges.accept(ViewAction.OnCameraChange(projection, zoomLevel)) }
        // Each marker carries its cluster, item or place as its tag, and onMarkerClick dispatches
        // on that tag.
        mapView.onMarkerClick = { marker -> onMarkerClick(marker.tag) }
        // The camera starts at the destination; showGeneralView can move it again when the first
        // full model arrives.
        mapView.moveCamera(searchParams.destinationData.location.toLatLng(), INITIAL_ZOOM_LEVEL)
        disposables.add(
            interactor.viewModel(cameraChanges)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model ->
                    when (model) {
                        is ViewModel.FullModel -> {
                            // The null check comes before the assignment, so the general view is
                            // applied only once and later models leave the camera where the user
                            // put it.
                            if (fullModel == null) showGeneralView(model.generalView)
                            fullModel = model
                        }
                        is ViewModel.PoiZoneModel -> poiZone = model.selectedPoiZone
                    }
                    // Markers are redrawn for either kind of model; showMarkers returns early
                    // until a full model is stored.
                    showMarkers()
                }, {})
        )
    }

    /** The first camera: around the destination, zoomed out until every priced hotel is in view. */
    private fun showGeneralView(generalView: ViewModel.GeneralView) {
        val center = generalView.cityLatLng
        val points = generalView.hotelsWithPriceItems.map { it.position }
        // With no priced hotels maxOfOrNull gives null and the camera stays put; otherwise points
        // is not empty, so maxOf on the next line cannot throw.
        val latitudeSpan = points.maxOfOrNull { abs(it.latitude - center.latitude) } ?: return
        val longitudeSpan = points.maxOf { abs(it.longitude - center.longitude) }
        // Tries zoom 16, 15, 14 and so on, and takes the first level at which the distance from
        // the centre to the visible northeast corner covers the widest priced-hotel span in both
        // latitude and longitude; level 3 is always taken. Example: with a 0.05° latitude span, if
        // level 14 reaches 0.04° and level 13 reaches 0.08°, the camera settles at 13.
        val zoomLevel = generateSequence(MAX_ZOOM_LEVEL) { it - 1 }.first { zoomLevel ->
            val bounds = mapView.projection(center, zoomLevel).visibleBounds
            zoomLevel <= MIN_ZOOM_LEVEL || (bounds.northeast.latitude - center.latitude >= latitudeSpan &&
                bounds.northeast.longitude - center.longitude >= longitudeSpan)
        }
        mapView.moveCamera(center, zoomLevel)
    }

    private fun onMarkerClick(tag: Any) {
        val interactor = interactor ?: return
        val router = router ?: return
        when {
            // A one-hotel cluster selects that hotel and opens its screen directly; the cast
            // relies on clusters holding only hotels.
            tag is Cluster<*> && tag.size == 1 -> {
                val item = tag.items.single() as ViewModel.MapItem.Hotel
                interactor.selectMarker(item)
                router.openHotel(item.data)
            }
            // A larger cluster selects all of its hotels and opens them together as a group.
            tag is Cluster<*> -> {
                val items = tag.items.filterIsInstance<ViewModel.MapItem.Hotel>()
                interactor.selectMarker(items)
                router.openHotelGroup(items.map { it.data })
            }
            // A loose map item, such as a distance target or the destination, is only selected,
            // not opened.
            tag is ViewModel.MapItem -> interactor.selectMarker(tag)
        }
    }

    private fun showMarkers() {
        val model = fullModel ?: return
        val priced = model.hotelsWithPriceClusters.map { cluster ->
            MapView.Marker(cluster.position, clusterLabel(cluster), PRICED_COLOR, cluster)
        }
        val unpriced = model.hotelsWithoutPriceClusters.map { cluster ->
            MapView.Marker(cluster.position, clusterLabel(cluster), UNPRICED_COLOR, cluster)
        }
        val others = model.unclusteredItems.map { item ->
            when (item) {
                is ViewModel.MapItem.DistanceTarget -> MapView.Marker(item.position, item.name, TARGET_COLOR, item)
                is ViewModel.MapItem.DestinationPoint -> MapView.Marker(item.position, item.title.orEmpty(), DESTINATION_COLOR, item)
                is ViewModel.MapItem.DestinationHotel -> MapView.Marker(item.position, item.data.hotel.name, DESTINATION_COLOR, item)
                is ViewModel.MapItem.Poi -> MapView.Marker(item.position, item.name, POI_COLOR, item)
                is ViewModel.MapItem.Hotel -> MapView.Marker(item.position, item.data.hotel.name, PRICED_COLOR, item)
            }
        }
        val zone = (poiZone as? PoiZone.Category)?.pois.orEmpty().map { poi ->
            MapView.Marker(poi.coordinates.toLatLng(), poi.name, POI_COLOR, poi)
        }
        mapView.markers = unpriced + others + zone + priced
        // Counts hotels inside clusters, not markers: priced clusters of 3 and 1 plus an unpriced
        // cluster of 2 show 6. Loose items and zone places are not counted.
        val hotelsCount = model.hotelsWithPriceClusters.sumOf { it.size } + model.hotelsWithoutPriceClusters.sumOf { it.size }
        status.text = getString(R.string.hl_results_map_hotels_in_view, hotelsCount)
    }

    private fun clusterLabel(cluster: Cluster<ViewModel.MapItem.Hotel>): String {
        // A one-hotel cluster is labelled with its price, or with its name when it has no price or
        // no formatted price; a larger cluster gets a plural label with its size.
        val item = cluster.items.singleOrNull()
            ?: return resources.getQuantityString(R.plurals.hl_results_map_cluster, cluster.size, cluster.size)
        return when (item) {
            is ViewModel.MapItem.Hotel.HotelWithPrice -> item.formattedDisplayPrice ?: item.data.hotel.name
            is ViewModel.MapItem.Hotel.HotelWithoutPrice -> item.data.hotel.name
        }
    }

    override fun onDestroyView() {
        // Disposing first stops models from reaching the views that are being removed; then the
        // router drops its view.
        disposables.clear()
        router?.onDetachView()
        super.onDestroyView()
    }

    private companion object {
        /**
         * The map starts at zoom 12; the general view searches from 16 down to 3.
         */
        const val INITIAL_ZOOM_LEVEL = 12f
        const val MAX_ZOOM_LEVEL = 16f
        const val MIN_ZOOM_LEVEL = 3f
        val PRICED_COLOR = Color.rgb(0xFF, 0x6D, 0x00)
        val UNPRICED_COLOR = Color.GRAY
        val TARGET_COLOR = Color.rgb(0x00, 0x66, 0xCC)
        val DESTINATION_COLOR = Color.RED
        val POI_COLOR = Color.rgb(0x33, 0x33, 0x99)
    }
}
