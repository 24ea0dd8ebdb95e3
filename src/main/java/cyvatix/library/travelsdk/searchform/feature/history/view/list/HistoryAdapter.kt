/*
 * Holds its own copy of the history items, replaced by setData or removeItem. Each row is an
 * inflated HistoryItemView that gets the component's price formatter and preferences. setData
 * sends no change notice, so the caller must redraw the list, while removeItem notifies only the
 * removed position.
 */
package cyvatix.library.travelsdk.searchform.feature.history.view.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cyvatix.library.travelsdk.searchform.R
import cyvatix.library.travelsdk.searchform.feature.history.di.HistoryViewComponent
import cyvatix.library.travelsdk.searchform.feature.history.model.HistoryViewModel
import cyvatix.library.travelsdk.searchform.feature.history.model.HistoryViewModelItem
import cyvatix.library.travelsdk.searchform.feature.history.view.HistoryItemView

/**
 * The history's rows. A tap goes to [onItemClick], or to [onOutdatedItemClick] for an outdated
 * search; a long press removes the search.
 */
class HistoryAdapter(
    private val onItemClick: (HistoryViewModelItem) -> Unit,
    private val onItemRemove: (HistoryViewModelItem, Int) -> Unit,
    private val onOutdatedItemClick: (HistoryViewModelItem) -> Unit,
    private val component: HistoryViewComponent,
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    private var items: List<HistoryViewModelItem> = emptyList()

    val isEmpty: Boolean get() = items.isEmpty()

    fun setData(historyViewModel: HistoryViewModel) {
        // Copying the list means later changes to the presenter's mutable list do not change what
        // the adapter reports until the next call.
        items = historyViewModel.items.toList()
    }

    fun removeItem(historyViewModel: HistoryViewModel, position: Int) {
        // Expects the model to lack the item already, as the presenter's removal provides, so the
        // copied list and the notice agree.
        items = historyViewModel.items.toList()
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The layout's root must be a HistoryItemView, or the cast throws.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.history_item_view, parent, false) as HistoryItemView
        view.priceUtil = component.priceUtil
        view.appPreferences = component.appPreferences
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.view.setData(item)
        // The outdated flag is read from the item bound to this row, deciding at tap time which
        // callback gets it.
        holder.view.setOnClickListener { if (item.isOutdated) onOutdatedItemClick(item) else onItemClick(item) }
        // The position is read at press time, so rows moved by earlier removals report where they
        // are now; returning true consumes the long press.
        holder.view.setOnLongClickListener { onItemRemove(item, holder.bindingAdapterPosition); true }
    }

    class ViewHolder(val view: HistoryItemView) : RecyclerView.ViewHolder(view)
}
