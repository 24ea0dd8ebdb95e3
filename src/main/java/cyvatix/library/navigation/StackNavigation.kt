/*
 * Manages a single screen container through fragment replace transactions. A factory supplies the
 * root screen, and a list of class names marks which screens count as roots. A root is created
 * only when the container is empty, so a restored screen is kept. handleBack, backToRoot and
 * reselect each branch on isRoot of the current screen.
 */
package cyvatix.library.navigation

import android.content.Context
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Incapsulate navigation logic for fragment stack, based on native fragment transactions.
 */
class StackNavigation(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    @param:IdRes private val containerViewId: Int,
    mainRootFragment: String,
    additionalRootFragments: Array<String>,
    private val rootFragmentFactory: (Context) -> Fragment,
) {
    /**
     * Runs before rootFragments is assigned, since Kotlin initialises in declaration order. This
     * works only while navigate and currentScreen do not read rootFragments.
     */
    init {
        if (currentScreen() == null) navigate(rootFragmentFactory(context))
    }

    private val rootFragments: Array<String> = additionalRootFragments + mainRootFragment

    fun open(fragment: Fragment, addToBackStack: Boolean) {
        navigate(fragment, addToBackStack)
    }

    fun handleBack(): Boolean {
        val fragmentsInBackstackCount = fragmentManager.backStackEntryCount
        if (fragmentsInBackstackCount > 0) {
            fragmentManager.popBackStack()
            return true
        }

        val screen: Fragment? = currentScreen()
        // With an empty container, screen is null and the test is not true, so a root screen is
        // shown and true is returned.
        if (screen?.let(::isRoot) == true) {
            return false
        }

        navigate(rootFragmentFactory(context))
        return true
    }

    fun backToRoot(hard: Boolean) {
        val screen = currentScreen()
        // A soft call pops only when the current screen is not a root. Because the pop is
        // immediate, the second check sees the screen left after popping.
        if (hard || screen?.let(::isRoot) != true) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        if (hard || currentScreen()?.let(::isRoot) != true) {
            navigate(rootFragmentFactory(context))
        }
    }

    fun reselect() {
        val fragment = currentScreen() ?: return
        if (fragment.let(::isRoot)) {
            (fragment as? OnRootReselectHandler)?.onReselect()
        } else {
            backToRoot(false)
        }
    }

    fun clear() {
        // Pops asynchronously and recreates no root screen, unlike backToRoot.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun navigate(fragment: Fragment, addToBackStack: Boolean = false) {
        fragmentManager.commitAllowingStateLoss {
            setCustomAnimations(
                R.animator.fragment_open_enter,
                R.animator.fragment_open_exit,
                R.animator.fragment_close_enter,
                R.animator.fragment_close_exit,
            )
            replace(containerViewId, fragment)
            if (addToBackStack) addToBackStack(null)
        }
    }

    fun currentScreen(): Fragment? {
        return fragmentManager.findFragmentById(containerViewId)
    }

    fun isRoot(fragment: Fragment): Boolean {
        // Compares the exact runtime class name, so a subclass of a listed root class is not
        // treated as a root.
        return fragment::class.java.name in rootFragments
    }
}
