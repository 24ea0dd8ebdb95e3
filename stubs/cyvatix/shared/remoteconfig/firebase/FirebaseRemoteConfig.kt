package cyvatix.shared.remoteconfig.firebase

import cyvatix.shared.remoteconfig.api.RemoteConfig
import cyvatix.shared.remoteconfig.api.RemoteConfigParam
import io.reactivex.Completable
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the Firebase Remote Config service, which can't be had here. It keeps the values
 * in memory: initialize loads each param's default, and a fetch brings nothing newer, since no
 * console sets any. [setValue] sets a value as the console would.
 */
object FirebaseRemoteConfig : RemoteConfig {
    private val values = ConcurrentHashMap<String, String>()

    var isDeveloperModeEnabled = false
        private set

    fun setDeveloperModeEnabled(enabled: Boolean) {
        isDeveloperModeEnabled = enabled
    }

    fun setValue(key: String, value: String) {
        values[key] = value
    }

    override fun initialize(params: Set<RemoteConfigParam>): Completable = Completable.fromAction {
        params.forEach { values.putIfAbsent(it.key, it.defaultValue.toString()) }
    }

    override fun observeInitialized(): Completable = Completable.complete()

    override fun getString(param: RemoteConfigParam): String = values[param.key] ?: param.defaultValue.toString()

    override fun getBoolean(param: RemoteConfigParam): Boolean = getString(param).toBoolean()

    override fun getLong(param: RemoteConfigParam): Long = getString(param).toLongOrNull() ?: 0L

    override fun getDouble(param: RemoteConfigParam): Double = getString(param).toDoubleOrNull() ?: 0.0

    override fun getAttachment(param: RemoteConfigParam): Map<String, String> = emptyMap()
}
