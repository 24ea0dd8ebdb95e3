package cyvatix.context.premium.purchase.ui.navigation

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import java.lang.ref.WeakReference

/** The purchase container's nested navigation, once its host is made. */
class NavigationHolder {
    private var host = WeakReference<NavHostFragment>(null)

    fun init(navHostFragment: NavHostFragment) {
        host = WeakReference(navHostFragment)
    }

    fun findNavController(): NavController? = host.get()?.takeIf { it.isAdded }?.navController
}
