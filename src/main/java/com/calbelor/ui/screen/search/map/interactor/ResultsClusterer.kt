package com.calbelor.ui.screen.search.map.interactor

import com.calbelor.ui.screen.search.map.ResultsMapModel.ViewModel
import com.calbelor.ui.screen.search.map.clustering.HotelsWithoutPriceClusterer
import com.ixdelia.maps.clustering.Cluster
import com.ixdelia.maps.clustering.algorithm.SpacePartitioningAlgorithm
import com.ixdelia.maps.clustering.quadtree.QuadTree
import com.ixdelia.maps.view.Projection

/**
 * Clusters the map's hotels for the part of the map in view: the priced ones (HotelWithPrice) in
 * one tree, the others apart (HotelsWithoutPriceClusterer); the unclustered items (targets, pins,
 * airports) go through as they are.
 */
class ResultsClusterer {

    data class ClusterResult(
        val hotelsWithPriceClusters: List<Cluster<ViewModel.MapItem.Hotel>>,
        val hotelsWithoutPriceClusters: List<Cluster<ViewModel.MapItem.Hotel>>,
        val unclusteredItems: List<ViewModel.MapItem>,
        val hotelsWithPriceItems: List<ViewModel.MapItem.Hotel>,
    )

    private val hotelsWithPriceTree = QuadTree<ViewModel.MapItem.Hotel>(BUCKET_SIZE)
    private val hotelsWithPriceAlgorithm = SpacePartitioningAlgorithm<ViewModel.MapItem.Hotel>(MIN_CLUSTER_SIZE)
    private val hotelsWithoutPriceClusterer = HotelsWithoutPriceClusterer(BUCKET_SIZE, MIN_CLUSTER_SIZE)
    private var hotelsWithPrice: List<ViewModel.MapItem.Hotel> = emptyList()
    private var unclusteredItems: List<ViewModel.MapItem> = emptyList()

    @Synchronized
    fun setHotels(hotels: List<ViewModel.MapItem.Hotel>) {
        hotelsWithPriceTree.clear()
        hotelsWithoutPriceClusterer.clear()
        val (withPrice, withoutPrice) = hotels.partition { it is ViewModel.MapItem.Hotel.HotelWithPrice }
        withPrice.forEach(hotelsWithPriceTree::insert)
        withoutPrice.forEach(hotelsWithoutPriceClusterer::insert)
        hotelsWithPrice = withPrice
    }

    @Synchronized
    fun setUnclusteredItems(items: List<ViewModel.MapItem>) {
        unclusteredItems = items
    }

    @Synchronized
    fun cluster(projection: Projection, zoomLevel: Float): ClusterResult {
        val bounds = projection.visibleBounds
        return ClusterResult(
            hotelsWithPriceClusters = hotelsWithPriceAlgorithm.cluster(hotelsWithPriceTree, bounds, zoomLevel),
            hotelsWithoutPriceClusters = hotelsWithoutPriceClusterer.cluster(hotelsWithPrice, bounds, zoomLevel),
            unclusteredItems = unclusteredItems,
            hotelsWithPriceItems = hotelsWithPrice,
        )
    }

    private companion object {
        const val BUCKET_SIZE = 30
        const val MIN_CLUSTER_SIZE = 3
    }
}
