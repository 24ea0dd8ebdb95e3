/*
 * Fragment that only inflates the search form layout; the views inside that layout build and
 * attach their own presenters.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cyvatix.library.travelsdk.searchform.R

/** The Flights tab's root screen: the search form. */
class SearchFormFragment : Fragment() {
    /**
     * Passing false leaves adding the view to container to the fragment manager, which does that
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.search_form_view, container, false)
}
