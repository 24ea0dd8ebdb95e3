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
