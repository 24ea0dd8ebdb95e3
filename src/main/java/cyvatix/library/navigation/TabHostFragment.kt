package cyvatix.library.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * Holds one tab's screens in its own child fragment manager, so that each tab keeps its own back
 * stack and back in one tab never pops another's screens.
 */
class TabHostFragment : Fragment() {

    private var stack: StackNavigation? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.navigation_tab_stack_content }

    /** The tab's stack over this host's children; its root is made while the host holds none. */
    fun stack(tab: Tab): StackNavigation = stack ?: StackNavigation(
        requireContext(),
        childFragmentManager,
        R.id.navigation_tab_stack_content,
        tab.createRootFragment()::class.java.name,
        emptyArray(),
    ) { tab.createRootFragment() }.also { stack = it }
}
