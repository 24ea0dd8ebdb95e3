package com.ixdelia.maps.clustering.algorithm

import com.ixdelia.maps.clustering.Cluster
import com.ixdelia.maps.clustering.ClusterItem
import com.ixdelia.maps.clustering.quadtree.QuadTree
import com.ixdelia.maps.model.LatLng
import com.ixdelia.maps.model.LatLngBounds
import com.ixdelia.maps.model.degreesPerPixel
import kotlin.math.floor

/**
 * Clusters the items in view by cutting the map into square cells of [CELL_SIZE_PX] at the zoom
 * level: the items of a cell that holds at least [minClusterSize] make one cluster at their mean
 * point, the others stay clusters of one.
 */
class SpacePartitioningAlgorithm<T : ClusterItem>(private val minClusterSize: Int) {

    fun cluster(quadTree: QuadTree<T>, bounds: LatLngBounds, zoomLevel: Float): List<Cluster<T>> {
        val cellDegrees = degreesPerPixel(zoomLevel) * CELL_SIZE_PX
        return quadTree.search(bounds)
            .groupBy { floor(it.position.latitude / cellDegrees) to floor(it.position.longitude / cellDegrees) }
            .values
            .flatMap { cell ->
                if (cell.size >= minClusterSize) {
                    listOf(Cluster(LatLng(cell.map { it.position.latitude }.average(), cell.map { it.position.longitude }.average()), cell))
                } else {
                    cell.map { Cluster(it.position, listOf(it)) }
                }
            }
    }

    private companion object {
        const val CELL_SIZE_PX = 100.0
    }
}
