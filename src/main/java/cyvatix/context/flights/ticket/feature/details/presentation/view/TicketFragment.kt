package cyvatix.context.flights.ticket.feature.details.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams

/** The ticket's details screen, for a ticket of the results or of a price subscription. */
class TicketFragment : Fragment() {

    lateinit var initialParams: TicketInitialParams
        private set
    var isSubscription: Boolean = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        fun create(params: TicketInitialParams, isSubscription: Boolean): TicketFragment =
            TicketFragment().apply {
                initialParams = params
                this.isSubscription = isSubscription
            }
    }
}
