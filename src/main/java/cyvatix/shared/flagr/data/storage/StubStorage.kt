package cyvatix.shared.flagr.data.storage

import cyvatix.shared.flagr.domain.storage.DevSettingsFlagsDataSource

/** No developer overrides: release builds keep none. */
object StubStorage : DevSettingsFlagsDataSource {
    override fun get(flagKey: String): String? = null

    override fun set(flagKey: String, variantKey: String?) = Unit
}
