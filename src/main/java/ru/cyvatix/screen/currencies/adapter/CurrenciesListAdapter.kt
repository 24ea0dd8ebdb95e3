/*
 * Shows currency rows in a RecyclerView and diffs each submitted list by currency code, so rows
 * that stay keep their holders and only changed ones rebind. A click listener is set once per
 * holder when it is created. It reports the code of the item at the holder's current adapter
 * position, so it stays correct after rows move.
 */
package ru.cyvatix.screen.currencies.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.util.MonkeySafeClickListener
import java.util.Locale
import ru.cyvatix.base.databinding.ItemCurrencyBinding
import ru.cyvatix.screen.currencies.CurrencyListItem

internal class CurrenciesListAdapter(
    private val itemClickListener: (currencyCode: String) -> Unit
) : ListAdapter<CurrencyListItem, CurrenciesListAdapter.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return ViewHolder(ItemCurrencyBinding.inflate(layoutInflater, parent, false)).apply {
            itemView.setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) {
                    // NO_POSITION occurs while the holder is being removed or not yet laid out;
                    // clicks are ignored then.
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) itemClickListener.invoke(getItem(position).code)
                }
            })
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    internal class ViewHolder(private val binding: ItemCurrencyBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(currency: CurrencyListItem) {
            with(binding) {
                // The root locale keeps casing independent of the device language, so "usd" always
                // becomes "USD". In the name only the first letter is changed, so "euro" shows as
                // "Euro".
                tvCurrencyCode.text = currency.code.uppercase(Locale.ROOT)
                tvCurrencyName.text = currency.name.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
                }
            }
        }
    }

    internal class DiffCallback : DiffUtil.ItemCallback<CurrencyListItem>() {

        /**
         * Identity is the code; contents use ==, so a change such as the isCurrent flag rebinds
         * that row in place.
         */
        override fun areItemsTheSame(oldItem: CurrencyListItem, newItem: CurrencyListItem): Boolean {
            return oldItem.code == newItem.code
        }

        override fun areContentsTheSame(oldItem: CurrencyListItem, newItem: CurrencyListItem): Boolean {
            return oldItem == newItem
        }
    }
}
