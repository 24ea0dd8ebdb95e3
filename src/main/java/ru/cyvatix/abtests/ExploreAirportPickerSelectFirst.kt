/*
 * Declares the airport picker select-first A/B test as a singleton AbTest. CONTROL is the default
 * and TREATMENT is the only other state. Both CYVATIX and WAYAWAY are listed, with no phases.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.ExploreAirportPickerSelectFirst.ExploreAirportPickerSelectFirstState.CONTROL
import ru.cyvatix.abtests.ExploreAirportPickerSelectFirst.ExploreAirportPickerSelectFirstState.TREATMENT

/**
 * Reports under its own statisticsProperty, apart from ExploreAirportPickerHighlightAndSwap, whose
 * states share the strings "control" and "treatment".
 */
object ExploreAirportPickerSelectFirst :
    AbTest<ExploreAirportPickerSelectFirst.ExploreAirportPickerSelectFirstState>(
        name = "ex-exp-airportPicker-select-first",
        statisticsProperty = StatisticsProperty.AirportPickerSelectFirstAB,
        startEvent = AbTest.StartEvent.ExistentEvent,
        availableStates = setOf(CONTROL, TREATMENT),
        defaultState = CONTROL,
        appTypes = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        ),
        phases = null
    ) {

    /**
     * availableStates is built from the imported constants, so a new constant added here is not
     * offered until it is also added to the setOf call. The default must be renamed along with
     * CONTROL, because it is imported by name.
     */
    enum class ExploreAirportPickerSelectFirstState(override val stateName: String) : AbState {
        CONTROL("control"),
        TREATMENT("treatment")
    }
}
