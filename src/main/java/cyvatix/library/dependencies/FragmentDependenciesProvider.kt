package cyvatix.library.dependencies

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass

/** The provider of the fragment's nearest holder (see [getDependenciesProvider]). */
val Fragment.dependenciesProvider: DependenciesProvider
    get() = getDependenciesProvider(this)

/** The provider of the fragment's nearest holder (see [getDependenciesProvider]). */
@JvmName("nearestDependenciesProvider")
fun Fragment.getDependenciesProvider(): DependenciesProvider = getDependenciesProvider(this)

/** The dependencies of the asked type that the fragment's nearest holder provides. */
inline fun <reified T : Any> Fragment.find(): T = getDependenciesProvider(this).find(T::class)

/**
 * A provider that holds what is [add]ed to it, newest first, and asks [parent] for the rest, then
 * the process-wide [DependenciesProvider.root].
 */
open class MutableDependenciesProvider(private val parent: (() -> DependenciesProvider)? = null) : DependenciesProvider() {
    private val dependencies = mutableListOf<Any>()

    fun add(dependency: Any) {
        synchronized(dependencies) { dependencies.add(dependency) }
    }

    fun remove(dependency: Any) {
        synchronized(dependencies) { dependencies.remove(dependency) }
    }

    override fun <T : Any> find(type: KClass<T>): T {
        val own = synchronized(dependencies) { dependencies.lastOrNull { type.isInstance(it) } }
        if (own != null) return type.javaObjectType.cast(own)
        parent?.invoke()?.let { provider ->
            try {
                return provider.find(type)
            } catch (e: IllegalStateException) {
                // The parent lacks it too, so the root is asked below.
            }
        }
        if (this !== RootDependenciesProvider) return root.find(type)
        throw IllegalStateException("No ${type.simpleName} is provided")
    }
}

/** Components that screens register while they live, for the screens nested under them. */
object RootDependenciesProvider : MutableDependenciesProvider()

/**
 * The fragment's own provider: what [build] adds, then the provider of the fragment's nearest
 * holder. Built on first read.
 */
fun Fragment.dependenciesProviderInstance(
    build: MutableDependenciesProvider.() -> Unit,
): ReadOnlyProperty<Fragment, DependenciesProvider> {
    var provider: DependenciesProvider? = null
    return ReadOnlyProperty { fragment, _ ->
        provider ?: MutableDependenciesProvider { getDependenciesProvider(fragment) }
            .apply(build)
            .also { provider = it }
    }
}
