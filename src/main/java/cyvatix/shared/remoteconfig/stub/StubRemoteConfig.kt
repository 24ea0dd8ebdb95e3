/*
 * Answers every read from the param's default, and initialization completes at once.
 */
package cyvatix.shared.remoteconfig.stub

import cyvatix.shared.remoteconfig.api.RemoteConfig
import cyvatix.shared.remoteconfig.api.RemoteConfigParam
import io.reactivex.Completable

/**
 * The remote config of an app without a remote-config service: every value is its default.
 */
object StubRemoteConfig : RemoteConfig {
    override fun initialize(params: Set<RemoteConfigParam>): Completable = Completable.complete()

    override fun observeInitialized(): Completable = Completable.complete()

    override fun getString(param: RemoteConfigParam): String = param.defaultValue.toString()

    /**
     * Only a default that is exactly Boolean true gives true; a default of any other type reads as
     * false.
     */
    override fun getBoolean(param: RemoteConfigParam): Boolean = param.defaultValue == true

    /**
     * A default that is not a number reads as 0, and a fractional one is cut toward zero, e.g. 2.9
     * gives 2.
     */
    override fun getLong(param: RemoteConfigParam): Long = (param.defaultValue as? Number)?.toLong() ?: 0L

    override fun getDouble(param: RemoteConfigParam): Double = (param.defaultValue as? Number)?.toDouble() ?: 0.0

    override fun getAttachment(param: RemoteConfigParam): Map<String, String> = emptyMap()
}
