package cyvatix.library.serialization.bundle

import android.os.Bundle
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.serializer

/** This serializable value as a Bundle: properties by name, nested objects and lists as bundles. */
@OptIn(ExperimentalSerializationApi::class)
inline fun <reified T> T.toBundle(): Bundle = Bundle().also { bundle ->
    BundleEncoder(EmptySerializersModule(), bundle).encodeSerializableValue(serializer<T>(), this)
}
