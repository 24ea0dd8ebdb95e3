package cyvatix.context.profile.feature.region.domain.usecase

import ru.cyvatix.core.remoteconfig.AsRemoteConfigRepository
import ru.cyvatix.shared.region.domain.entity.DetectedUserRegion
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository
import ru.cyvatix.shared.region.domain.usecase.DetectUserRegionUseCase

class ShouldClarifiedRegionUseCase(
    private val detectUserRegion: DetectUserRegionUseCase,
    private val regionPresetTriedEarlier: RegionPresetTriedEarlierUseCase,
    private val remoteConfigRepository: AsRemoteConfigRepository,
    private val userRegionRepository: UserRegionRepository,
) {

    /**
     * Lazy, so detection runs at most once per instance and is skipped entirely when no region was
     * ever set, because the || short-circuits.
     */
    private val detectedRegion: DetectedUserRegion by lazy { detectUserRegion() }

    operator fun invoke(): Boolean = when {
        // && binds tighter than ||, so this is true only when the flag is on and either no region
        // was ever set, or detection succeeded with a country that differs from the stored one and
        // no preset was tried. The cast assumes Success is the only case besides Undefined.
        !featureDisabled() &&
            (regionNotDefinedEarlier() || detectedRegion !is DetectedUserRegion.Undefined &&
                (detectedRegion as DetectedUserRegion.Success).country != userRegionRepository.get() &&
                !regionPresetTriedEarlier()) -> true

        else -> false
    }

    /*
     * We do not show region definition dialog if:
     * - it's disabled with Remote config flag
     * - region was defined earlier and the detected country is undefined, equals the current region
     *   or a region preset was tried earlier
     */
    private fun featureDisabled() = !remoteConfigRepository.isDefinitionRegionDialogEnabled()

    private fun regionNotDefinedEarlier() = !userRegionRepository.isSuccessfulRegionSet
}
