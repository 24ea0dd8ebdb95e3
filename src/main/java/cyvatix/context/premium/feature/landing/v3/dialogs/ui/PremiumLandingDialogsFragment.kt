/*
 * Shows the consultants' dialogs one page at a time. The view model is built from the decoded
 * arguments and a router from the dependency lookup, and toolbar back and the left and right
 * buttons become view actions. Its state flow is collected while the view is started, and each
 * state replaces the adapter's only item with a dialog or easter egg item for the current page.
 * Every dialog item gets the same recycled view pool.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupieAdapter
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.context.premium.feature.landing.v3.dialogs.R
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.item.DialogItem
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.item.EasterEggItem
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.model.DialogModel
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.model.EasterEggModel
import cyvatix.context.premium.shared.subscription.domain.entity.Dialog
import cyvatix.context.premium.shared.subscription.domain.entity.EasterEgg
import cyvatix.library.android.resource.get
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.find
import cyvatix.library.serialization.bundle.toBundle
import cyvatix.library.serialization.bundle.toType
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable

/** The consultants' dialogs, a page each, then the easter egg; left and right turn the pages. */
class PremiumLandingDialogsFragment : Fragment(R.layout.fragment_premium_landing_dialogs) {

    interface Dependencies {
        fun premiumLandingDialogsRouter(): PremiumLandingDialogsRouter
    }

    /**
     * Decoded from the arguments bundle on first read, without locking; requireArguments throws if
     * the fragment has no arguments.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) { requireArguments().toType<Arguments>() }

    private val viewModel: PremiumLandingDialogsViewModel by viewModelInstance {
        PremiumLandingDialogsViewModel(
            args.initialDialogId, args.dialogs, args.easterEgg, find<Dependencies>().premiumLandingDialogsRouter(),
        )
    }

    private val adapter = GroupieAdapter()
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.pageRecycler).adapter = adapter
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            viewModel.handleAction(PremiumLandingDialogsViewAction.BackClicked)
        }
        view.findViewById<Button>(R.id.leftButton).setOnClickListener {
            viewModel.handleAction(PremiumLandingDialogsViewAction.LeftClicked)
        }
        view.findViewById<Button>(R.id.rightButton).setOnClickListener {
            viewModel.handleAction(PremiumLandingDialogsViewAction.RightClicked)
        }
        viewModel.state.onEach { state -> render(view, state) }.launchWhenStarted(viewLifecycleOwner)
    }

    private fun render(view: View, state: PremiumLandingDialogsViewState) {
        // An index out of range, for example currentPage 3 with three pages, renders nothing
        // rather than throwing.
        val page = state.pages.getOrNull(state.currentPage) ?: return
        // Only dialog pages carry a title, so on the easter egg page the toolbar title is set to
        // null.
        view.findViewById<Toolbar>(R.id.toolbar).title = (page as? DialogModel)?.title?.let(resources::get)
        // The adapter holds exactly one item, so update swaps the whole page, and Groupie uses
        // hasSameContentAs to skip rebinding unchanged content.
        adapter.update(
            listOf(
                when (page) {
                    is DialogModel -> DialogItem(page, recycledViewPool)
                    is EasterEggModel -> EasterEggItem(page)
                }
            )
        )
    }

    /**
     * Written to the fragment's bundle by asBundle and read back by args, so Dialog and EasterEgg
     * have to be serializable as well.
     */
    @Serializable
    class Arguments(val initialDialogId: String, val dialogs: List<Dialog>, val easterEgg: EasterEgg?) {
        fun asBundle(): Bundle = toBundle()
    }
}
