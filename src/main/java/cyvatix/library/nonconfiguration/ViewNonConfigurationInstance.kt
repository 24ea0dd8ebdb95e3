package cyvatix.library.nonconfiguration

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.properties.ReadOnlyProperty

/**
 * A value made once by [create] and kept by the view's activity across configuration changes, under
 * the view's class, id and the property's name.
 */
fun <T : Any> View.nonConfigurationInstance(create: () -> T): ReadOnlyProperty<View, T> {
    var value: T? = null
    return ReadOnlyProperty { view, property ->
        value ?: run {
            val key = "${view.javaClass.name}:${view.id}:${property.name}"
            @Suppress("UNCHECKED_CAST")
            (ViewModelProvider(view.context.owner()).get(NonConfigurationInstances::class.java)
                .values.getOrPut(key, create) as T).also { value = it }
        }
    }
}

class NonConfigurationInstances : ViewModel() {
    val values = mutableMapOf<String, Any>()
}

private fun Context.owner(): ViewModelStoreOwner =
    this as? ViewModelStoreOwner ?: (this as ContextWrapper).baseContext.owner()
