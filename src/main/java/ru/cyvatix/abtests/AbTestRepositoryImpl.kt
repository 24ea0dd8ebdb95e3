package ru.cyvatix.abtests

import cyvatix.shared.remoteconfig.api.RemoteConfig
import cyvatix.shared.statistics.api.StatisticsTracker

/**
 * A test's state is the forced one of the local config, else the remote config's value under the
 * test's name, else the default; a name that is none of the test's states gives the default. The
 * state is reported as the test's user property once per test.
 */
class AbTestRepositoryImpl(
    private val localConfig: AbTestLocalConfig,
    private val remoteConfig: RemoteConfig,
    private val statisticsTracker: StatisticsTracker,
) : AbTestRepository {

    private val reported = mutableSetOf<AbTest<*>>()

    override fun <S : AbTest.AbState> getTestState(test: AbTest<S>): S {
        val stateName = localConfig.getStateName(test) ?: remoteConfig.getString(test)
        val state = test.states.firstOrNull { it.stateName == stateName } ?: test.default
        if (synchronized(reported) { reported.add(test) }) {
            statisticsTracker.setProperty(test.property, state.stateName)
        }
        return state
    }
}
