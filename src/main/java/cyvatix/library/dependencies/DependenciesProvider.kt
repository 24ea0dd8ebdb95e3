package cyvatix.library.dependencies

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/** Hands a screen the dependencies that it declares as an interface. */
abstract class DependenciesProvider {
    abstract fun <T : Any> find(type: KClass<T>): T

    inline fun <reified T : Any> find(): T = find(T::class)

    /** The process-wide provider, where screens register their components while they live. */
    val root: MutableDependenciesProvider get() = RootDependenciesProvider
}

/** A fragment, activity or application that provides dependencies to the screens under it. */
interface HasDependenciesProvider {
    val dependenciesProvider: DependenciesProvider
}

/** Finds among [dependencies] the first of the asked type. */
class DependenciesContainer(private vararg val dependencies: Any) : DependenciesProvider() {
    override fun <T : Any> find(type: KClass<T>): T =
        dependencies.firstNotNullOfOrNull { type.javaObjectType.takeIf { type -> type.isInstance(it) }?.cast(it) }
            ?: throw IllegalStateException("No ${type.simpleName} is provided")
}

/**
 * The provider of the fragment's nearest holder: its parent fragments, then its activity, then the
 * application. The fragment's own provider is not asked.
 */
fun getDependenciesProvider(fragment: Fragment): DependenciesProvider {
    var parent = fragment.parentFragment
    while (parent != null) {
        if (parent is HasDependenciesProvider) return parent.dependenciesProvider
        parent = parent.parentFragment
    }
    val activity = fragment.requireActivity()
    return (activity as? HasDependenciesProvider)?.dependenciesProvider
        ?: (activity.application as? HasDependenciesProvider)?.dependenciesProvider
        ?: throw IllegalStateException("No dependencies provider above ${fragment.javaClass.simpleName}")
}
