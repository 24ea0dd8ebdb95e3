package cyvatix.context.flights.ticket.feature.details.presentation.presenter

import com.hannesdorfmann.mosby.mvp.MvpView
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketContentState

/** What a ticket screen shows: its content, an error, or that the prices are out of date. */
interface TicketView : MvpView {
    fun render(state: TicketContentState)

    fun showError(error: Throwable)

    fun showSearchExpired()

    fun showSubscribeResult(isSubscribed: Boolean)
}
