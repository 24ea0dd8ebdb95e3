/*
 * Renders direction header rows in the all-subscriptions list: the delegate claims only
 * SubscriptionsDirectionHeader items, inflates the header binding, and its ViewHolder turns the
 * item's trip route into two texts, IATA codes and point names. Complex routes list every point
 * with separators, while other routes show just the first and last point through string resources.
 */
package ru.cyvatix.screen.subscriptionsall.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.util.getString
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import ru.cyvatix.base.databinding.ItemSubscriptionDirectionHeaderBinding
import ru.cyvatix.core.strings.R
import ru.cyvatix.screen.subscriptionsall.domain.entity.TripRoute
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.AllSubscriptionsListItem
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.SubscriptionsDirectionHeader

class SubscriptionDirectionHeaderAdapterDelegate : AbsListItemAdapterDelegate<SubscriptionsDirectionHeader, AllSubscriptionsListItem, SubscriptionDirectionHeaderAdapterDelegate.ViewHolder>() {

    override fun isForViewType(item: AllSubscriptionsListItem, items: List<AllSubscriptionsListItem>, position: Int): Boolean {
        return item is SubscriptionsDirectionHeader
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(ItemSubscriptionDirectionHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ))
    }

    override fun onBindViewHolder(item: SubscriptionsDirectionHeader, holder: ViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    inner class ViewHolder(
        val binding: ItemSubscriptionDirectionHeaderBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Both builders belong to the holder and are reused on every bind, so they must be emptied
         * after each complex-route build.
         */
        val sbIatas = StringBuilder()
        val sbDirections = StringBuilder()

        fun bind(item: SubscriptionsDirectionHeader) {
            val (iatas, directions) = item.tripRoute.getIatasTitle()
            binding.tvIatas.text = iatas
            binding.tvDirection.text = directions
        }

        fun TripRoute.getIatasTitle(): Pair<String, String> {
            return if (this.isComplex) {
                this.tripPoints.forEachIndexed { index, point ->
                    val isLast = index == this.tripPoints.size - 1
                    // The separator after a point depends on whether the following point starts a
                    // new leg; for points A, B (newStart), C this gives "A, B · C".
                    val nextNewStart =
                        if (!isLast) this.tripPoints[index + 1].newStart else false
                    // A comma separates legs, a middle dot separates points within one leg
                    val separator = when {
                        isLast -> ""
                        nextNewStart -> ", "
                        else -> " · "
                    }
                    sbIatas.append(point.iata).append(separator)
                    sbDirections.append(point.name).append(separator)
                }

                val iatas = sbIatas.toString()
                // Clearing right after reading keeps the next bind from appending to the previous
                // row's text.
                sbIatas.clear()
                val directions = sbDirections.toString()
                sbDirections.clear()
                iatas to directions
            } else {
                // With no trip points both format arguments become empty strings; with a single
                // point the same value fills both.
                itemView.getString(
                    R.string.direction_route_subtitle,
                    tripPoints.firstOrNull()?.iata.orEmpty(),
                    tripPoints.lastOrNull()?.iata.orEmpty()
                ) to itemView.getString(
                    R.string.range_template_en_dash,
                    tripPoints.firstOrNull()?.name.orEmpty(),
                    tripPoints.lastOrNull()?.name.orEmpty()
                )
            }
        }
    }
}
