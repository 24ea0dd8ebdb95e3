/*
 * Sets up a four-state A/B test as a singleton AbTest that reports under
 * StatisticsProperty.HotelRoomSelect. DEFAULT_FLOW is the default state, and the test targets the
 * CYVATIX and WAYAWAY app types.
 */
package ru.cyvatix.abtests

import cyvatix.shared.statistics.api.StatisticsProperty
import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest.StartEvent
import ru.cyvatix.abtests.HotelNavigation.HotelNavigationState

object HotelNavigation : AbTest<HotelNavigationState>(
    name = "avs-mon-exp-hotelNavigation",
    property = StatisticsProperty.HotelRoomSelect,
    startEvent = StartEvent.ExistentEvent,
    states = setOf(
        HotelNavigationState.FLOATING_BUTTON_BOOKING,
        HotelNavigationState.FLOATING_BUTTON_ROOM_SELECT,
        HotelNavigationState.FLOATING_BUTTON_ROOM_SELECT_BOOKING_COM,
        HotelNavigationState.DEFAULT_FLOW,
    ),
    default = HotelNavigationState.DEFAULT_FLOW,
    apps = listOf(BuildInfo.AppType.CYVATIX, BuildInfo.AppType.WAYAWAY)
) {

    /**
     * Constants map to letter-coded stateName strings, such as FLOATING_BUTTON_BOOKING to
     * variant_a and DEFAULT_FLOW to variant_d. The strings are given explicitly, so reordering the
     * constants does not change them.
     */
    enum class HotelNavigationState(override val stateName: String) : AbState {
        FLOATING_BUTTON_BOOKING("variant_a"),
        FLOATING_BUTTON_ROOM_SELECT("variant_b"),
        FLOATING_BUTTON_ROOM_SELECT_BOOKING_COM("variant_c"),
        DEFAULT_FLOW("variant_d")
    }
}
