package cyvatix.library.filters.serialization

import cyvatix.library.filters.serialization.strategy.SerializationStrategy
import timber.log.Timber

/** Turns a filters snapshot into a string and back by [strategy]; null where that fails. */
class SnapshotSerializer(private val strategy: SerializationStrategy) {

    fun serialize(snapshot: Map<String, Any>): String? = try {
        strategy.serialize(snapshot)
    } catch (e: Exception) {
        Timber.w(e, "Filters snapshot not serialized")
        null
    }

    fun deserialize(value: String): Map<String, Any>? = try {
        strategy.deserialize(value)
    } catch (e: Exception) {
        Timber.w(e, "Filters snapshot not deserialized")
        null
    }
}
