/*
 * Builds a map from each AB test object whose apps include the given app type to the state the
 * repository reports for it.
 */
package ru.cyvatix.abtests.usecase

import com.ixdelia.utils.BuildInfo
import ru.cyvatix.abtests.AbTest
import ru.cyvatix.abtests.AbTestRepository

class GetTestStatesUseCaseImpl(private val abTestRepository: AbTestRepository) : GetTestStatesUseCase {

    override fun invoke(appType: BuildInfo.AppType): Map<AbTest<*>, AbTest.AbState> {
        // Only sealed subclasses declared as objects have an instance, so mapNotNull drops the
        // rest.
        return AbTest::class.sealedSubclasses
            .mapNotNull { it.objectInstance }
            .filter { it.apps.contains(appType) }
            .associateWith { abTestRepository.getTestState(it) }
    }
}
