/*
 * Shows a RecyclerView whose rows are rebuilt whenever a direction event, a background update or
 * an outdated removal arrives. Each such event, plus one at start, reloads every direction
 * subscription on the io scheduler. The subscriptions are split into sorted actual and outdated
 * lists and joined into rows, which replace the adapter's items on the main thread. A direction
 * row starts a price search on tap and removes its subscription on long press, and the outdated
 * row removes all outdated ones. The subscription lives from view creation to view destruction.
 */
package ru.cyvatix.screen.subscriptionsall.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.subscription.shared.statistics.domain.entity.PriceAlertType
import cyvatix.context.subscription.shared.statistics.domain.usecase.TrackSubscriptionRemovedUseCase
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import ru.cyvatix.core.strings.R
import ru.cyvatix.screen.subscriptionsall.domain.entity.SubscriptionStatus
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.AllSubscriptionsListItem
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.ShowOutdatedSubscriptionsListItem
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.SubscriptionsDirection
import ru.cyvatix.screen.subscriptionsall.view.adapter.SubscriptionDirectionHeaderAdapterDelegate
import timber.log.Timber

/**
 * All the user's price subscriptions, grouped by route with the newest first and the outdated
 * ones last. A tap refreshes a subscription's price, a long press removes it, and the outdated
 * part's row removes every outdated one.
 */
class AllSubscriptionsFragment : Fragment() {

    /**
     * Lazy, so the activity is first needed at first use, after the fragment is attached.
     */
    private val component by lazy { (requireActivity().application as TravelApp).legacyAppComponent }
    /**
     * Cleared, not disposed, in onDestroyView, so the same container can hold the next view's
     * subscription.
     */
    private val disposables = CompositeDisposable()
    /**
     * The two inner delegates can reach the component and getString through the fragment.
     */
    private val adapter = ListDelegationAdapter<List<AllSubscriptionsListItem>>(
        SubscriptionDirectionHeaderAdapterDelegate(),
        DirectionDelegate(),
        OutdatedDelegate(),
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            id = ru.cyvatix.base.R.id.subscriptionsList
            layoutManager = LinearLayoutManager(context)
            adapter = this@AllSubscriptionsFragment.adapter
            setBackgroundColor(0xFFFFFFFF.toInt())
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // startWith(Unit) loads once without waiting for an event. switchMapSingle drops a load
        // still running when a newer event comes, so only the latest list reaches the adapter.
        disposables.add(
            Observable.merge(
                component.allSubscriptionsDirectionsRepository.getDirectionEventsObservable(),
                component.subscriptionsUpdateRepository.updateEventsObservable,
                component.outdatedSubscriptionsRepository.outdatedRemovingObservable,
            ).startWith(Unit)
                .switchMapSingle { Single.fromCallable(::loadItems).subscribeOn(Schedulers.io()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items ->
                    adapter.items = items
                    // The whole list is replaced with no diff, so every row is bound again.
                    adapter.notifyDataSetChanged()
                }, Timber::e),
        )
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Called only on the io scheduler from the chain in onViewCreated.
     */
    private fun loadItems(): List<AllSubscriptionsListItem> {
        val common = component.allSubscriptionsCommonRepository
        val (actual, outdated) = common.toActualAndOutdatedSortedLists(
            component.allSubscriptionsDirectionsRepository.loadDirectionSubscriptions(),
        )
        // Actual rows come before the outdated ones.
        return common.concatSubscriptionItems(actual, outdated)
    }

    private fun row(parent: ViewGroup) = object : RecyclerView.ViewHolder(
        TextView(parent.context).apply {
            // Padding in pixels: 48 at the sides, 24 above and below.
            setPadding(48, 24, 48, 24)
            textSize = 16f
            setTextColor(0xFF212121.toInt())
        },
    ) {}

    private inner class DirectionDelegate :
        AbsListItemAdapterDelegate<SubscriptionsDirection, AllSubscriptionsListItem, RecyclerView.ViewHolder>() {

        override fun isForViewType(item: AllSubscriptionsListItem, items: List<AllSubscriptionsListItem>, position: Int) =
            item is SubscriptionsDirection

        override fun onCreateViewHolder(parent: ViewGroup) = row(parent)

        override fun onBindViewHolder(item: SubscriptionsDirection, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
            val view = holder.itemView as TextView
            // Equal start and end dates show once, and a lone start or end shows alone; two
            // different dates are joined by a dash.
            val dates = listOfNotNull(item.flightDates.startDate, item.flightDates.endDate).distinct().joinToString(" – ")
            // An updated subscription shows its lowest price, the currency in uppercase and a
            // signed change: a delta of 150 gives "+150", -20 gives "-20", and 0 shows nothing.
            val status = when (val status = item.subscriptionStatus) {
                SubscriptionStatus.Removing -> getString(R.string.subscription_status_removing)
                SubscriptionStatus.Updating -> getString(R.string.subscription_status_updating)
                SubscriptionStatus.Outdated -> getString(R.string.subscription_status_outdated)
                SubscriptionStatus.UnknownPrice -> getString(R.string.subscription_status_unknown_price)
                is SubscriptionStatus.Updated -> getString(
                    R.string.subscription_status_price,
                    item.minPrice,
                    item.searchParams.currency.uppercase(),
                    if (item.delta != 0L) "%+d".format(item.delta) else "",
                )
            }
            view.text = "$dates\n$status"
            // Searches again with the stored params, and the list reloads from the update events.
            view.setOnClickListener { component.subscriptionsUpdateRepository.startSearch(item.searchParams) }
            view.setOnLongClickListener {
                // Runs in the view's lifecycle scope, so the removal and its tracking can be
                // cancelled if the view goes first.
                viewLifecycleOwner.lifecycleScope.launch {
                    component.allSubscriptionsDirectionsRepository.removeDirection(item.id, SOURCE)
                    // Tracked only after removeDirection returns, with the direction's id and this
                    // screen as the source.
                    TrackSubscriptionRemovedUseCase((requireActivity().application as TravelApp).statisticsTracker)(
                        SOURCE, null, null, item.id.value, PriceAlertType.DIRECTION,
                    )
                }
                // Returning true consumes the long press, so no tap follows it.
                true
            }
        }
    }

    private inner class OutdatedDelegate :
        AbsListItemAdapterDelegate<ShowOutdatedSubscriptionsListItem, AllSubscriptionsListItem, RecyclerView.ViewHolder>() {

        override fun isForViewType(item: AllSubscriptionsListItem, items: List<AllSubscriptionsListItem>, position: Int) =
            item is ShowOutdatedSubscriptionsListItem

        override fun onCreateViewHolder(parent: ViewGroup) = row(parent)

        override fun onBindViewHolder(item: ShowOutdatedSubscriptionsListItem, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
            (holder.itemView as TextView).text = getString(R.string.subscriptions_outdated_remove)
            holder.itemView.setOnClickListener {
                // The list reloads on whatever outdatedRemovingObservable then emits.
                viewLifecycleOwner.lifecycleScope.launch { component.outdatedSubscriptionsRepository.removeOutdated() }
            }
        }
    }

    private companion object {
        /**
         * Names this screen both to removeDirection and to the removal tracking.
         */
        const val SOURCE = "all_subscriptions"
    }
}
