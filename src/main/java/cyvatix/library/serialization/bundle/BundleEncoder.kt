/*
 * Writes a kotlinx.serialization value into an Android Bundle, putting each primitive under the
 * name of the element being written. Each structure gets a child encoder linked to its parent. The
 * outermost child fills the caller's bundle, and deeper ones fill a fresh Bundle that endStructure
 * attaches to the parent under the parent's current key.
 */
package cyvatix.library.serialization.bundle

import android.os.Bundle
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.modules.SerializersModule

@ExperimentalSerializationApi
class BundleEncoder(
    override val serializersModule: SerializersModule,
    val bundle: Bundle,
    val parent: BundleEncoder? = null,
) : AbstractEncoder() {

    /**
     * Set by encodeElement before each value, so a value encoded outside any structure lands under
     * "data".
     */
    var key: String = "data"

    override fun encodeBoolean(value: Boolean) {
        bundle.putBoolean(key, value)
    }

    override fun encodeByte(value: Byte) {
        bundle.putByte(key, value)
    }

    override fun encodeShort(value: Short) {
        bundle.putShort(key, value)
    }

    override fun encodeChar(value: Char) {
        bundle.putChar(key, value)
    }

    override fun encodeInt(value: Int) {
        bundle.putInt(key, value)
    }

    override fun encodeLong(value: Long) {
        bundle.putLong(key, value)
    }

    override fun encodeFloat(value: Float) {
        bundle.putFloat(key, value)
    }

    override fun encodeDouble(value: Double) {
        bundle.putDouble(key, value)
    }

    override fun encodeString(value: String) {
        bundle.putString(key, value)
    }

    /**
     * Writes nothing, so a null element simply leaves its key absent from the bundle.
     */
    override fun encodeNull() {
    }

    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {
        bundle.putInt(key, index)
    }

    override fun encodeNotNullMark() {
    }

    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder {
        // The root structure writes into the given bundle, nested ones into their own bundles
        return if (parent == null) {
            BundleEncoder(serializersModule, bundle, this)
        } else {
            BundleEncoder(serializersModule, Bundle(), this)
        }
    }

    override fun encodeElement(descriptor: SerialDescriptor, index: Int): Boolean {
        key = descriptor.getElementName(index)
        return true
    }

    override fun endStructure(descriptor: SerialDescriptor) {
        if (descriptor.kind in arrayOf(StructureKind.LIST, StructureKind.MAP)) {
            // List and map element names are indices, so the last key plus one is the count: after
            // "0", "1", "2" this stores 3. An empty structure never sets key, so "data" gives 0.
            bundle.putInt("\$size", key.toIntOrNull()?.plus(1) ?: 0)
        }

        // The outermost child shares its parent's bundle, so the check keeps a bundle from being
        // put into itself.
        parent?.let { encoder ->
            if (encoder.bundle != bundle) {
                encoder.bundle.putBundle(encoder.key, bundle)
            }
        }
    }

    companion object
}
