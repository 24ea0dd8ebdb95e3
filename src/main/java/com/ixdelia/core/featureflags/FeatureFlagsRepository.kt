package com.ixdelia.core.featureflags

/**
 * A flag is on when the default list (assets/enabled_features.txt) names its id, or, on a debug
 * build, when it is on by default for dev builds.
 */
class FeatureFlagsRepository(
    private val defaultValueStorage: FeatureFlagsDefaultValueStorage,
    private val debug: Boolean,
) {
    fun isEnabled(flag: FeatureFlag): Boolean =
        defaultValueStorage.get(flag.id) || (debug && flag.enabledByDefaultForDevBuild)
}
