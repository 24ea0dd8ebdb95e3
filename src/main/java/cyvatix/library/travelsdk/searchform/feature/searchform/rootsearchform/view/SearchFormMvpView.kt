/*
 * Calls the root form's presenter can make on its view: fill labels, change page, open either
 * calendar.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.view

import com.hannesdorfmann.mosby3.mvp.MvpView

interface SearchFormMvpView : MvpView {
    fun loadViews(openJawSegmentsCount: Int)
    fun switchToPage(page: Int, withAnimation: Boolean)
    fun openOpenJawCalendar()
    fun openSimpleSearchCalendar()
}
