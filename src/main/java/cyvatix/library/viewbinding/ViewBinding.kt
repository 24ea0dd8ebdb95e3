package cyvatix.library.viewbinding

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The binding of the fragment's view, made by [bind] on first read and again for each new view;
 * read only while the view exists.
 */
fun <F : Fragment, T : Any> F.viewBinding(bind: (View) -> T): ReadOnlyProperty<F, T> =
    object : ReadOnlyProperty<F, T> {
        private var view: View? = null
        private var binding: T? = null

        override fun getValue(thisRef: F, property: KProperty<*>): T {
            val current = thisRef.requireView()
            val binding = binding?.takeIf { view === current } ?: bind(current)
            this.view = current
            this.binding = binding
            return binding
        }
    }

/** The binding of this view group's children, made by [bind] over the group itself on first read. */
fun <V : ViewGroup, T : Any> V.viewBinding(bind: (View) -> T): ReadOnlyProperty<V, T> =
    object : ReadOnlyProperty<V, T> {
        private var binding: T? = null

        override fun getValue(thisRef: V, property: KProperty<*>): T =
            binding ?: bind(thisRef).also { binding = it }
    }

/** The context of the binding's root view. */
val androidx.viewbinding.ViewBinding.context: android.content.Context get() = root.context

/** The resources of the binding's root view. */
val androidx.viewbinding.ViewBinding.resources: android.content.res.Resources get() = root.resources
