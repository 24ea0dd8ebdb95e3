/*
 * What a base fragment gets injected: the application and the app router.
 */
package cyvatix.shared.base

import android.app.Application
import cyvatix.library.navigation.AppRouter

interface BaseFragmentDependencies {
    fun application(): Application

    fun appRouter(): AppRouter
}
