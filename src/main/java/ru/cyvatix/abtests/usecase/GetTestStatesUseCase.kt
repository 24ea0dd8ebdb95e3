/*
 * Gives A/B tests with their states for one app type.
 */
package ru.cyvatix.abtests.usecase

import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest

interface GetTestStatesUseCase {
    operator fun invoke(appType: BuildInfo.AppType): Map<AbTest<*>, AbTest.AbState>
}
