package cyvatix.shared.remoteconfig.api

/**
 * A remote-config value: its key and the value used while the service gives none.
 */
interface RemoteConfigParam {
    val key: String
    val defaultValue: Any
}
