package cyvatix.shared.remoteconfig.api

import io.reactivex.Completable

interface RemoteConfig {
    /** Loads the values of [params]; completes when they can be read. */
    fun initialize(params: Set<RemoteConfigParam>): Completable

    fun observeInitialized(): Completable

    fun getString(param: RemoteConfigParam): String

    fun getBoolean(param: RemoteConfigParam): Boolean

    fun getLong(param: RemoteConfigParam): Long

    fun getDouble(param: RemoteConfigParam): Double

    fun getAttachment(param: RemoteConfigParam): Map<String, String>
}
