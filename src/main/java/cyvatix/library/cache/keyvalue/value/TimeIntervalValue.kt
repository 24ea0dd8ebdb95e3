package cyvatix.library.cache.keyvalue.value

import cyvatix.library.cache.keyvalue.BaseTypedValue
import cyvatix.library.cache.keyvalue.KeyValueDelegate

/**
 * A time span under [key], in milliseconds ([value]); [start] marks its beginning and [stop] sets it
 * to the time since then.
 */
class TimeIntervalValue(delegate: KeyValueDelegate, key: String) : BaseTypedValue<Long>(delegate, key) {

    private var startedAt: Long? = null

    fun start() {
        startedAt = System.currentTimeMillis()
    }

    fun stop() {
        startedAt?.let { setValue(System.currentTimeMillis() - it) }
        startedAt = null
    }

    /** The span in whole seconds. */
    val seconds: Long get() = getValue() / 1000

    override fun getValue(): Long = delegate.getLong(key) ?: 0L

    override fun setValue(value: Long) {
        delegate.putLong(key, value)
    }
}
