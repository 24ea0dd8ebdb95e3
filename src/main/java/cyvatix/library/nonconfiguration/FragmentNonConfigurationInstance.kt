package cyvatix.library.nonconfiguration

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.properties.ReadOnlyProperty

/**
 * A value made once by [create] and kept by the fragment across configuration changes, under the
 * property's name.
 */
fun <T : Any> Fragment.nonConfigurationInstance(create: () -> T): ReadOnlyProperty<Fragment, T> {
    var value: T? = null
    return ReadOnlyProperty { fragment, property ->
        value ?: run {
            @Suppress("UNCHECKED_CAST")
            (ViewModelProvider(fragment).get(NonConfigurationInstances::class.java)
                .values.getOrPut(property.name, create) as T).also { value = it }
        }
    }
}
