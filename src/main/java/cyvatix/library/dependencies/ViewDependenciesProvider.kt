package cyvatix.library.dependencies

import android.content.Context
import android.content.ContextWrapper
import android.view.View

/** The provider of the view's activity, else of the application. */
fun View.getDependenciesProvider(): DependenciesProvider =
    (context.holder() ?: context.applicationContext as? HasDependenciesProvider)?.dependenciesProvider
        ?: throw IllegalStateException("No dependencies provider above ${javaClass.simpleName}")

private fun Context.holder(): HasDependenciesProvider? =
    this as? HasDependenciesProvider ?: (this as? ContextWrapper)?.baseContext?.holder()

/**
 * The provider of the fragment that shows the view (its own provider, if it has one, else its
 * holder's); a view outside any fragment gets its activity's or the application's.
 */
val View.dependenciesProvider: DependenciesProvider
    @JvmName("nearestDependenciesProvider")
    get() {
        val fragment = runCatching { androidx.fragment.app.FragmentManager.findFragment<androidx.fragment.app.Fragment>(this) }.getOrNull()
            ?: return getDependenciesProvider()
        return (fragment as? HasDependenciesProvider)?.dependenciesProvider ?: getDependenciesProvider(fragment)
    }
