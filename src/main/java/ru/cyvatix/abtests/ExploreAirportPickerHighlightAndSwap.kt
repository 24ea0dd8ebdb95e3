package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.ExploreAirportPickerHighlightAndSwap.ExploreAirportPickerHighlightAndSwapState.CONTROL
import ru.cyvatix.abtests.ExploreAirportPickerHighlightAndSwap.ExploreAirportPickerHighlightAndSwapState.TREATMENT

/**
 * The states are imported by name so that availableStates and defaultState can use them
 * unqualified. CONTROL is the default for both CYVATIX and WAYAWAY.
 */
object ExploreAirportPickerHighlightAndSwap :
    AbTest<ExploreAirportPickerHighlightAndSwap.ExploreAirportPickerHighlightAndSwapState>(
        name = "ex-exp-airportPicker-highlight-and-swap",
        statisticsProperty = StatisticsProperty.AirportPickerHighlightAndSwapAB,
        startEvent = AbTest.StartEvent.ExistentEvent,
        availableStates = setOf(CONTROL, TREATMENT),
        defaultState = CONTROL,
        appTypes = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        ),
        phases = null
    ) {

    enum class ExploreAirportPickerHighlightAndSwapState(override val stateName: String) : AbState {
        CONTROL("control"),
        TREATMENT("treatment")
    }
}
