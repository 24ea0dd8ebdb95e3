package com.calbelor.ui.screen.filters.distance.targetpicker

import com.calbelor.api.model.Coordinates
import com.calbelor.core.filters.DistanceTarget

/** Where the distance target picker was opened from: the distance filter or the sort by distance. */
enum class DistanceTargetPickerOpenSource { FILTER, SORT }

/** A row of the distance target picker. */
sealed class DistanceTargetPickerItemModel {

    data class GroupTitle(val title: String) : DistanceTargetPickerItemModel()

    /** The device's location. */
    object UserLocation : DistanceTargetPickerItemModel()

    /** A place (or a kind of place) to measure from; [metroCityId]: the city whose metro it is. */
    data class Poi(val target: DistanceTarget, val metroCityId: Int? = null) : DistanceTargetPickerItemModel()

    /** The searched point itself, or a point to choose on the map. */
    sealed class DestinationPoint : DistanceTargetPickerItemModel() {
        data class SearchPoint(val target: DistanceTarget.SingleLocation.SearchPoint) : DestinationPoint()
        data class MapPoint(val target: DistanceTarget.SingleLocation.MapPoint) : DestinationPoint()
    }
}

/** The distance target picker's view: its rows, what taps on them ask and what follows. */
interface DistanceTargetPickerView {

    data class ViewModel(val items: List<DistanceTargetPickerItemModel>)

    sealed class ViewAction {
        data class OnUserLocationClick(val location: Coordinates) : ViewAction()
        data class OnPoiClick(val item: DistanceTargetPickerItemModel.Poi) : ViewAction()
        data class OnSearchPointClick(val item: DistanceTargetPickerItemModel.DestinationPoint) : ViewAction()
    }

    sealed class ViewActionResult {
        /** The target is set: back to the screen that opened the picker. */
        object BackToPreviousScreen : ViewActionResult()

        /** The point is to be chosen on the map. */
        object OpenLocationChooser : ViewActionResult()
    }
}
