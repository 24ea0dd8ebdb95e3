/*
 * Custom layout that hosts the root search form and sends its taps to a presenter, implementing
 * SearchFormMvpView so the presenter can call back into it. The page buttons go through
 * selectPage, the passengers row and outdated history items go straight to the presenter, and
 * switchToPage records selectedPage and flips which form is visible. The presenter is attached in
 * onAttachedToWindow and detached in onDetachedFromWindow, and saved state passes through it
 * inside a SearchViewSavedState.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cyvatix.library.travelsdk.searchform.R
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.library.travelsdk.searchform.feature.history.view.HistoryView
import cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.adapter.SearchFormPagerAdapter
import cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.presenter.SearchFormViewMosbyPresenter
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.view.SimpleSearchView

/**
 * The search form: page 1 the simple form, page 2 the open-jaw (multi-city) form, picked by the
 * two page buttons, with the search history below. Its presenter is attached while the view is in a window.
 */
class SearchFormView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), SearchFormMvpView {

    /**
     * Built on first access from the global dependency holder, so one view gets one presenter;
     * attaching, clicks and state handling all reach it through here.
     */
    val presenter: SearchFormViewMosbyPresenter by lazy {
        SearchFormGlobalDependencies.get().searchFormPresenter(this)
    }

    /**
     * Only switchToPage changes this; until the presenter calls it, the simple page counts as
     * selected.
     */
    var selectedPage: Int = SearchFormPagerAdapter.PAGE_SIMPLE
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<View>(R.id.simpleSearchPageButton).setOnClickListener { selectPage(SearchFormPagerAdapter.PAGE_SIMPLE) }
        findViewById<View>(R.id.openJawPageButton).setOnClickListener { selectPage(SearchFormPagerAdapter.PAGE_OPEN_JAW) }
        findViewById<View>(R.id.passengersAndClassView).setOnClickListener { presenter.openPassengersView() }
        findViewById<HistoryView>(R.id.historyView).callback = object : HistoryView.Callback {
            override fun onOutdatedHistoryItemSelected(type: Int) = presenter.onOutdatedHistoryItemSelected(type)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        presenter.detachView(false)
        super.onDetachedFromWindow()
    }

    /**
     * The presenter receives the wrapper around the platform's state, and what it returns is what
     * gets saved.
     */
    override fun onSaveInstanceState(): Parcelable = presenter.onSaveInstanceState(SearchViewSavedState(super.onSaveInstanceState()))

    override fun onRestoreInstanceState(state: Parcelable?) {
        // State of another type, such as one saved without the wrapper, goes straight to the
        // parent class.
        if (state !is SearchViewSavedState) return super.onRestoreInstanceState(state)
        super.onRestoreInstanceState(state.superState)
        presenter.onRestoreInstanceState(state)
    }

    private fun selectPage(page: Int) {
        // The presenter learns the page before it is asked to switch, with animation.
        presenter.onPageSelected(page)
        presenter.switchToState(true)
    }

    override fun loadViews(openJawSegmentsCount: Int) {
        findViewById<TextView>(R.id.openJawView).text =
            resources.getString(R.string.search_form_open_jaw_segments, openJawSegmentsCount)
    }

    override fun switchToPage(page: Int, withAnimation: Boolean) {
        selectedPage = page
        // Any page other than the open-jaw one counts as simple: page 1 shows the simple form and
        // hides the open-jaw label, page 2 does the reverse.
        val simple = page != SearchFormPagerAdapter.PAGE_OPEN_JAW
        findViewById<View>(R.id.simpleSearchView).visibility = if (simple) View.VISIBLE else View.GONE
        findViewById<View>(R.id.openJawView).visibility = if (simple) View.GONE else View.VISIBLE
    }

    /** The open-jaw form has no calendar of its own in the app: its page is shown. */
    override fun openOpenJawCalendar() = Unit

    override fun openSimpleSearchCalendar() {
        findViewById<SimpleSearchView>(R.id.simpleSearchView).presenter.onDirectDateClicked()
    }
}
