/*
 * Clusters only the map hotels that have no price, using a quad tree filled through insert and
 * emptied through clear. A caller must insert the items before calling cluster, because cluster
 * reads the tree's current contents. At low zoom, these hotels are hidden entirely when enough
 * priced hotels exist.
 */
package com.calbelor.ui.screen.search.map.clustering

import com.calbelor.ui.screen.search.map.ResultsMapModel.ViewModel
import com.ixdelia.maps.clustering.Cluster
import com.ixdelia.maps.clustering.algorithm.SpacePartitioningAlgorithm
import com.ixdelia.maps.clustering.quadtree.QuadTree
import com.ixdelia.maps.model.LatLngBounds

internal class HotelsWithoutPriceClusterer(
    bucketSize: Int,
    minClusterSize: Int,
) {

    /**
     * The tree persists across cluster calls and only changes through insert and clear.
     */
    private val quadTree = QuadTree<ViewModel.MapItem.Hotel>(bucketSize)
    private val algorithm = SpacePartitioningAlgorithm<ViewModel.MapItem.Hotel>(minClusterSize)

    fun insert(item: ViewModel.MapItem.Hotel) {
        quadTree.insert(item)
    }

    fun clear() {
        quadTree.clear()
    }

    fun cluster(
        hotelsWithPrice: List<ViewModel.MapItem.Hotel>,
        latLngBounds: LatLngBounds,
        zoomLevel: Float,
    ): List<Cluster<ViewModel.MapItem.Hotel>> {
        // Hiding needs both conditions. For example, zoom 14 with 60 priced hotels returns no
        // clusters, while zoom 15, or zoom 14 with 49 priced hotels, clusters the tree within the
        // given bounds.
        return when {
            zoomLevel < MAX_ZOOM_LEVEL_TO_HIDE_HOTELS_WITHOUT_PRICE &&
                hotelsWithPrice.size >= MIN_PRICED_HOTELS_COUNT -> emptyList()
            else -> algorithm.cluster(quadTree, latLngBounds, zoomLevel)
        }
    }

    private companion object {
        const val MAX_ZOOM_LEVEL_TO_HIDE_HOTELS_WITHOUT_PRICE = 15f
        const val MIN_PRICED_HOTELS_COUNT = 50
    }
}
