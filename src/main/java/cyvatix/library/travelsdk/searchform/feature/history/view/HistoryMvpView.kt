/*
 * The calls HistoryMosbyPresenter makes on the history's view: the data to show, one removal at a
 * position, and the error, offline, empty and outdated-search feedback.
 */
package cyvatix.library.travelsdk.searchform.feature.history.view

import com.hannesdorfmann.mosby.mvp.MvpView
import cyvatix.library.travelsdk.searchform.feature.history.model.HistoryViewModel

interface HistoryMvpView : MvpView {
    fun setData(historyViewModel: HistoryViewModel)
    /**
     * Gets the model after the item is gone, with the position the item held.
     */
    fun removeHistoryItem(historyViewModel: HistoryViewModel, position: Int)
    fun showHistoryRemoveError()
    fun showNoInternetMessage()
    fun showEmptyView()
    fun onOutdatedItemSelected(type: Int)
}
