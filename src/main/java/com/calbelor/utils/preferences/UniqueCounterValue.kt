package com.calbelor.utils.preferences

import cyvatix.library.cache.keyvalue.BaseTypedValue
import cyvatix.library.cache.keyvalue.KeyValueDelegate

/** How many different ids were added ([addData]); [value] is that count. */
class UniqueCounterValue<T : Any>(delegate: KeyValueDelegate, key: String) : BaseTypedValue<Int>(delegate, key) {

    private val ids get() = delegate.getString(key)?.split(',')?.filter { it.isNotEmpty() }.orEmpty()

    fun addData(id: T) {
        val ids = ids
        if (id.toString() !in ids) delegate.putString(key, (ids + id.toString()).joinToString(","))
    }

    fun contains(id: T): Boolean = id.toString() in ids

    override fun getValue(): Int = ids.size

    /** Forgets the ids; a count can't be set. */
    override fun setValue(value: Int) {
        delegate.remove(key)
    }
}
