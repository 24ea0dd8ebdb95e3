/*
 * Declares the results map's input and output types. A ViewModel is either a full model (clusters,
 * loose items, starting view, selection, price filter flag) or the POI zone picked. Each map item
 * is a ClusterItem whose position comes from its own coordinates, which lets hotels be clustered.
 */
package com.calbelor.ui.screen.search.map

import com.calbelor.sdk.model.GodHotel
import com.calbelor.ui.screen.map.poizone.selector.PoiZone
import com.ixdelia.maps.clustering.Cluster
import com.ixdelia.maps.clustering.ClusterItem
import com.ixdelia.maps.model.LatLng
import com.ixdelia.maps.view.Projection
import com.calbelor.core.filters.DistanceTarget as FiltersDistanceTarget

/** The results map: what its view tells (ViewAction) and what it shows (ViewModel). */
object ResultsMapModel {

    sealed class ViewAction {
        /** The map's camera moved: [projection] holds the part of the map in view. */
        data class OnCameraChange(val projection: Projection, val zoomLevel: Float) : ViewAction()
    }

    sealed class ViewModel {

        /**
         * Priced and unpriced hotels come as separate cluster lists; unclusteredItems holds the
         * items drawn one marker each.
         */
        data class FullModel(
            val hotelsWithPriceClusters: List<Cluster<MapItem.Hotel>>,
            val hotelsWithoutPriceClusters: List<Cluster<MapItem.Hotel>>,
            val unclusteredItems: List<MapItem>,
            val generalView: GeneralView,
            val selectedItem: SelectedItem,
            val shouldShowPriceFilter: Boolean,
        ) : ViewModel()

        /** The places of the zone picked in the POI zone selector, or none. */
        data class PoiZoneModel(val selectedPoiZone: PoiZone) : ViewModel()

        /** What the camera first shows: the priced hotels around the destination, within [radiusInMeters] of a hotel destination. */
        data class GeneralView(
            val hotelsWithPriceItems: List<MapItem.Hotel>,
            val cityLatLng: LatLng,
            val radiusInMeters: Double,
        )

        /**
         * Which markers are selected: none, one item, or the items of a tapped cluster.
         */
        sealed class SelectedItem {
            object None : SelectedItem()
            data class Item(val item: MapItem) : SelectedItem()
            data class Cluster(val items: List<MapItem>) : SelectedItem()
        }

        sealed class MapItem : ClusterItem {

            /**
             * position only forwards itemLatLng, so hotels are clustered by their own map
             * coordinates.
             */
            sealed class Hotel : MapItem() {
                abstract val itemLatLng: LatLng
                abstract val data: GodHotel
                override val position: LatLng get() = itemLatLng

                /**
                 * formattedDisplayPrice can be null, and the map label then falls back to the
                 * hotel's name.
                 */
                data class HotelWithPrice(
                    override val itemLatLng: LatLng,
                    override val data: GodHotel,
                    val formattedDisplayPrice: String?,
                    val shortCurrencySign: String,
                ) : Hotel()

                data class HotelWithoutPrice(override val itemLatLng: LatLng, override val data: GodHotel) : Hotel()
            }

            /**
             * FiltersDistanceTarget is the filters' DistanceTarget under an import alias, because
             * this class has the same simple name.
             */
            data class DistanceTarget(val itemLatLng: LatLng, val name: String, val data: FiltersDistanceTarget) : MapItem() {
                override val position: LatLng get() = itemLatLng
            }

            /**
             * title can be null; the fragment then draws the marker with an empty label.
             */
            data class DestinationPoint(val latLng: LatLng, val title: String?) : MapItem() {
                override val position: LatLng get() = latLng
            }

            data class DestinationHotel(val latLng: LatLng, val data: GodHotel) : MapItem() {
                override val position: LatLng get() = latLng
            }

            data class Poi(val latLng: LatLng, val name: String, val category: String) : MapItem() {
                override val position: LatLng get() = latLng
            }
        }
    }
}
