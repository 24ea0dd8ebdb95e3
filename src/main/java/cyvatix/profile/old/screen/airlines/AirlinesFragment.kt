/*
 * Builds a white column with a search bar, inflated from a layout, above a scrolling list. In
 * onViewCreated it makes a presenter from an interactor over the application context, a router and
 * the event bus, and attaches itself as the presenter's view. The presenter fills the list through
 * showAirlines, and row clicks go back to it. The presenter is detached when the view goes.
 */
package cyvatix.profile.old.screen.airlines

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import cyvatix.library.dependencies.find
import cyvatix.library.eventbus.BusProvider
import cyvatix.profile.home.di.ProfileFeatureDependencies
import cyvatix.profile.old.screen.airlines.interactor.AirlinesInteractor
import cyvatix.profile.old.screen.airlines.model.AirlineViewModel
import cyvatix.profile.old.screen.airlines.presenter.AirlinesMosbyPresenter
import cyvatix.profile.old.screen.airlines.router.AirlinesRouter
import cyvatix.profile.old.screen.airlines.view.AirlinesMvpView

/** The airlines' directory: a search bar over the airlines by name; a tap shows the airline's information. */
class AirlinesFragment : Fragment(), AirlinesMvpView {

    private lateinit var presenter: AirlinesMosbyPresenter
    /**
     * The inner column that showAirlines refills, kept apart from the root so the search bar stays
     * in place.
     */
    private lateinit var list: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // Inflated without attaching and then added here, so the bar takes the column's layout
            // params.
            addView(inflater.inflate(R.layout.airlines_search_bar, this, false))
            addView(ScrollView(context).apply { addView(list) })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each new view gets a new presenter. The application context keeps the interactor from
        // holding the activity.
        presenter = AirlinesMosbyPresenter(
            AirlinesInteractor(requireContext().applicationContext),
            AirlinesRouter(requireActivity(), find<ProfileFeatureDependencies>().appRouter),
            BusProvider.getInstance(),
        )
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView(false)
        super.onDestroyView()
    }

    override fun showAirlines(airlines: List<AirlineViewModel>) {
        // Each call replaces the rows, so a new result list never adds to the old one.
        list.removeAllViews()
        airlines.forEach { airline ->
            list.addView(TextView(requireContext()).apply {
                textSize = 16f
                setPadding(PADDING, PADDING, PADDING, PADDING)
                text = airline.name
                setOnClickListener { presenter.onAirlineClicked(airline) }
            })
        }
    }

    private companion object {
        const val PADDING = 32
    }
}
