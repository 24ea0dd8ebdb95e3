package cyvatix.library.filters.serialization.strategy

/** How a filters snapshot is written as a string; both throw where they can't. */
interface SerializationStrategy {
    fun serialize(snapshot: Map<String, Any>): String
    fun deserialize(value: String): Map<String, Any>
}
