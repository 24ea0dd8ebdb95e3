/*
 * The view of the airlines list, to which the presenter hands the airlines to show.
 */
package cyvatix.profile.old.screen.airlines.view

import com.hannesdorfmann.mosby3.mvp.MvpView
import cyvatix.profile.old.screen.airlines.model.AirlineViewModel

interface AirlinesMvpView : MvpView {
    fun showAirlines(airlines: List<AirlineViewModel>)
}
