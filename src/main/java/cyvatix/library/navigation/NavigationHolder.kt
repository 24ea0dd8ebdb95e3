package cyvatix.library.navigation

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import java.lang.ref.WeakReference

/** A container's nested navigation (the premium purchase's, the regional settings'), once its host is made. */
class NavigationHolder {
    private var host = WeakReference<NavHostFragment>(null)

    fun init(navHostFragment: NavHostFragment) {
        host = WeakReference(navHostFragment)
    }

    fun findNavController(): NavController? = host.get()?.takeIf { it.isAdded }?.navController
}
