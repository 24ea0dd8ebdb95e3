/*
 * Builds a vertical list of text rows: a "none" row, then one row for each POI category from the
 * component's interactor. Tapping a row passes that zone to the interactor and closes the bottom
 * sheet through the router. The component arrives through create and is held only in a field, so a
 * fragment re-created without it shows an empty list.
 */
package com.calbelor.ui.screen.map.poizone.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calbelor.strings.R

/** The POI zone selector: "none", then each category of places; a tap shows it on the map and closes the sheet. */
class PoiZoneSelectorFragment : Fragment() {

    private var component: PoiZoneSelectorComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        val component = component ?: return list
        // None comes first, so the list always has at least one row when a component is set.
        val zones = listOf<PoiZone>(PoiZone.None) + component.interactor().zones()
        zones.forEach { zone ->
            list.addView(TextView(inflater.context).apply {
                text = when (zone) {
                    PoiZone.None -> getString(R.string.hl_poi_zone_none)
                    is PoiZone.Category -> zone.category.replace('_', ' ').replaceFirstChar { it.uppercaseChar() } + " (${zone.pois.size})"
                }
                textSize = 16f
                // The padding is in raw pixels: 24 above and 24 below each row.
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    component.interactor().select(zone)
                    component.router().closeModalBottomSheet()
                }
            })
        }
        return list
    }

    companion object {
        fun create(component: PoiZoneSelectorComponent) = PoiZoneSelectorFragment().apply { this.component = component }
    }
}
