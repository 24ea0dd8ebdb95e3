package com.ixdelia.maps.clustering

import com.ixdelia.maps.model.LatLng

/** Something that has a place on the map and may be clustered. */
interface ClusterItem {
    val position: LatLng
}

/** Items drawn as one marker at [position]: a single item, or several close together. */
data class Cluster<T : ClusterItem>(val position: LatLng, val items: List<T>) {
    val size: Int get() = items.size
}
