package cyvatix.library.fragmentargs

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment argument kept in the fragment's arguments under the property's name, so it outlives
 * the fragment's re-creation. Values are Serializable.
 */
fun <T : Serializable> Fragment.argument(): ReadWriteProperty<Fragment, T> =
    object : ReadWriteProperty<Fragment, T> {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
            thisRef.arguments?.getSerializable(property.name) as? T
                ?: throw IllegalStateException("Argument ${property.name} is not set")

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
            arguments.putSerializable(property.name, value)
        }
    }
