package cyvatix.shared.flagr.domain.storage

/**
 * Variant keys that the developer settings force, by flag key.
 */
interface DevSettingsFlagsDataSource {
    fun get(flagKey: String): String?

    fun set(flagKey: String, variantKey: String?)
}
