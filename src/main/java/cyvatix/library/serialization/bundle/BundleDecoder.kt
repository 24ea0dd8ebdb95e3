/*
 * Turns a Bundle back into a serializable value. toType decodes with an empty serializers module.
 * The decoder walks the elements by index and sets key to each element's name before the value is
 * read. The root's structure reads the same bundle, so a top-level object's properties sit
 * directly in it. Each deeper structure reads the bundle stored under its key.
 */
package cyvatix.library.serialization.bundle

import android.os.Bundle
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

/** The value that [toBundle] wrote into this Bundle. */
@OptIn(ExperimentalSerializationApi::class)
inline fun <reified T> Bundle.toType(): T =
    BundleDecoder(EmptySerializersModule(), this).decodeSerializableValue(serializer<T>())

/** Reads what [BundleEncoder] writes: elements by name in order, nested structures as bundles. */
@ExperimentalSerializationApi
class BundleDecoder(
    override val serializersModule: SerializersModule,
    val bundle: Bundle,
    val parent: BundleDecoder? = null,
) : AbstractDecoder() {
    /** The key of the value read next; "data" for a value outside any structure. */
    var key: String = "data"

    /** The index of the element read next. */
    private var index = 0

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        val count = when (descriptor.kind) {
            // A list or map reads its count from "$size". A list of size 3 yields indices 0, 1, 2
            // under keys "0", "1" and "2". A map's keys and values alternate as elements, so its
            // count is the number of elements, not of pairs.
            StructureKind.LIST, StructureKind.MAP -> bundle.getInt("\$size")
            else -> descriptor.elementsCount
        }
        // Past the last element the structure ends.
        if (index >= count) return CompositeDecoder.DECODE_DONE
        key = descriptor.getElementName(index)
        // Returns the current index, then moves on to the next.
        return index++
    }

    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder =
        if (parent == null) {
            // The root decoder has no parent; its first structure is the root bundle itself.
            BundleDecoder(serializersModule, bundle, this)
        } else {
            // A nested structure with no bundle under its key fails with "No <key>".
            BundleDecoder(serializersModule, requireNotNull(bundle.getBundle(key)) { "No $key" }, this)
        }

    // A missing primitive key reads as the Bundle default, such as false or 0, without an error.
    override fun decodeBoolean(): Boolean = bundle.getBoolean(key)
    override fun decodeByte(): Byte = bundle.getByte(key)
    override fun decodeShort(): Short = bundle.getShort(key)
    override fun decodeChar(): Char = bundle.getChar(key)
    override fun decodeInt(): Int = bundle.getInt(key)
    override fun decodeLong(): Long = bundle.getLong(key)
    override fun decodeFloat(): Float = bundle.getFloat(key)
    override fun decodeDouble(): Double = bundle.getDouble(key)
    override fun decodeString(): String = requireNotNull(bundle.getString(key)) { "No $key" }
    // Enums are read as their ordinal.
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = bundle.getInt(key)
    // A nullable element counts as null when its key is absent.
    override fun decodeNotNullMark(): Boolean = bundle.containsKey(key)
    override fun decodeNull(): Nothing? = null
}
