/*
 * Shows the search history list inside a Mosby MVP frame layout. On attach it inflates
 * history_view if needed and binds the recycler view to a lazily built HistoryAdapter. It then
 * takes its presenter from a Dagger component obtained through nonConfigurationInstance. The
 * adapter's click, remove and outdated-click callbacks go to the presenter, and the presenter
 * answers through the HistoryMvpView overrides. Each data change ends by crossfading between the
 * list and the empty view, based on whether the adapter is empty. Outdated selections are passed
 * on to the optional Callback.
 */
package cyvatix.library.travelsdk.searchform.feature.history.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import cyvatix.common.ui.util.getString
import cyvatix.library.android.extracted.AnimationUtils
import cyvatix.library.dependencies.getDependenciesProvider
import cyvatix.library.nonconfiguration.nonConfigurationInstance
import cyvatix.library.travelsdk.searchform.R
import cyvatix.library.travelsdk.searchform.di.HistoryDependencies
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.library.travelsdk.searchform.feature.history.SizeChangedRecyclerView
import cyvatix.library.travelsdk.searchform.feature.history.di.DaggerHistoryViewComponent
import cyvatix.library.travelsdk.searchform.feature.history.di.HistoryViewComponent
import cyvatix.library.travelsdk.searchform.feature.history.model.HistoryViewModel
import cyvatix.library.travelsdk.searchform.feature.history.presenter.HistoryMosbyPresenter
import cyvatix.library.travelsdk.searchform.feature.history.view.list.HistoryAdapter

import com.hannesdorfmann.mosby.mvp.layout.MvpFrameLayout

import ru.cyvatix.core.strings.R as CoreStringsR

class HistoryView(context: Context, attributeSet: AttributeSet? = null) :
    MvpFrameLayout<HistoryMvpView, HistoryMosbyPresenter>(context, attributeSet), HistoryMvpView {

    /**
     * The component is built from the HistoryDependencies found in the dependencies provider and
     * the global search-form dependencies. Both the presenter and the adapter take it from here.
     */
    private val component: HistoryViewComponent by nonConfigurationInstance {
        DaggerHistoryViewComponent.factory()
            .create(
                getDependenciesProvider().find(HistoryDependencies::class),
                SearchFormGlobalDependencies.get()
            )
    }

    /**
     * The lambdas read presenter only when invoked, so the adapter can be created in
     * setUpRecyclerView before setUpComponent assigns the presenter.
     */
    private val adapter by lazy {
        HistoryAdapter(
            { item -> presenter.onHistoryItemClicked(item) },
            { item, position -> presenter.removeHistoryItem(item, position) },
            { item -> presenter.onOutdatedItemClicked(item) },
            component
        )
    }

    var callback: Callback? = null

    /**
     * Inflation is skipped when the recycler view already exists, so a view that is attached again
     * does not inflate the layout a second time.
     */
    private fun setUp() {
        if (findViewById<SizeChangedRecyclerView>(R.id.recyclerView) == null) {
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.history_view, this, true)
        }
        setUpRecyclerView()
        setUpComponent()
    }

    /**
     * setUp runs before super so that presenter is already assigned when the Mosby base class
     * handles the attach.
     */
    override fun onAttachedToWindow() {
        setUp()
        super.onAttachedToWindow()
    }

    fun setUpComponent() {
        presenter = component.historyPresenter
    }

    fun setUpRecyclerView() {
        findViewById<SizeChangedRecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<SizeChangedRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
    }

    /**
     * The two branches pass the same views in swapped order, which decides whether the list or the
     * empty view ends up shown.
     */
    fun showEmptyViewIfNeeded() {
        if (adapter.isEmpty) {
            AnimationUtils.crossfadeViews(
                findViewById<SizeChangedRecyclerView>(R.id.recyclerView),
                findViewById<HistoryEmptyView>(R.id.emptyView)
            )
        } else {
            AnimationUtils.crossfadeViews(
                findViewById<HistoryEmptyView>(R.id.emptyView),
                findViewById<SizeChangedRecyclerView>(R.id.recyclerView)
            )
        }
    }

    /**
     * Returns the presenter already taken from the component in setUpComponent.
     */
    override fun createPresenter(): HistoryMosbyPresenter = presenter

    /**
     * Replaces the adapter's data and redraws the whole list, then rechecks the empty state.
     */
    override fun setData(historyViewModel: HistoryViewModel) {
        adapter.setData(historyViewModel)
        adapter.notifyDataSetChanged()
        showEmptyViewIfNeeded()
    }

    /**
     * After the adapter drops one item, the empty state is rechecked so that removing the last
     * entry brings up the empty view.
     */
    override fun removeHistoryItem(historyViewModel: HistoryViewModel, position: Int) {
        adapter.removeItem(historyViewModel, position)
        showEmptyViewIfNeeded()
    }

    override fun showHistoryRemoveError() {
        showToast(context, CoreStringsR.string.history_remove_error)
    }

    override fun showNoInternetMessage() {
        showToast(context, CoreStringsR.string.search_toast_no_internet_connection)
    }

    override fun showEmptyView() {
        showEmptyViewIfNeeded()
    }

    /**
     * Does nothing when no callback has been set.
     */
    override fun onOutdatedItemSelected(type: Int) {
        callback?.onOutdatedHistoryItemSelected(type)
    }

    interface Callback {
        fun onOutdatedHistoryItemSelected(type: Int)
    }

    /**
     * Shows nothing when the context or its application context is null. Otherwise the toast uses
     * the application context.
     */
    fun showToast(context: Context?, stringId: Int) {
        context?.applicationContext?.let {
            Toast.makeText(it, getString(stringId), Toast.LENGTH_SHORT).show()
        }
    }
}
