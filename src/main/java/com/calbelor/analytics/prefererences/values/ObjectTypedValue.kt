package com.calbelor.analytics.prefererences.values

import cyvatix.library.cache.keyvalue.BaseTypedValue
import cyvatix.library.cache.keyvalue.KeyValueDelegate

/**
 * An analytics value set as an object of type T ([data]) and read as the text that [serialize]
 * makes of it ("" until set), which is what the events send.
 */
abstract class ObjectTypedValue<T>(delegate: KeyValueDelegate, key: String) : BaseTypedValue<String>(delegate, key) {

    abstract fun serialize(value: T): String

    /** The object last set in this process; setting it stores its text. */
    var data: T? = null
        set(value) {
            field = value
            if (value == null) delegate.remove(key) else delegate.putString(key, serialize(value))
        }

    override fun getValue(): String = delegate.getString(key).orEmpty()

    override fun setValue(value: String) {
        delegate.putString(key, value)
    }
}
