/*
 * Turns one amenity record into an AmenityItemView that shows an icon next to the amenity's name.
 * The icon is looked up in a fixed table keyed by the amenity's slug. AmenitiesView calls
 * createView once for each amenity whenever it rebuilds its list, so the table lookup runs on
 * every bind.
 */
package com.calbelor.ui.screen.hotel.main.segment.amenities

import android.view.ViewGroup
import com.calbelor.api.model.Amenities
import com.calbelor.core.R

object AmenityViewFactory {

    /**
     * Some slugs share a drawable: bar and mini_bar both use the bar icon, and both wi-fi slugs
     * use the wifi icon. Lookup is a plain map get, so a slug must match a key exactly, including
     * case and hyphens, to get its icon.
     */
    private val icons: Map<String, Int> = mapOf(
        "parking" to R.drawable.hl_ic_amenity_parking,
        "24_hours_front_desk_service" to R.drawable.hl_ic_amenity_24hours,
        "low_mobility_guests_welcome" to R.drawable.hl_ic_amenity_low_mobility,
        "restaurant_cafe" to R.drawable.hl_ic_amenity_restaurant,
        "bar" to R.drawable.hl_ic_amenity_bar,
        "business_centre" to R.drawable.hl_ic_amenity_business_center,
        "laundry_service" to R.drawable.hl_ic_amenity_laundry,
        "concierge_service" to R.drawable.hl_ic_amenity_concierge,
        "wi-fi_in_public_areas" to R.drawable.hl_ic_amenity_wifi,
        "gym" to R.drawable.hl_ic_amenity_gym,
        "spa" to R.drawable.hl_ic_amenity_spa,
        "pets_allowed" to R.drawable.hl_ic_amenity_pets,
        "swimming_pool" to R.drawable.hl_ic_amenity_pool,
        "private_beach" to R.drawable.hl_ic_amenity_private_beach,
        "lgbt_friendly" to R.drawable.hl_ic_amenity_lgbt,
        "animation" to R.drawable.hl_ic_amenity_animation,
        "babysitting" to R.drawable.hl_ic_amenity_babysitting,
        "medical_service" to R.drawable.hl_ic_amenity_medical_service,
        "children_care_activities" to R.drawable.hl_ic_amenity_children_activities,
        "bathtub" to R.drawable.hl_ic_amenity_bathroom,
        "shower" to R.drawable.hl_ic_amenity_shower,
        "tv" to R.drawable.hl_ic_amenity_tv,
        "air_conditioning" to R.drawable.hl_ic_amenity_air_conditioning,
        "safe_box" to R.drawable.hl_ic_amenity_safe,
        "mini_bar" to R.drawable.hl_ic_amenity_bar,
        "hairdryer" to R.drawable.hl_ic_amenity_hairdryer,
        "coffee_tea" to R.drawable.hl_ic_amenity_tea,
        "bathrobes" to R.drawable.hl_ic_amenity_bathrobes,
        "daily_housekeeping" to R.drawable.hl_ic_amenity_daily_housekeeping,
        "connecting_rooms" to R.drawable.hl_ic_amenity_connecting_rooms,
        "smoking_room" to R.drawable.hl_ic_amenity_smoking,
        "wi-fi_in_rooms" to R.drawable.hl_ic_amenity_wifi,
        "adults_only" to R.drawable.hl_ic_amenity_adults_only
    )

    /**
     * A slug with no entry, for example "sauna", falls back to the default amenity icon. Such an
     * amenity still shows its name, just with the generic icon. The parent is passed to
     * AmenityItemView.create along with the item.
     */
    fun createView(parent: ViewGroup, amenity: Amenities.Amenity): AmenityItemView {
        return AmenityItemView.create(parent).apply {
            bindTo(
                icons[amenity.slug] ?: R.drawable.hl_ic_amenity_default,
                amenity.name
            )
        }
    }
}
