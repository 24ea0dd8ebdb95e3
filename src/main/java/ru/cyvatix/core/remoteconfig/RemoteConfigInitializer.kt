package ru.cyvatix.core.remoteconfig

import cyvatix.shared.remoteconfig.api.RemoteConfig
import cyvatix.shared.remoteconfig.api.RemoteConfigParam
import io.reactivex.Completable

/**
 * Loads the remote config's values for every param at the app's start, and logs how that went.
 */
class RemoteConfigInitializer(
    private val params: Set<RemoteConfigParam>,
    private val remoteConfig: RemoteConfig,
    private val logger: RemoteConfigLogger,
) {
    fun initialize(): Completable = remoteConfig.initialize(params)
        .doOnComplete { logger.d("Remote config initialized with ${params.size} params") }
        .doOnError { logger.e(it, "Remote config initialization failed") }
        .onErrorComplete()
}
