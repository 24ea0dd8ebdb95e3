/*
 * A fragment that hosts the ticket product. When its view is created, it builds a
 * TicketProductViewModel from the target that create() stored and passes itself in as its
 * TicketProductInternalRouter. The details screens open as a child fragment in its own container.
 * Sharing is handed to the app's sharing launcher. Closing goes back through the app router.
 */
package cyvatix.context.flights.ticket.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.ticket.feature.details.R
import cyvatix.context.flights.ticket.feature.details.presentation.view.TicketFragment
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingOption
import cyvatix.context.flights.ticket.product.navigation.TicketProductInternalRouter
import cyvatix.context.flights.ticket.shared.navigation.TicketProductFragmentFactory
import cyvatix.context.flights.ticket.shared.navigation.TicketProductTarget

/**
 * The ticket product's host: it opens, inside itself, the screen that its target names (the
 * ticket's details, a subscription's ticket, or sharing) through [TicketProductViewModel].
 */
class TicketProductFragment : Fragment(), TicketProductInternalRouter {

    /**
     * Set only by create(), never saved to arguments or state.
     */
    private var target: TicketProductTarget? = null

    /**
     * Stays unset when onViewCreated closes early; reading it then throws.
     */
    lateinit var viewModel: TicketProductViewModel
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.ticket_product_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The target lives in memory only: a host restored without it has nothing to show.
        val target = target ?: return close()
        // Closes over this fragment, so the view model is handed this fragment as its router.
        val factory = object : TicketProductViewModel.Factory {
            override fun create(target: TicketProductTarget) = TicketProductViewModel(target, this@TicketProductFragment)
        }
        // Scoped to this fragment; the factory runs only when no view model is stored for it yet.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = factory.create(target) as T
        })[TicketProductViewModel::class.java]
    }

    override fun openDetails(target: TicketProductTarget.Details) {
        // Both details screens use the same TicketFragment; only the isSubscription flag differs.
        showChild(TicketFragment.create(target.params, isSubscription = false))
    }

    override fun openSubscriptionDetails(target: TicketProductTarget.SubscriptionDetails) {
        showChild(TicketFragment.create(target.params, isSubscription = true))
    }

    /**
     * Returns how the ticket was shared, or null when the launcher finds it cannot be shared.
     */
    override suspend fun openSharing(target: TicketProductTarget.Sharing): TicketSharingOption? =
        travelApp.ticketSharedDependencies.ticketSharingLauncher(target.sharingParams)

    override fun close() {
        travelApp.appRouter.back()
    }

    /**
     * Throws when the fragment is not attached; the application must implement TravelApp.
     */
    private val travelApp: TravelApp get() = requireActivity().application as TravelApp

    private fun showChild(fragment: Fragment) {
        // replace drops the current child, so only one child screen is shown at a time. The commit
        // runs asynchronously.
        childFragmentManager.beginTransaction().replace(R.id.ticket_product_container, fragment).commit()
    }

    companion object {
        /** The entry that the results (and the other screens that open a ticket) call. */
        @JvmStatic
        fun create(target: TicketProductTarget): Fragment = TicketProductFragment().apply { this.target = target }

        /**
         * Lets code that knows only TicketProductFragmentFactory build this fragment through
         * create().
         */
        @JvmField
        val factory = TicketProductFragmentFactory { create(it) }
    }
}
