package ru.cyvatix.abtests

import com.ixdelia.utils.BuildInfo
import cyvatix.shared.remoteconfig.api.RemoteConfigParam
import cyvatix.shared.statistics.api.StatisticsProperty

/**
 * An A/B test: its remote name, the user property that reports the user's state, its states with
 * the default, and the apps that run it. Its remote-config param is its name, with the default state.
 */
sealed class AbTest<S : AbTest.AbState>(
    val name: String,
    val property: StatisticsProperty,
    val startEvent: StartEvent,
    val states: Set<S>,
    val default: S,
    val apps: List<BuildInfo.AppType>,
) : RemoteConfigParam {
    override val key: String get() = name
    override val defaultValue: Any get() = default.stateName

    constructor(
        name: String,
        statisticsProperty: StatisticsProperty,
        startEvent: StartEvent,
        availableStates: Set<S>,
        defaultState: S,
        appTypes: List<BuildInfo.AppType>,
        @Suppress("UNUSED_PARAMETER") phases: List<String>?,
    ) : this(name, statisticsProperty, startEvent, availableStates, defaultState, appTypes)

    interface AbState {
        val stateName: String
    }

    /** When the test's property is reported: ExistentEvent, with the first read of the state. */
    sealed class StartEvent {
        object ExistentEvent : StartEvent()
    }
}
