package cyvatix.library.filters.serialization.strategy.native_

import cyvatix.library.filters.serialization.strategy.SerializationStrategy
import org.json.JSONObject

/**
 * Writes a snapshot as JSON: each value with its type, the platform's own values (booleans,
 * numbers, strings, nested snapshots) as they are, any other value by the one of [serializers]
 * that takes it. A value that none takes, or an unknown type, throws.
 */
class NativeSerializationStrategy(private vararg val serializers: NativeSnapshotSerializer<*>) : SerializationStrategy {

    override fun serialize(snapshot: Map<String, Any>): String = encodeMap(snapshot).toString()

    override fun deserialize(value: String): Map<String, Any> = decodeMap(JSONObject(value))

    private fun encodeMap(map: Map<*, *>): JSONObject = JSONObject().apply {
        map.forEach { (key, value) -> put(key as String, encode(checkNotNull(value))) }
    }

    private fun encode(value: Any): JSONObject {
        val (type, encoded) = when (value) {
            is Boolean -> TYPE_BOOLEAN to value
            is Int -> TYPE_INT to value
            is Double -> TYPE_DOUBLE to value
            is String -> TYPE_STRING to value
            is Map<*, *> -> TYPE_MAP to encodeMap(value)
            else -> {
                val serializer = serializers.first { it.accepts(value) }
                serializer.type to serializer.serializeAny(value)
            }
        }
        return JSONObject().put(KEY_TYPE, type).put(KEY_VALUE, encoded)
    }

    private fun decodeMap(json: JSONObject): Map<String, Any> =
        json.keys().asSequence().associateWith { decode(json.getJSONObject(it)) }

    private fun decode(json: JSONObject): Any = when (val type = json.getString(KEY_TYPE)) {
        TYPE_BOOLEAN -> json.getBoolean(KEY_VALUE)
        TYPE_INT -> json.getInt(KEY_VALUE)
        TYPE_DOUBLE -> json.getDouble(KEY_VALUE)
        TYPE_STRING -> json.getString(KEY_VALUE)
        TYPE_MAP -> decodeMap(json.getJSONObject(KEY_VALUE))
        else -> serializers.first { it.type == type }.deserialize(json.getJSONObject(KEY_VALUE))
    }

    private companion object {
        const val KEY_TYPE = "type"
        const val KEY_VALUE = "value"
        const val TYPE_BOOLEAN = "boolean"
        const val TYPE_INT = "int"
        const val TYPE_DOUBLE = "double"
        const val TYPE_STRING = "string"
        const val TYPE_MAP = "map"
    }
}

/** Writes the snapshot values of one kind [T], named [type] in the JSON. */
abstract class NativeSnapshotSerializer<T : Any>(val type: String, private val valueClass: Class<T>) {

    abstract fun serialize(value: T): JSONObject

    abstract fun deserialize(json: JSONObject): T

    fun accepts(value: Any): Boolean = valueClass.isInstance(value)

    internal fun serializeAny(value: Any): JSONObject = serialize(valueClass.cast(value)!!)
}
