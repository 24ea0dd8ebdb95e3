/*
 * Indexes items by position. Each item goes down to the leaf whose bounds hold it, and a leaf
 * splits into four once it holds more than bucketSize items. A search visits only the nodes that
 * overlap the query. insert and clear both act on the one root, and search gathers its matches
 * into a new list.
 */
package com.ixdelia.maps.clustering.quadtree

import com.ixdelia.maps.clustering.ClusterItem
import com.ixdelia.maps.model.LatLng
import com.ixdelia.maps.model.LatLngBounds

/**
 * The items over the whole map, each quarter split in four once it holds more than [bucketSize]
 * items, so that the items of a part of the map are found without looking at all of them.
 */
class QuadTree<T : ClusterItem>(private val bucketSize: Int) {

    /**
     * Covers the whole world; clear swaps in a fresh root and so drops every item at once.
     */
    private var root = Node(LatLngBounds.WORLD, 0)

    fun insert(item: T) {
        root.insert(item)
    }

    fun clear() {
        root = Node(LatLngBounds.WORLD, 0)
    }

    /** The items within [bounds]. */
    fun search(bounds: LatLngBounds): List<T> = mutableListOf<T>().also { root.search(bounds, it) }

    private inner class Node(val bounds: LatLngBounds, val depth: Int) {
        /**
         * A leaf has items and no children; after a split, items is null and there are four
         * children.
         */
        private var items: MutableList<T>? = mutableListOf()
        private var children: List<Node>? = null

        fun insert(item: T) {
            val children = children
            if (children != null) {
                // first throws if no child holds the position, for example one outside the world's
                // range. A point on a shared edge goes to the first child that contains it.
                children.first { item.position in it.bounds }.insert(item)
                return
            }
            val items = checkNotNull(items)
            items.add(item)
            // The depth cap stops endless splitting when more than bucketSize items share one
            // point; they stay over the limit in a leaf at depth 40.
            if (items.size > bucketSize && depth < MAX_DEPTH) split(items)
        }

        private fun split(items: List<T>) {
            val center = bounds.center
            val sw = bounds.southwest
            val ne = bounds.northeast
            children = listOf(
                Node(LatLngBounds(sw, center), depth + 1),
                Node(LatLngBounds(LatLng(sw.latitude, center.longitude), LatLng(center.latitude, ne.longitude)), depth + 1),
                Node(LatLngBounds(LatLng(center.latitude, sw.longitude), LatLng(ne.latitude, center.longitude)), depth + 1),
                Node(LatLngBounds(center, ne), depth + 1),
            )
            // This is nulled before reinserting, so insert sees the children and passes each item
            // down, which can split a child again.
            this.items = null
            items.forEach(::insert)
        }

        fun search(searchBounds: LatLngBounds, found: MutableList<T>) {
            if (!bounds.intersects(searchBounds)) return
            children?.forEach { it.search(searchBounds, found) }
            // A leaf that overlaps the search only in part can hold items outside it, so each item
            // is tested.
            items?.filterTo(found) { it.position in searchBounds }
        }
    }

    private companion object {
        const val MAX_DEPTH = 40
    }
}
