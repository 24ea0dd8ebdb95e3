package cyvatix.shared.remoteconfig.flagr

import cyvatix.shared.flagr.domain.repository.FlagrRepository
import cyvatix.shared.remoteconfig.api.RemoteConfig
import cyvatix.shared.remoteconfig.api.RemoteConfigParam
import io.reactivex.Completable

/**
 * Remote config over Flagr: a param's value is the variant key of the flag of the same key, and
 * its attachment the variant's attachment. A flag without a variant gives the param's default.
 */
class FlagrRemoteConfig(private val repository: FlagrRepository) : RemoteConfig {

    @Volatile
    private var fetch: Completable = Completable.complete()

    override fun initialize(params: Set<RemoteConfigParam>): Completable =
        repository.fetch(params.map { it.key }.toSet()).cache().also { fetch = it }

    override fun observeInitialized(): Completable = fetch

    override fun getString(param: RemoteConfigParam): String =
        repository.getVariant(param.key)?.key ?: param.defaultValue.toString()

    override fun getBoolean(param: RemoteConfigParam): Boolean =
        repository.getVariant(param.key)?.key?.let { it == "on" || it == "true" } ?: (param.defaultValue == true)

    override fun getLong(param: RemoteConfigParam): Long =
        repository.getVariant(param.key)?.key?.toLongOrNull() ?: (param.defaultValue as? Number)?.toLong() ?: 0L

    override fun getDouble(param: RemoteConfigParam): Double =
        repository.getVariant(param.key)?.key?.toDoubleOrNull() ?: (param.defaultValue as? Number)?.toDouble() ?: 0.0

    override fun getAttachment(param: RemoteConfigParam): Map<String, String> =
        repository.getVariant(param.key)?.attachment.orEmpty()
}
