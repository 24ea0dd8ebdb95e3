/*
 * Provides a KeyValueDelegate factory for a typed value that stores a filters snapshot map as a
 * serialized string under one key. Reads run the stored string through SnapshotSerializer with a
 * native strategy over three serializers, and writes serialize the map back.
 */
package com.calbelor.core.filters.impl

import cyvatix.library.cache.keyvalue.BaseTypedValue
import cyvatix.library.cache.keyvalue.KeyValueDelegate
import cyvatix.library.cache.keyvalue.TypedValue
import cyvatix.library.filters.serialization.SnapshotSerializer
import cyvatix.library.filters.serialization.strategy.native_.NativeSerializationStrategy

fun KeyValueDelegate.FiltersSnapshot(key: String): TypedValue<Map<String, Any>?> {
    return object : BaseTypedValue<Map<String, Any>?>(this, key) {
        val serializer = SnapshotSerializer(
            NativeSerializationStrategy(
                FiltersSnapshotSerializer1,
                FiltersSnapshotSerializer2,
                FiltersSnapshotSerializer3,
            )
        )

        override fun getValue(): Map<String, Any>? {
            // No stored string gives null, while a stored string that fails to deserialize gives
            // an empty map.
            return delegate.getString(key)?.let { serializer.deserialize(it) ?: emptyMap() }
        }

        override fun setValue(value: Map<String, Any>?) {
            if (value != null) delegate.putString(key, serializer.serialize(value).orEmpty())
        }
    }
}
