/*
 * Turns the hotels' filter and sort values into org.json objects and back for the filters
 * snapshot, each under its own key. Distance targets are used by both the distance filter and the
 * distance sort, and go through one shared pair of helpers that tag each target with a kind.
 * Reading must accept every name that writing produces, so class names and kind strings on both
 * sides have to change together.
 */
package com.calbelor.core.filters.impl

import com.calbelor.api.model.Coordinates
import com.calbelor.api.model.Poi
import com.calbelor.core.filters.DistanceTarget
import com.calbelor.core.filters.Sort
import com.calbelor.core.filters.filter.PriceFilter
import com.calbelor.core.filters.filter.distance.DistanceFilter
import cyvatix.library.filters.serialization.strategy.native_.NativeSnapshotSerializer
import kotlinx.serialization.json.Json
import org.json.JSONObject

/** The hotels' snapshot values that are not the platform's own: the price filter's range. */
object FiltersSnapshotSerializer1 : NativeSnapshotSerializer<PriceFilter.Params>("hotels.price", PriceFilter.Params::class.java) {
    override fun serialize(value: PriceFilter.Params): JSONObject =
        JSONObject().put("from", value.range.start).put("to", value.range.endInclusive)

    /**
     * Both bounds are required; getDouble throws JSONException when either is missing.
     */
    override fun deserialize(json: JSONObject) = PriceFilter.Params(json.getDouble("from")..json.getDouble("to"))
}

/** … the distance filter's target and distance. */
object FiltersSnapshotSerializer2 : NativeSnapshotSerializer<DistanceFilter.Params>("hotels.distance", DistanceFilter.Params::class.java) {
    /**
     * A null distance is left out, and deserialize reads a missing key back as null.
     */
    override fun serialize(value: DistanceFilter.Params): JSONObject =
        JSONObject().put("target", value.distanceTarget.toJson()).apply { value.distance?.let { put("distance", it) } }

    override fun deserialize(json: JSONObject) = DistanceFilter.Params(
        distanceTarget = json.getJSONObject("target").toDistanceTarget(),
        distance = if (json.has("distance")) json.getDouble("distance") else null,
    )
}

/** … the sort's type. */
object FiltersSnapshotSerializer3 : NativeSnapshotSerializer<Sort.Type>("hotels.sort", Sort.Type::class.java) {
    /**
     * The types that carry no data, matched by class simple name; ByDistance is handled on its own
     * because it holds a target.
     */
    private val types = listOf(Sort.Type.ByRank, Sort.Type.ByDiscount, Sort.Type.ByPrice, Sort.Type.ByReviewsCount, Sort.Type.ByTrendingSpeed, Sort.Type.ByRating)

    override fun serialize(value: Sort.Type): JSONObject = when (value) {
        is Sort.Type.ByDistance -> JSONObject().put("name", "ByDistance").put("target", value.distanceTarget.toJson())
        else -> JSONObject().put("name", value.javaClass.simpleName)
    }

    /**
     * A name that is neither ByDistance nor in types makes first throw NoSuchElementException.
     */
    override fun deserialize(json: JSONObject): Sort.Type = when (val name = json.getString("name")) {
        "ByDistance" -> Sort.Type.ByDistance(json.getJSONObject("target").toDistanceTarget())
        else -> types.first { it.javaClass.simpleName == name }
    }
}

/**
 * Poi must come before SingleLocation, since it is one of its subtypes and when takes the first
 * match; other single locations are written under their class simple name.
 */
private fun DistanceTarget.toJson(): JSONObject = when (this) {
    is DistanceTarget.SingleLocation.Poi -> JSONObject().put("kind", "poi").put("poi", Json.encodeToString(Poi.serializer(), poi))
    is DistanceTarget.SingleLocation -> JSONObject().put("kind", javaClass.simpleName)
        .put("latitude", location.latitude).put("longitude", location.longitude)
        .apply { title?.let { put("title", it) } }
    is DistanceTarget.MultipleLocations -> JSONObject().put("kind", "category").put("category", category)
}

private fun JSONObject.toDistanceTarget(): DistanceTarget {
    // Lazy, because poi and category objects have no latitude or longitude, and getDouble would
    // throw for them.
    val location by lazy { Coordinates(getDouble("latitude"), getDouble("longitude")) }
    val title = if (has("title")) getString("title") else null
    // Each single-location kind here must match a simple name written by toJson; any other kind
    // throws IllegalStateException.
    return when (val kind = getString("kind")) {
        "poi" -> DistanceTarget.SingleLocation.Poi(Json.decodeFromString(Poi.serializer(), getString("poi")))
        "category" -> DistanceTarget.MultipleLocations(getString("category"))
        "CityCenter" -> DistanceTarget.SingleLocation.CityCenter(location, title)
        "MapPoint" -> DistanceTarget.SingleLocation.MapPoint(location, title)
        "SearchPoint" -> DistanceTarget.SingleLocation.SearchPoint(location, title)
        "UserLocation" -> DistanceTarget.SingleLocation.UserLocation(location, title)
        else -> error("Unknown distance target $kind")
    }
}
