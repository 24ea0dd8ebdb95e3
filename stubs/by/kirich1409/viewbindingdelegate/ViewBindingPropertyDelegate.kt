/*
 * Stand-in for the ViewBindingPropertyDelegate library (by.kirich1409.viewbindingdelegate), which
 * the registry doesn't serve: the reflective `viewBinding` delegates of a view group and of a
 * fragment, with the called members only. The binding is made once by the binding class's static
 * bind(View), over the view group itself or the fragment's view.
 */
package by.kirich1409.viewbindingdelegate

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/** How the binding is made: bound to a view that exists (the only way used here). */
enum class CreateMethod { BIND }

/** The binding of this view group's children, bound over the group on first read. */
inline fun <reified T : Any> ViewGroup.viewBinding(createMethod: CreateMethod = CreateMethod.BIND): ReadOnlyProperty<ViewGroup, T> =
    bindingDelegate(T::class.java) { it }

/** The binding of the fragment's view, bound again for each new view. */
inline fun <reified T : Any> Fragment.viewBinding(createMethod: CreateMethod = CreateMethod.BIND): ReadOnlyProperty<Fragment, T> =
    bindingDelegate(T::class.java) { it.requireView() }

fun <R : Any, T : Any> bindingDelegate(type: Class<T>, viewOf: (R) -> View): ReadOnlyProperty<R, T> {
    val bind = type.getMethod("bind", View::class.java)
    var bound: Pair<View, T>? = null
    return ReadOnlyProperty { thisRef, _ ->
        val view = viewOf(thisRef)
        bound?.takeIf { it.first === view }?.second
            ?: type.cast(bind.invoke(null, view))!!.also { bound = view to it }
    }
}
